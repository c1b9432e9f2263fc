/*
 * Shows the installed app version beside the store version saved in Preferences, and enables an
 * update button only when LanguageUtils.isNewerMajorVersion reports the stored version as newer.
 * All the work happens once, in initViews called from onCreate. Nothing here refreshes the stored
 * version, so the screen shows whatever was last saved. The enabled button opens
 * AppConstants.marketUrl with an ACTION_VIEW intent.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.data.AppConstants;
import app.data.Preferences;
import app.util.ButtonStyler;
import app.util.DeviceInfo;
import app.util.LanguageUtils;

/**
 * <b>설정 - About 화면 Activity</b><br/>
 *
 */
public class VersionActivity extends BaseFragmentActivity {


    ////////////////////
    //
    //  UI 구성 요소 이벤트 콜백
    //
    ////////////////////

    /**
     * 업데이트 버텅 클릭 이벤트 설정<br/>
     */
    private View.OnClickListener updateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 마켓 페이지로 이동
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.marketUrl));
            startActivity(intent);
        }
    };


    /**
     * UI 구성 요소 이벤트 설정<br/>
     */
    private void initViews() {

        TextView oldVersonNameView = (TextView) findViewById(R.id.tv_old_version_name);
        TextView oldVersionView = (TextView) findViewById(R.id.tv_old_version);
        TextView newVersionNameView = (TextView) findViewById(R.id.tv_new_version_name);
        TextView newVersionView = (TextView) findViewById(R.id.tv_new_version);
        Button updateButton = (Button) findViewById(R.id.btn_update);

        // 앱 버전, store 버전 정보 설정
        String oldVersion = DeviceInfo.getAppVersion(this);
        String serverVersion = Preferences.getServerVersion(this);

        // 업데이트 가능 / 불가능 구분 처리
        boolean update = LanguageUtils.isNewerMajorVersion(serverVersion, oldVersion);
        // The same flag picks the button label, the text colour of the store version, and whether
        // the button is enabled and given a listener.
        String buttonText = update ? getString(R.string.cm_btn_update) : getString(R.string.more_version_no_update_msg);

        // Each label is formatted as "name : ", with the version value shown in its own view
        // beside it.
        oldVersonNameView.setText(String.format("%s : ", getString(R.string.more_version_app_version)));
        oldVersionView.setText(oldVersion);
        newVersionNameView.setText(String.format("%s : ", getString(R.string.more_version_market_version)));
        newVersionView.setText(serverVersion);

        updateButton.setText(buttonText);

        // 업데이트 가능 여부 시각화
        if (update) {
            // The click listener is attached only in this branch, so the disabled button has no
            // listener at all.
            updateButton.setOnClickListener(updateClickListener);
            newVersionView.setTextColor(getResources().getColor(R.color.color_003));
            ButtonStyler.enable(this, updateButton, null);
        } else {
            newVersionView.setTextColor(getResources().getColor(R.color.color_010));
            ButtonStyler.disable(this, updateButton, null);
        }
    }


    /**
     * TitleBar 이벤트 콜백 설정<br/>
     */
    private TitleBarListener titleBarCallback = new TitleBarListener() {

        @Override
        public void onLeftClick() {
            // 버전 화면을 종료
            finish();
        }

        @Override
        public void onRightClick() {
        }
    };

    /////////////////////////////////////////////
    //
    //  LifeCycle
    //
    /////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);

        setContentView(R.layout.activity_version);

        // TitleBar 설정
        setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "", getResources().getString(R.string.more_version_title), titleBarCallback);

        // initViews must run after setContentView because it looks up its views in
        // activity_version.
        initViews();
    }

}
