/*
 * Runs the sign-up screen. Two TextWatchers re-check the login ID and both password fields on
 * every keystroke, update the match/mismatch icons and length labels, and call updateNextButton.
 * That method enables the next button, and attaches its click listener, only when the ID passes
 * PhoneUtils validation and both passwords are at least six characters and equal. A click sends
 * the credentials through HttpSendTask; the reply arrives on messageHandler under the same message
 * code, is parsed with Gson into ParseAuthBase, and becomes a dialog chosen by retCode. Every
 * watcher and listener reads the view fields, so initViews must run after setContentView and
 * before any input arrives.
 */
package com.garsarix.android.fragment.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarix.android.socket.parse.auth.ParseAuthBase;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.google.gson.Gson;

import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.util.ButtonStyler;
import app.util.PhoneUtils;

import java.util.Map;

/**
 * <b>회원가입화면 Activity</b><br/>
 *
 */
public class SignupAcitivity extends BaseFragmentActivity {
    /**
     * Each view field stays null until initViews looks it up, and every watcher and listener below
     * dereferences them without null checks.
     */
    private EditText loginIdInput = null;
    private EditText pwd1Input = null;
    private EditText pwd2Input = null;

    private Button nextButton = null;

    /**
     * Icons switch between the match and mismatch drawables and become INVISIBLE for an empty
     * field, which keeps their layout space.
     */
    private ImageView loginIdIcon = null;
    private ImageView pwd1Icon = null;
    private ImageView pwd2Icon = null;

    /**
     * Length labels under each password field, drawn by setLengthText as "count / 16".
     */
    private TextView pwd1LengthView = null;
    private TextView pwd2LengthView = null;

    /**
     * ID 입력 감지<br/>
     */
    private TextWatcher loginIdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than the callback arguments, so the check always sees
            // the whole current ID.
            String loginId = loginIdInput.getText().toString();
            if (TextUtils.isEmpty(loginId)) {
                loginIdIcon.setVisibility(View.INVISIBLE);
            } else {
                if (PhoneUtils.validate(PhoneUtils.TYPE_LOGIN_ID, loginId)) {
                    loginIdIcon.setVisibility(View.VISIBLE);
                    loginIdIcon.setImageResource(R.drawable.cm_ico_match);
                } else {
                    loginIdIcon.setVisibility(View.VISIBLE);
                    loginIdIcon.setImageResource(R.drawable.cm_ico_mismatch);
                }
            }

            // Runs on every ID change because the next button depends on all three fields, not
            // only this one.
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * PWD 정보 입력 감지<br/>
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 비밀번호 입력 감지<br/>
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 비밀번호 입력 상태 표시
            String pwd1 = pwd1Input.getText().toString();
            // The same watcher is registered on both password fields, so typing in either
            // re-checks both icons. For example, with pwd1 "abcdef" and pwd2 "abcdef" both show
            // match; changing pwd1 to "abcdeg" flips the pwd2 icon to mismatch without pwd2 being
            // touched.
            if (TextUtils.isEmpty(pwd1)) {
                pwd1Icon.setVisibility(View.INVISIBLE);
            } else if (pwd1.length() >= 6) {
                // Six characters is the minimum here, in updateNextButton and in the click
                // listener, so the three checks must change together.
                pwd1Icon.setVisibility(View.VISIBLE);
                pwd1Icon.setImageResource(R.drawable.cm_ico_match);
            } else {
                pwd1Icon.setVisibility(View.VISIBLE);
                pwd1Icon.setImageResource(R.drawable.cm_ico_mismatch);
            }

            String pwd2 = pwd2Input.getText().toString();
            if (TextUtils.isEmpty(pwd2)) {
                pwd2Icon.setVisibility(View.INVISIBLE);
            } else if (pwd2.length() >= 6 && pwd1.equals(pwd2)) {
                // The confirm field counts as matched only when it meets the length rule and also
                // equals pwd1 exactly.
                pwd2Icon.setVisibility(View.VISIBLE);
                pwd2Icon.setImageResource(R.drawable.cm_ico_match);
            } else {
                pwd2Icon.setVisibility(View.VISIBLE);
                pwd2Icon.setImageResource(R.drawable.cm_ico_mismatch);
            }

            // 비밀번호 문자열 길이 텍스트 표시
            setLengthText(pwd1LengthView, pwd1Input.getText().toString(), 16);
            setLengthText(pwd2LengthView, pwd2Input.getText().toString(), 16);

            // Both length labels and the button are refreshed on every change because one watcher
            // serves both fields.
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 다음 버튼 클릭 감지<br/>
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next: {
                    // 입력 값
                    String loginId = loginIdInput.getText().toString();
                    // Only pwd1 is sent, and its equality with pwd2 is not rechecked here, because
                    // updateNextButton attaches this listener only while they match.
                    String pwd = pwd1Input.getText().toString();

                    // 입력 체크
                    if (pwd.length() >= 6 && PhoneUtils.validate(PhoneUtils.TYPE_LOGIN_ID, loginId)) {

                        // 서버에 회원가입 요청
                        Map<String, String> params = RequestParams.buildUserCredentialParams(SignupAcitivity.this, loginId, pwd);
                        // 10000010 is the message code that the case in messageHandler matches, so
                        // the two values must stay the same.
                        new HttpSendTask(getLoadingDialog(), messageHandler, 10000010, SignupAcitivity.this, params).executeTask(RequestParams.ApiUrls.getSignupUrl());
                    }

                }

                break;
            }
        }
    };

    /**
     * 서버 응답 처리 핸들러 설정<br/>
     */
    private Handler messageHandler = new Handler() {
        // Created with the no-argument constructor during field initialisation, so it binds to the
        // looper of the thread constructing the activity, normally the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10000010: {
                    Bundle netData = (Bundle) msg.obj;
                    // A null Bundle, a missing MSG_BODY_DATA key or an empty body all end in the
                    // generic retry dialog, which is cancellable (the true argument), unlike the
                    // result dialogs.
                    if (netData != null && netData.containsKey("MSG_BODY_DATA")) {
                        String data = netData.getString("MSG_BODY_DATA");
                        if (!TextUtils.isEmpty(data)) {
                            // JSON 문자열 Object 변환

                            String message = null;
                            ConfirmDialog.ConfirmListener callback = null;

                            // Gson maps the JSON body onto ParseAuthBase; a retCode above zero is
                            // success, and zero or below is handled as an error code.
                            ParseAuthBase authBase = new Gson().fromJson(data, ParseAuthBase.class);
                            if (authBase.getRetCode() > 0) {

                                // 성공 처리
                                message = String.format(getString(R.string.signup_email_alter_desc), loginIdInput.getText().toString());
                                callback = dialogCallback;

                            } else {
                                // Codes -536, -500 and -501 only set message and fall through to
                                // the shared dialog below with a null callback, so the user stays
                                // on the form. Every other code shows its own dialog and returns;
                                // -515, -530 and -531 pass the inherited exitListener instead of
                                // null.
                                if (authBase.getRetCode() == -536) {
                                    // 가입된 ID가 존재
                                    message = getString(R.string.signup_p_already_created_id_msg);
                                } else if (authBase.getRetCode() == -500) {
                                    // 고객정보 없음
                                    message = getString(R.string.find_password_p_no_id);
                                } else if (authBase.getRetCode() == -501) {
                                    // 일치하지 않아
                                    message = getString(R.string.login_p_not_matching);
                                } else if (authBase.getRetCode() == -502) {
                                    // 탈퇴
                                    DialogUtils.show(SignupAcitivity.this, getString(R.string.eorror_withdrawal_account), getString(R.string.cm_btn_confirm), null, false, null,  null);
                                    return;
                                } else if (authBase.getRetCode() == -503) {
                                    // 일치하지 않음
                                    DialogUtils.show(SignupAcitivity.this, getString(R.string.id_not_correct), getString(R.string.cm_btn_confirm), null, false, null,  null);
                                    return;
                                } else if (authBase.getRetCode() == -515) {
                                    // 다른 기계로 로그인
                                    DialogUtils.show(SignupAcitivity.this, getString(R.string.anoter_device_login), getString(R.string.cm_btn_confirm), null, false,
                                            exitListener, null);
                                    return;
                                } else if (authBase.getRetCode() == -530
                                        || authBase.getRetCode() == -531) {
                                    // 탈퇴 계정
                                    DialogUtils.show(SignupAcitivity.this, getString(R.string.eorror_withdrawal_account), getString(R.string.cm_btn_confirm), null, false,
                                            exitListener, null);
                                    return;
                                } else if (authBase.getRetCode() == -900) {
                                    // 시스템 에러
                                    DialogUtils.show(SignupAcitivity.this, getString(R.string.eorror_system_check), getString(R.string.cm_btn_confirm), null, false, null,  null);
                                    return;
                                } else {
                                    // Any unlisted code, including zero, gets the cancellable
                                    // retry dialog.
                                    DialogUtils.show(SignupAcitivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
                                    return;
                                }

                            }

                            // Reached only on success or one of the three message-only codes, and
                            // message is set on each of those paths.
                            DialogUtils.show(SignupAcitivity.this, message, getString(R.string.cm_btn_confirm), null, false, callback, null);

                        } else {
                            DialogUtils.show(SignupAcitivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
                        }

                    } else {
                        DialogUtils.show(SignupAcitivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
                    }

                }
                break;
            }
        }
    };

    /**
     * Used only for the success dialog: either button finishes the activity, so cancelling the
     * dialog does not return the user to the filled form.
     */
    protected ConfirmDialog.ConfirmListener dialogCallback = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onOk(Object userData) {
            finish();
        }

        @Override
        public void onCancel(Object userData) {
            finish();
        }
    };


    /**
     * TitleBar 이벤트 콜백 설정<br/>
     */
    private TitleBarListener titleBarCallback = new TitleBarListener() {

        @Override
        public void onLeftClick() {
            // 회원가입화면을 종료
            finish();
        }

        @Override
        public void onRightClick() {
        }
    };


    ////////////////////
    // 초기화
    ////////////////////

    /**
     * UI 초기화<br/>
     */
    private void initViews() {
        // Must run after setContentView, since every lookup reads the activity_signup layout.
        loginIdInput = (EditText) findViewById(R.id.et_login_id);
        pwd1Input = (EditText) findViewById(R.id.et_login_pwd_1);
        pwd2Input = (EditText) findViewById(R.id.et_login_pwd_2);

        loginIdIcon = (ImageView) findViewById(R.id.iv_id);
        pwd1Icon = (ImageView) findViewById(R.id.iv_pwd_1);
        pwd2Icon = (ImageView) findViewById(R.id.iv_pwd_2);

        pwd1LengthView = (TextView) findViewById(R.id.tv_pwd1_length);
        pwd2LengthView = (TextView) findViewById(R.id.tv_pwd2_length);

        nextButton = (Button) findViewById(R.id.btn_next);

        // 비밀번호 문자열 길이 텍스트 표시
        setLengthText(pwd1LengthView, pwd1Input.getText().toString(), 16);
        setLengthText(pwd2LengthView, pwd2Input.getText().toString(), 16);

        // Watchers are attached only after every view is found and the labels are primed, because
        // the watcher bodies read all of these fields; with empty fields the labels start at "0 /
        // 16".
        loginIdInput.addTextChangedListener(loginIdWatcher);
        pwd1Input.addTextChangedListener(pwdWatcher);
        pwd2Input.addTextChangedListener(pwdWatcher);

        // The button starts disabled with no click listener, and updateNextButton is the only
        // place in this file that attaches one.
        ButtonStyler.disable(this, nextButton, null);
    }

    /**
     * 다음 버튼 상태 업데이트<br/>
     */
    private void updateNextButton() {
        // Recomputes from all three fields each time instead of keeping state, so the result does
        // not depend on which watcher called it.
        String loginId = loginIdInput.getText().toString();
        String pwd1 = pwd1Input.getText().toString();
        String pwd2 = pwd2Input.getText().toString();

        if (PhoneUtils.validate(PhoneUtils.TYPE_LOGIN_ID, loginId)
                && pwd1.length() >= 6
                && pwd2.length() >= 6
                && pwd1.equals(pwd2)) {
            // Enabling goes together with attaching the listener, and disabling clears it, so
            // clicks on the disabled button reach no listener.
            ButtonStyler.enable(this, nextButton, null);
            nextButton.setOnClickListener(nextClickListener);
        } else {
            ButtonStyler.disable(this, nextButton, null);
            nextButton.setOnClickListener(null);
        }
    }

    /////////////////////////////////////////////
    //
    //  내부 - 기능
    //
    /////////////////////////////////////////////

    /**
     * 글자수 텍스트 표시<br/>
     */
    public void setLengthText(TextView textView, String text, int maxLength) {
        // Example: text "abc" with maxLength 16 gives "3 / 16". pos is 2, so the span colours "3 "
        // (indices 0 up to 2, end exclusive) with color_003 and leaves "/ 16" in the default
        // colour. maxLength is only displayed; this method does not limit input.
        String cntText = String.format("%d %s %d", text.length(), "/", maxLength);
        int pos = cntText.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(cntText);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_003)), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }


    /////////////////////////////////////////////
    //
    //  LifeCycle
    //
    /////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);

        setContentView(R.layout.activity_signup);

        // The title bar gets a back-arrow left icon and titleBarCallback, whose left click closes
        // the screen without sending anything.
        setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "", getString(R.string.signup_title), titleBarCallback);

        initViews();
    }

}
