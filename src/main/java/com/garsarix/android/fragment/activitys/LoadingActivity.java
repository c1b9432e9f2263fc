/*
 * Launch screen that starts the RateUpdate service, spins a loading image and stores the screen
 * size in Preferences from onCreate. Routing happens in onResume, so it runs again each time the
 * screen returns to the foreground. If the compulsory-update flag is "Y", an update dialog leads
 * to the market URL. Otherwise navigateNext picks TermsActivity for an unregistered user, or
 * MainActivity once all five listed permissions are granted. In the remaining case it shows a
 * dialog that leads to app settings. startWithDelay holds the chosen launch until 500 ms have
 * passed since startTime.
 */
package com.garsarix.android.fragment.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;

import app.data.AppConstants;
import app.data.Preferences;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;

public class LoadingActivity extends BaseFragmentActivity {

    /**
     * hasAllPermissions requires every entry here. A single missing grant sends a registered user
     * to the settings dialog instead of MainActivity.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CALL_PHONE
    };

    /**
     * Bound to the main Looper so the delayed launch in startWithDelay runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_loading);
        startRateUpdate();

        startTurningAnimation();
        saveScreenMetrics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the update dialog reappears each time the screen is shown
        // while the flag is "Y".
        if(Preferences.getComplusionUpdateYn(this).equals("Y")){
            DialogUtils.show(
                    this,
                    getString(R.string.update_p_necessary),
                    getString(R.string.cm_btn_update),
                    null,
                    false, updateDialogListener, null
            );
        }else {
            navigateNext();
        }
    }

    private void navigateNext() {
        Intent intent = null;

        // An unregistered user goes to TermsActivity regardless of permissions. Permissions are
        // checked only for registered users.
        if(!Preferences.isRegistered(this)) {
            //회원가입 페이지 이동
            intent = new Intent(this, TermsActivity.class);
            intent.putExtra("IS_AGREE", true);

        }else{

            if(!hasAllPermissions()){
                DialogUtils.show(
                        this,
                        getString(R.string.reject_permission),
                        getString(R.string.cm_btn_confirm),
                        null,
                        false,
                        settingsDialogListener
                        , null
                );
                // Returns without launching anything. The dialog's listener then either opens
                // settings or finishes this activity.
                return;

            }else {
                //회원가입 되어있을시
                intent = new Intent(this, MainActivity.class);
            }
        }
        startWithDelay(intent, true);
    }

    //로딩 애니메이션
    private void startTurningAnimation() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_turning);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_turning);
        // setFillAfter keeps the image in its final animated position once the animation ends.
        animation.setFillAfter(true);
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }

    private boolean hasAllPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //디스플레이 정보 저장
    private void saveScreenMetrics() {
        // A NullPointerException anywhere in the lookup is swallowed, leaving the stored width and
        // height as they were.
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            int diplayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;

            Preferences.setDisplayHeight(this, displayHeight);
            Preferences.setDisplayWidth(this, diplayWidth);
        }catch(NullPointerException e){

        }
    }

    private void startWithDelay(final Intent intent, final boolean finish) {
        final long delay = 500;

        // Example: 200 ms since startTime gives timeInterval 200, so the launch is posted 300 ms
        // later. At 600 ms it runs at once.
        long timeInterval = System.currentTimeMillis() - startTime;
        if (timeInterval < delay) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);

                    // Both branches finish after startActivity, so this splash screen leaves the
                    // back stack.
                    if (finish == true) {
                        finish();
                    }
                }
            }, delay - timeInterval);
        } else {
            startActivity(intent);

            if (finish == true) {
                finish();
            }
        }
    }

    public void startRateUpdate() {
        Intent serverIntent = new Intent(this, RateUpdate.class);
        startService(serverIntent);
    }

    private ConfirmDialog.ConfirmListener updateDialogListener = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onOk(Object obj) {
            // Opens AppConstants.marketUrl and then finishes, so the app does not continue past a
            // required update.
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.marketUrl));
            startActivity(launchIntent);
            finish();
        }

        @Override
        public void onCancel(Object obj) {
            finish();
        }
    };

    private ConfirmDialog.ConfirmListener settingsDialogListener = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onOk(Object obj) {
            // On API levels below 23, OK neither opens settings nor finishes, so the dialog closes
            // and the screen stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onCancel(Object obj) {
            finish();
        }
    };
}
