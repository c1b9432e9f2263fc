/*
 * Screen that sends the stored account and a typed password to the URL from
 * RequestParams.ApiUrls.getSecedeByIdUrl() and reports the reply in a dialog. onCreate lays out
 * the screen and calls initViews. initViews fills the view fields and attaches pwdWatcher.
 * pwdWatcher turns leaveButton on, with leaveClickListener, once the password is long enough. The
 * click starts an HttpSendTask whose reply reaches resultHandler as a Message carrying a Bundle.
 * resultHandler parses the JSON body and picks a dialog from the return code.
 */
package com.garsarix.android.fragment.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garsarix.android.socket.parse.auth.ParseAuthBase;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.google.gson.Gson;

import app.data.Preferences;
import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.DialogUtils;
import app.util.ButtonStyler;

import java.util.Map;

public class LeaveActivity extends BaseFragmentActivity {

    private EditText pwdEdit = null;
    private Button leaveButton = null;
    /**
     * Reads the field pwdEdit rather than the callback's CharSequence, so it depends on initViews
     * having assigned pwdEdit and leaveButton before any text change.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pwdStr = pwdEdit.getText().toString();
            // Styling and the click listener are switched together. At 5 characters the button is
            // greyed and also has no listener, so tapping it does nothing; at 6 or more both are
            // restored.
            if (pwdStr.length() >= 6) {
                ButtonStyler.enable(LeaveActivity.this, leaveButton, null);
                leaveButton.setOnClickListener(leaveClickListener);
            } else {
                ButtonStyler.disable(LeaveActivity.this, leaveButton, null);
                leaveButton.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener leaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_leave) {
                String pwdText = pwdEdit.getText().toString().trim();

                // Checked again after trim, so spaces around the password do not count toward the
                // six-character minimum.
                if (pwdText.length() >= 6) {
                    Map<String, String> params = RequestParams.buildLoginParams(LeaveActivity.this, Preferences.getAccount(LeaveActivity.this)  , pwdText);
                    // The id 10000008 given to HttpSendTask is the msg.what value that
                    // resultHandler switches on. The request pairs the stored account with the
                    // typed password.
                    new HttpSendTask(getLoadingDialog(), resultHandler, 10000008, LeaveActivity.this, params).executeTask(RequestParams.ApiUrls.getSecedeByIdUrl());
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so the dialogs below are shown on the UI thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10000008:
                    // Stays true unless one of the three listed return codes matches. A missing
                    // body key, empty JSON, a null parse or any other code all end in the generic
                    // retry dialog.
                    boolean isError = true;
                    Bundle responseData = (Bundle) msg.obj;
                    if (responseData != null && responseData.containsKey("MSG_BODY_DATA")) {
                        String jsonStr = responseData.getString("MSG_BODY_DATA");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            Gson gson = new Gson();
                            ParseAuthBase result = gson.fromJson(jsonStr, ParseAuthBase.class);
                            if (result != null) {
                                if (result.getRetCode() == 1) {
                                    // Only the success dialog passes exitListener, so only
                                    // confirming it runs that listener. The other dialogs pass no
                                    // listener and leave the screen open.
                                    DialogUtils.show(LeaveActivity.this, getString(R.string.leave_complete), getString(R.string.cm_btn_confirm), null, false, exitListener, null);
                                    isError = false;
                                } else if (result.getRetCode() == -501) {
                                    DialogUtils.show(LeaveActivity.this, getString(R.string.membership_leave_p_password_wrong_msg), getString(R.string.cm_btn_confirm), null, false, null, null);
                                    isError = false;
                                } else if (result.getRetCode() == -900) {
                                    DialogUtils.show(LeaveActivity.this, getString(R.string.eorror_system_check), getString(R.string.cm_btn_confirm), null, false, null, null);
                                    isError = false;
                                }
                            }
                        }
                    }

                    if (isError) {
                        DialogUtils.show(LeaveActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);
        setContentView(R.layout.activity_leave);

        setupTitleBar(R.drawable.cm_back_ico_arrow, -1, null, getResources().getString(R.string.cm_membership_leave), navListener);

        initViews();
    }

    private void initViews() {
        pwdEdit = (EditText) findViewById(R.id.et_leave_pwd);
        leaveButton = (Button) findViewById(R.id.btn_leave);

        pwdEdit.addTextChangedListener(pwdWatcher);

        // The button starts disabled with no listener, until pwdWatcher sees six characters.
        ButtonStyler.disable(this, leaveButton, null);
    }

    private TitleBarListener navListener = new TitleBarListener() {
        @Override
        public void onRightClick() {
        }

        @Override
        public void onLeftClick() {
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
