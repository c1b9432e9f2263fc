/*
 * Shows the terms and privacy pages in two WebViews and, in agreement mode, lets the user go on to
 * login once phone permissions are in place. On each resume, delayHandler waits 500 ms and then
 * POSTs a query body to each page URL. The next button calls checkPermissions. It proceeds
 * directly when READ_PHONE_STATE is already granted, shows a settings dialog when a rationale is
 * due, and otherwise requests a permission set whose result returns in onRequestPermissionsResult
 * under request code 10001. Proceeding goes through enterLogin, which records the terms as
 * accepted and replaces this screen with LoginAcitivity.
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
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;
import app.data.RequestParams;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.util.DeviceInfo;

/**
 * <b>회원 이용약관 화면 Activity</b><br/>
 *
 */
public class TermsActivity extends BaseFragmentActivity {
    //////////////////////////////////////
    //    멤버 변수
    //////////////////////////////////////

    private WebView termsWebView = null;
    private WebView conditionsWebView = null;
    private Button nextButton = null;

    /**
     * When true, the next button is shown and the title bar has no back arrow; when false, the
     * screen is view-only.
     */
    private boolean agreed = false;

    //////////////////////////////////////
    //    이벤트 콜백
    //////////////////////////////////////

    /**
     * 약관 동의 페이지를 로드하기 위한 지연 시간을 갖는 핸들러 설정<br/>
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper()) {
        // Bound explicitly to the main looper, so the WebView calls in handleMessage run on the UI
        // thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0x457: {
                    // postUrl sends the query string's bytes in the platform default charset as
                    // the POST body; the terms page uses buildLtcdUrlQuery and the privacy page
                    // uses buildLtcdQuery.
                    termsWebView.postUrl(RequestParams.ApiUrls.getTermsUrl(), RequestParams.buildLtcdUrlQuery(TermsActivity.this).getBytes());
                    termsWebView.setVerticalScrollbarOverlay(true);

                    conditionsWebView.postUrl(RequestParams.ApiUrls.getPrivacyUrl(), RequestParams.buildLtcdQuery(TermsActivity.this).getBytes());
                    conditionsWebView.setVerticalScrollbarOverlay(true);
                }
                break;
            }
        }
    };

    /**
     * 다음 버튼 클릭 감지<br/>
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_terms_next:
                    checkPermissions();
                    break;
            }
        }
    };

    /**
     * 권한 확인<br/>
     */
    private void checkPermissions() {
        // 권한 체크
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Reached only when READ_PHONE_STATE, the one permission checked here, is missing. A
            // rationale is due when the user has denied it before, and then the dialog points to
            // app settings instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

                DialogUtils.show(this, getString(R.string.reject_permission), getString(R.string.cm_btn_confirm), null, false, permissionDialogCallback, null);

            } else {
                // 권한 요청 (결과는 onRequestPermissionsResult()에서 처리)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30 (R) the request also includes READ_PHONE_NUMBERS. Request code
                    // 10001 must match the case in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, extendedPermissions, 10001);
                } else {
                    ActivityCompat.requestPermissions(this, basicPermissions, 10001);
                }
            }
        } else {
            // With the permission already granted, the request is skipped and the same steps as a
            // granted result run.
            app.refreshSync();
            enterLogin();
        }
    }

    /**
     * 요청할 권한 목록<br/>
     */
    private String[] basicPermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CALL_PHONE
    };
    /**
     * basicPermissions plus READ_PHONE_NUMBERS. Both arrays are instance fields set when the
     * activity is constructed, so checkPermissions can use them even though they are declared
     * after it.
     */
    private String[] extendedPermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_NUMBERS
    };

    /**
     * 권한 요청 다이얼로그 콜백 설정<br/>
     */
    private final ConfirmDialog.ConfirmListener permissionDialogCallback = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onOk(Object userData) {
            // Opens this app's details page in system settings and then closes the screen; below
            // API 23 (M), onOk neither opens settings nor finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivity(intent);

                finish();
            }
        }

        @Override
        public void onCancel(Object userData) {
            finish();
        }
    };

    //////////////////////////////////////
    //    Layout 구성요소 관리
    //////////////////////////////////////

    /**
     * UI 초기화<br/>
     */
    private void initViews() {
        termsWebView = findViewById(R.id.wv_terms_terms);
        conditionsWebView = findViewById(R.id.wv_terms_conditions);

        // 페이지 이동 버튼
        nextButton = (Button) findViewById(R.id.btn_terms_next);
        nextButton.setOnClickListener(nextClickListener);

        // 동의 모드가 아니면 다음 버튼 숨김
        if (!agreed) {
            // In view-only mode the button is GONE, so the permission flow cannot be started from
            // this screen.
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * 로그인 화면 진행<br/>
     */
    private void enterLogin() {
        // When app.sipClient exists, it is given the current device ID before the login screen
        // starts.
        if (app.sipClient != null) {
            app.sipClient.setDeviceId(DeviceInfo.getDeviceId(this));
        }

        // 완료 처리
        Preferences.setTerms(this, true);
        // finish removes this screen, so going back from login does not return here.
        Intent intent = new Intent(this, LoginAcitivity.class);
        startActivity(intent);
        finish();
    }

    //////////////////////////////////////
    //    상태 관리
    //////////////////////////////////////

    /**
     * 저장된 상태 복원<br/>
     *
     * @param in 저장된 상태
     */
    private void restoreState(Bundle in) {
        agreed = in.getBoolean("IS_AGREE");
    }

    //////////////////////////////////////
    //    Android Activity Overrides
    //////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState,  true);

        // Saved state is applied first, but agreed is then read from the intent extra, which
        // decides the final value; a missing extra defaults to agreement mode.
        if (savedInstanceState != null) restoreState(savedInstanceState);

        setContentView(R.layout.activity_terms);

        // 동의 모드 여부
        agreed = getIntent().getBooleanExtra("IS_AGREE", true);

        setupTitleBar(agreed ? -1 : R.drawable.cm_back_ico_arrow, -1, "",  getString(R.string.agree_title), null);

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key IS_AGREE must match the one read in restoreState.
        super.onSaveInstanceState(outState);

        // 설정값 반영
        outState.putBoolean("IS_AGREE", agreed);
    }

    /**
     * 권한 설정 결과 반영<br/>
     *
     * @param requestCode 요청값
     * @param permissions 권한 요청
     * @param grantResults 부여된 권한
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10001:{
                // Every result must be granted. An empty grantResults (request cancelled) counts as
                // not granted.
                boolean granted = grantResults.length > 0;
                // For example, results {GRANTED, DENIED} set granted to false at the second entry
                // and show the settings dialog; only a non-empty array that is all granted
                // continues to login.
                for (int gr: grantResults) {
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                if (granted) {
                    app.refreshSync();
                    enterLogin();
                } else {
                    DialogUtils.show(this, getString(R.string.reject_permission), getString(R.string.cm_btn_confirm), null, false, permissionDialogCallback, null);
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so both pages reload half a second after each return to the
        // foreground.
        delayHandler.sendEmptyMessageDelayed(0x457, 500);
    }

}
