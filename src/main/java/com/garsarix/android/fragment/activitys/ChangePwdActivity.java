/*
 * Lets a signed-in user set a new password. Both inputs are checked as the user types, and the
 * submit button is enabled only when both hold at least 6 characters and are equal. A tap sends
 * the account, the old password and the new one through HttpSendTask. The old password is not
 * typed here: it comes from the launching intent and survives recreation through the saved-state
 * bundle under the same key. The server reply reaches responseHandler, which finishes the screen
 * on success or shows a dialog chosen by the return code.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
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
import android.widget.Toast;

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

public class ChangePwdActivity extends BaseFragmentActivity
{
	/**
	 * Filled from the INTENT_EXTRA_OLD_PASSWORD extra, taken from either the intent or saved
	 * state; getStringExtra yields null when the extra is absent.
	 */
	private String oldPassword = "";

	private Button submitButton = null;
	private EditText newPasswordInput = null;
	private EditText confirmPasswordInput = null;
	private ImageView newPasswordIcon = null;
	private ImageView confirmPasswordIcon = null;
	private TextView newPasswordLength = null;
	private TextView confirmPasswordLength = null;
	
	private TextWatcher passwordWatcher = new TextWatcher() 
	{
		@Override
		public void afterTextChanged(Editable s) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
		// One watcher serves both fields and re-evaluates both on every edit, so typing in either
		// field refreshes both icons, both counters and the submit button.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			String password1 = newPasswordInput.getText().toString();
			// New-password icon: hidden when the field is empty, match icon at 6 or more
			// characters, mismatch icon below 6.
			if(TextUtils.isEmpty(password1))
			{
				newPasswordIcon.setVisibility(View.INVISIBLE);
			}
			else if(password1.length() >= 6)
			{
				newPasswordIcon.setVisibility(View.VISIBLE);
				newPasswordIcon.setImageResource(R.drawable.cm_ico_match);
			}
			else
			{
				newPasswordIcon.setVisibility(View.VISIBLE);
				newPasswordIcon.setImageResource(R.drawable.cm_ico_mismatch);
			}
			
			String password2 = confirmPasswordInput.getText().toString();

			if(TextUtils.isEmpty(password2))
			{
				confirmPasswordIcon.setVisibility(View.INVISIBLE);
			}
			else if(password2.length() >= 6)
			{
				if(password1.equals(password2)) 
				{
					confirmPasswordIcon.setVisibility(View.VISIBLE);
					confirmPasswordIcon.setImageResource(R.drawable.cm_ico_match);
				}
				else 
				{
					confirmPasswordIcon.setVisibility(View.VISIBLE);
					confirmPasswordIcon.setImageResource(R.drawable.cm_ico_mismatch);
				}
			} 
			else 
			{
				confirmPasswordIcon.setVisibility(View.VISIBLE);
				confirmPasswordIcon.setImageResource(R.drawable.cm_ico_mismatch);
			}

			// The 16 is only the figure shown after the slash in each counter.
			showLengthCount(newPasswordLength, newPasswordInput.getText().toString(), 16);
			showLengthCount(confirmPasswordLength, confirmPasswordInput.getText().toString(), 16);
			updateSubmitState();
		}
	};
	
	private View.OnClickListener submitListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			if(view.getId() == R.id.btn_change)
			{
				String newPassword = newPasswordInput.getText().toString();
				// Second length guard at send time. updateSubmitState normally keeps this listener
				// detached until both fields pass.
				if(newPassword.length() < 6) return;
				
				Map<String, String> params = RequestParams.buildPasswordChangeParams(ChangePwdActivity.this, Preferences.getAccount(ChangePwdActivity.this), oldPassword, newPassword);
				// The handler's switch acts only on 10000007, so this id and that case must stay
				// the same.
				HttpSendTask task = new HttpSendTask(getLoadingDialog(), responseHandler, 10000007, ChangePwdActivity.this, params);
				task.executeTask(RequestParams.ApiUrls.getPwdChangeUrl());
			}
		}
	};
	
	private Handler responseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 10000007:
				{
					Bundle bundle = (Bundle) msg.obj;
					// A missing bundle, a missing or empty body, or a body that parses to null all
					// end in the generic retry dialog.
					if (bundle != null && bundle.containsKey("MSG_BODY_DATA"))
					{
						String responseMessage = bundle.getString("MSG_BODY_DATA");
						if ( TextUtils.isEmpty(responseMessage) )
						{
							DialogUtils.show(ChangePwdActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
							return;
						}
						
						ParseAuthBase response = (new Gson()).fromJson(responseMessage, ParseAuthBase.class);
						if (response != null)
						{
							// A retCode of 1 is the only success and shows a toast, then finishes.
							// Each other listed code picks its own message. For -500, -502 and
							// -515 the dialog also gets exitListener, which this class does not
							// declare. Any unlisted code falls through to the retry dialog.
							if (response.getRetCode() == 1)
							{
								Toast.makeText(ChangePwdActivity.this, getString(R.string.mpage_p_changed_pw), Toast.LENGTH_LONG).show();
								ChangePwdActivity.this.finish();
							}
							else if (response.getRetCode() == -501)
							{
								DialogUtils.show(ChangePwdActivity.this, getString(R.string.membership_leave_p_password_wrong_msg),
										getString(R.string.cm_btn_confirm), null, false, null, null);
							}
							else if(response.getRetCode() == -502 ||
									response.getRetCode() == -500)
							{
								// 회원탈퇴
								DialogUtils.show(ChangePwdActivity.this, getString(R.string.eorror_withdrawal_account),
										getString(R.string.cm_btn_confirm), null, false, exitListener, null);
							}
							else if(response.getRetCode() == -515)
							{
								// 다른기기에서 로그인
								DialogUtils.show(ChangePwdActivity.this, getString(R.string.anoter_device_login),
										getString(R.string.cm_btn_confirm), null, false, exitListener, null);
							}
							else if(response.getRetCode() == -900)
							{
								DialogUtils.show(ChangePwdActivity.this, getString(R.string.eorror_system_check),
										getString(R.string.cm_btn_confirm), null, false, null, null);
							}
							else
								DialogUtils.show(ChangePwdActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
						}
						else
							DialogUtils.show(ChangePwdActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
					}
					else
						DialogUtils.show(ChangePwdActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
				}
				break;
			}
		}
	};

	private TitleBarListener navigationListener = new TitleBarListener()
	{
		@Override
		public void onLeftClick()
		{
			finish();
		}

		@Override
		public void onRightClick()
		{}
	};

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout. The counters
	 * are drawn once here because the watcher fires only on later edits. The button starts
	 * disabled, and no click listener is attached until updateSubmitState adds one.
	 */
	private void bindViews()
	{
		newPasswordInput = (EditText)findViewById(R.id.et_login_pwd_1);
		confirmPasswordInput = (EditText)findViewById(R.id.et_login_pwd_2);
		newPasswordIcon = (ImageView)findViewById(R.id.iv_pwd_1);
		confirmPasswordIcon = (ImageView)findViewById(R.id.iv_pwd_2);
		newPasswordLength = (TextView)findViewById(R.id.tv_pwd1_length);
		confirmPasswordLength = (TextView)findViewById(R.id.tv_pwd2_length);
		submitButton = (Button)findViewById(R.id.btn_change);
		
		showLengthCount(newPasswordLength, newPasswordInput.getText().toString(), 16);
		showLengthCount(confirmPasswordLength, confirmPasswordInput.getText().toString(), 16);
		
		newPasswordInput.addTextChangedListener(passwordWatcher);
		confirmPasswordInput.addTextChangedListener(passwordWatcher);
		
		ButtonStyler.disable(ChangePwdActivity.this, submitButton, null);
	}
	
	private void restoreState(Bundle savedInstanceState)
	{
		oldPassword = savedInstanceState.getString("INTENT_EXTRA_OLD_PASSWORD");
	}

	private void readOldPassword()
	{
		oldPassword = getIntent().getStringExtra("INTENT_EXTRA_OLD_PASSWORD");
	}
	
	private void updateSubmitState()
	{
		String password1 = newPasswordInput.getText().toString();
		String password2 = confirmPasswordInput.getText().toString();
		
		// Enabling also attaches submitListener and disabling removes it, so clicks reach
		// submitListener only while both fields pass.
		if(password1.length() >= 6 && 
			password2.length() >= 6 &&
			password1.equals(password2))
		{
			ButtonStyler.enable(ChangePwdActivity.this, submitButton, null);
			submitButton.setOnClickListener(submitListener);
		}
		else
		{
			ButtonStyler.disable(ChangePwdActivity.this, submitButton, null);
			submitButton.setOnClickListener(null);
		}
	}
	
	/**
	 * Builds text such as "5 / 16" and colors only the part before the slash, the current count
	 * plus its trailing space, with color_003. The slash and the maximum keep the view's own
	 * color.
	 */
	public void showLengthCount(TextView view, String text, int maxLength)
	{
		String strPwd = String.format("%d %s %d", text.length(), "/", maxLength);
		int slashIndex = strPwd.indexOf("/");
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strPwd);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_003)), 0, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableStringBuilder);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.initActivity(savedInstanceState, true);

		// After recreation the old password is read from the saved bundle instead of the intent.
		if (savedInstanceState != null) 
			restoreState(savedInstanceState);
		else 
			readOldPassword();

		setContentView(R.layout.activity_change_password);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, null, getResources().getString(R.string.change_password_title_change_password), navigationListener);
		
		bindViews();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so readOldPassword picks up the new
		// extra instead of the one the activity first started with.
		setIntent(intent);

		readOldPassword();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved under the same key the intent uses, so restoreState can read it back.
		outState.putString("INTENT_EXTRA_OLD_PASSWORD", oldPassword);
	}

}
