/*
 * Login screen that sends an id and password to the URL from RequestParams.ApiUrls.getLoginUrl().
 * idWatcher and pwdWatcher mark each field with a match or mismatch icon. Both then call
 * updateSubmitButton, which turns the next button and its listener on or off from both fields
 * together. The click starts an HttpSendTask that replies to loginHandler. On a positive return
 * code, the session and account are saved to Preferences and RegistActivity is started for result
 * 1001. onActivityResult moves to MainActivity only when that activity reports RESULT_OK. Other
 * codes show a dialog and keep the user here.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarix.android.socket.parse.auth.ParseAuthUserLogin;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;
import com.google.gson.Gson;

import app.data.Preferences;
import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.DialogUtils;
import app.util.ButtonStyler;
import app.util.PhoneUtils;

import java.util.Map;

/**
 * Login screen. The id needs 7 or more characters and must pass PhoneUtils.validate(TYPE_LOGIN_ID, id). The
 * password needs 4 or more characters.
 */
public class LoginAcitivity extends BaseFragmentActivity {

    private EditText idEdit = null;
    private EditText pwdEdit = null;
    private Button nextButton = null;
    private ImageView idIcon = null;
    private ImageView pwdIcon = null;

    private TextView pwdLengthText = null;

    private TextWatcher idWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field hides the icon. Any other text shows match or mismatch, so a
            // 3-character id shows mismatch rather than nothing.
            String idStr = idEdit.getText().toString();
            if (TextUtils.isEmpty(idStr)) {
                idIcon.setVisibility(View.INVISIBLE);
            } else {

                if (idStr.length() >= 7 && PhoneUtils.validate(PhoneUtils.TYPE_LOGIN_ID, idStr)) {
                    idIcon.setVisibility(View.VISIBLE);
                    idIcon.setImageResource(R.drawable.cm_ico_match);
                } else {
                    idIcon.setVisibility(View.VISIBLE);
                    idIcon.setImageResource(R.drawable.cm_ico_mismatch);
                }
            }
            // Each field change re-evaluates both fields, so editing the id can disable a button
            // the password had allowed.
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The 4-character minimum drives only the icon here. The counter below is refreshed on
            // every change, including deletions down to empty.
            String pwdStr = pwdEdit.getText().toString();
            if (TextUtils.isEmpty(pwdStr)) {
                pwdIcon.setVisibility(View.INVISIBLE);
            } else {
                if (pwdStr.length() >= 4) {
                    pwdIcon.setVisibility(View.VISIBLE);
                    pwdIcon.setImageResource(R.drawable.cm_ico_match);
                } else {
                    pwdIcon.setVisibility(View.VISIBLE);
                    pwdIcon.setImageResource(R.drawable.cm_ico_mismatch);
                }
            }
            // 16 is only the displayed maximum. This method does not limit what can be typed.
            setPasswordLengthText(pwdLengthText, pwdEdit.getText().toString(), 16);
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_next) {
                String idText = idEdit.getText().toString();
                String pwdText = pwdEdit.getText().toString();
                // Rechecks the same three conditions as updateSubmitButton, without trimming, so
                // the click follows the enabled state.
                if (pwdText.length() >= 4 && idText.length() >= 7 && PhoneUtils.validate(PhoneUtils.TYPE_LOGIN_ID, idText)) {

                    Map<String, String> params = RequestParams.buildLoginWithDeviceParams(LoginAcitivity.this, idText, pwdText);
                    // The id 10000005 is the msg.what value loginHandler switches on.
                    new HttpSendTask(getLoadingDialog(), loginHandler, 10000005, LoginAcitivity.this, params).executeTask(RequestParams.ApiUrls.getLoginUrl());
                }
            }
        }
    };

    /**
     * Bound to the main Looper, so saving preferences, showing dialogs and starting activities
     * happen on the UI thread.
     */
    private Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10000005:
                    // Cleared only when a known negative code shows its own dialog. The success
                    // branch returns early instead, so it never reaches the retry dialog.
                    boolean isError = true;

                    Bundle responseData = (Bundle) msg.obj;
                    if (responseData != null && responseData.containsKey("MSG_BODY_DATA")) {
                        String jsonStr = responseData.getString("MSG_BODY_DATA");

                        if (!TextUtils.isEmpty(jsonStr)) {
                            Gson gson = new Gson();
                            ParseAuthUserLogin result = gson.fromJson(jsonStr, ParseAuthUserLogin.class);
                            // Any positive code counts as success. The account saved is read again
                            // from idEdit at reply time, not from the text that was sent.
                            if (result.getRetCode() > 0) {
                                 /*회원가입 체크*/
                                Preferences.setRegistered(LoginAcitivity.this, true);
                                Preferences.setSessionId(LoginAcitivity.this, result.getSessionId());
                                Preferences.setAccount(LoginAcitivity.this, idEdit.getText().toString());

                                Intent intent = new Intent(LoginAcitivity.this, RegistActivity.class);
                                // Request code 1001 is matched in onActivityResult. This screen
                                // stays on the back stack until RegistActivity returns.
                                startActivityForResult(intent, 1001);

                                return;
                            } else if (
                                    result.getRetCode() == -500 ||
                                    result.getRetCode() == -502 ||
                                    result.getRetCode() == -503
                                    ) {
                                DialogUtils.show(LoginAcitivity.this, getString(R.string.find_password_p_no_id), getString(R.string.cm_btn_confirm), null, false, null ,null);
                                isError = false;
                            } else if (result.getRetCode() == -501) {
                                DialogUtils.show(LoginAcitivity.this, getString(R.string.login_p_not_matching), getString(R.string.cm_btn_confirm), null, false, null, null);
                                isError = false;
                            } else if (result.getRetCode() == -900) {
                                DialogUtils.show(LoginAcitivity.this, getString(R.string.eorror_system_check), getString(R.string.cm_btn_confirm), null, false, null, null);
                                isError = false;
                            }
                        }
                    }
                    if (isError) {
                        // Unlike the specific dialogs, this one passes true for the flag argument.
                        DialogUtils.show(LoginAcitivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
                    }
                    break;
            }
        }
    };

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
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);
        setContentView(R.layout.activity_login);
        // -1 for both icon resources and an empty string for the third argument; only onLeftClick
        // acts, closing the screen.
        setupTitleBar(-1, -1, "", getString(R.string.login_title), navListener);

        initViews();
        // Started after initViews, so the view fields are already set when the service is
        // launched.
        startRateUpdate();
    }

    private void initViews() {
        idEdit = (EditText) findViewById(R.id.et_login_id);
        pwdEdit = (EditText) findViewById(R.id.et_login_pwd_1);
        idIcon = (ImageView) findViewById(R.id.iv_id);
        pwdIcon = (ImageView) findViewById(R.id.iv_pwd_1);
        nextButton = (Button) findViewById(R.id.btn_next);
        pwdLengthText = (TextView) findViewById(R.id.tv_pwd1_length);

        // Called once before the watchers are attached so the counter shows "0 / 16" before the
        // first keystroke.
        setPasswordLengthText(pwdLengthText, pwdEdit.getText().toString(), 16);


        idEdit.addTextChangedListener(idWatcher);
        pwdEdit.addTextChangedListener(pwdWatcher);

        // Starts disabled with no listener until updateSubmitButton sees a valid id and password.
        ButtonStyler.disable(this, nextButton, null);
    }

    private void updateSubmitButton() {
        String idText = idEdit.getText().toString();
        String pwdText = pwdEdit.getText().toString();

        // All three must hold: at least 7 id characters, at least 4 password characters, and
        // PhoneUtils.validate accepting the id.
        if (idText.length() >= 7 && pwdText.length() >= 4 && PhoneUtils.validate(PhoneUtils.TYPE_LOGIN_ID, idText)) {
            ButtonStyler.enable(this, nextButton, null);
            nextButton.setOnClickListener(nextClickListener);
        } else {
            ButtonStyler.disable(this, nextButton, null);
            nextButton.setOnClickListener(null);
        }
    }

    /**
     * Formats "length / max" and colors only the part before the slash. Example: pwd "abcd", max
     * 16 gives "4 / 16". dividerIndex is 2, so the span covers indices 0 to 1, "4 ", and the slash
     * and maximum keep the default color.
     */
    public void setPasswordLengthText(TextView pwdLengthText, String pwd, int pwdMaxLength) {
        String pwdLengthStr = String.format("%d %s %d", pwd.length(),"/", pwdMaxLength);
        int dividerIndex = pwdLengthStr.indexOf("/");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(pwdLengthStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_003));
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, dividerIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwdLengthText.setText(spannableStringBuilder);
    }


    public void startRateUpdate() {
        Intent serverIntent = new Intent(this, RateUpdate.class);
        startService(serverIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of RegistActivity, leaves this
        // screen open with the session already saved.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing here removes the login screen so back from MainActivity does not
                // return to it.
                finish();
                break;
        }

    }
}
