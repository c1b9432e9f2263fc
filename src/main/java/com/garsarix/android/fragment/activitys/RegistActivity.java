/*
 * Runs a two-step SMS phone verification. Step 0 picks a country and a phone number, and step 1
 * takes a 4-character code. The send button opens a confirm dialog whose OK handler,
 * resendCallback, posts request 10000015. The confirm button posts request 10000016. Both
 * responses come back through messageHandler, which either moves to step 1 via onAuthSent or
 * completes through onRegistSuccess, which stores the session and number and finishes with
 * RESULT_OK. The step, the selected country and the send time are shared by the handlers and
 * survive recreation through the saved-state bundle.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.Preferences;
import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.util.ButtonStyler;
import app.util.DeviceInfo;
import app.util.PhoneUtils;

import com.garsarix.android.socket.parse.auth.ParseAuthSmSRequest;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

/**
 * 번호인증과 폰번호 보정하는 액티비티
 */
public class RegistActivity extends BaseFragmentActivity
{
	// ////////////////////////////////////////////////////////////
	// GLOBALS.
	private int step = 0;
	/**
	 * Key into countryManager.countriesByAlpha3; an empty string means no country is selected.
	 */
	private String nationUniqueId = "";
	/**
	 * Initial number put into the phone field. It is assigned only in initStepOneViews and
	 * restoreState, so it holds the prefilled or restored value rather than later edits, and that
	 * is what onSaveInstanceState saves. Send and confirm read the live text through
	 * getPhoneNumber instead.
	 */
	private String phoneNumber = "";
	/**
	 * Wall-clock millis when the last code was reported sent, set by onAuthSent. 0 means no send
	 * has been recorded, and updateResendTimer then keeps resend disabled.
	 */
	private long authStartTime = 0;

	// ////////////////////////////////////////////////////////////
	// STEP 1.
	private EditText phoneEdit = null;
	private Button sendButton = null;
	/**
	 * Tappable country row. It gets clickListener only in the else branch of initStepOneViews,
	 * when the device ISO is empty or not a key of countriesByAlpha2.
	 */
	private LinearLayout countrySelectLayout = null;
	/**
	 * countrySelectedLayout and countryPrompt are shown alternately by updateCountryView,
	 * depending on whether nationUniqueId maps to a country.
	 */
	private LinearLayout countrySelectedLayout = null;
	private RelativeLayout countryPrompt = null;
	private ImageView flagImage = null;
	private TextView countryNameText = null;

	// ////////////////////////////////////////////////////////////
	// STEP 2.
	private Button confirmButton = null;
	/**
	 * Its click listener is attached and removed by updateResendTimer, so it reacts only after the
	 * 60 second wait.
	 */
	private Button resendButton = null;
	private EditText authEdit = null;
	private TextView descText = null;

	/**
	 * One listener for the country row and the send, resend and confirm buttons, dispatched by
	 * view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.ll_select_country:
				Intent intent = new Intent(RegistActivity.this, CountrySelectActivity.class);
				intent.putExtra("INTENT_EXTRA_SERVICE", true);
				// Request code 1001 is matched in onActivityResult, which reads COUNTRY_ID from
				// the result and refreshes the country view.
				startActivityForResult(intent, 1001);
			break;
			case R.id.btn_step1_send:
			{
				String phoneNumber = getPhoneNumber();

				// 번호 유효성 확인.
				if(!PhoneUtils.isValid(phoneNumber) && !TextUtils.isEmpty(nationUniqueId))
				{
					return;
				}

				// 국가번호 갖고오기.
				CountryItem country = countryManager.countriesByAlpha3.get(nationUniqueId);
				if(country == null)
				{
					return;
				}

				// 국가번호에 따른 기본 유효성검사.
				String normalizedNumber = PhoneUtils.normalize(phoneNumber);
				// The extra checks apply only to dial code 82; other countries go straight to the
				// confirm dialog.
				if(country.dialCode.equals("82"))
				{
					// 한국.

					boolean invalid = false;
					// Worked examples on the normalized number: "1012345678" passes (starts with
					// 10, 10 digits), "101234567" fails the 10-digit rule for prefix 10,
					// "161234567" passes (9 digits), and "2012345678" fails the prefix list.
					if(!(normalizedNumber.startsWith("10") ||
							normalizedNumber.startsWith("11") ||
							normalizedNumber.startsWith("16") ||
							normalizedNumber.startsWith("18") ||
							normalizedNumber.startsWith("17") ||
							normalizedNumber.startsWith("19")))
					{
						invalid = true;
					}

					if(normalizedNumber.startsWith("10") && normalizedNumber.length() != 10)
					{
						invalid = true;
					}

					if(!(normalizedNumber.length() == 9 || normalizedNumber.length() == 10) &&
							(normalizedNumber.startsWith("11") ||
									normalizedNumber.startsWith("16") ||
									normalizedNumber.startsWith("18") ||
									normalizedNumber.startsWith("17") ||
									normalizedNumber.startsWith("19")))
					{
						invalid = true;
					}


					if(invalid)
					{
						DialogUtils.show(RegistActivity.this,
								getString(R.string.error_invalid_phone_number),
								getString(R.string.cm_btn_confirm),
								null, true, null, null);
						return;
					}
				}

				// The dialog shows the prompt followed by a line such as "(+82) 01012345678". OK
				// runs resendCallback, which does not read the phone number passed as dialog data.
				String msg = String.format("%s\n\n(+%s) %s\n",
						getString(R.string.certify_sms_p_msg),
						country.dialCode, phoneNumber);
				DialogUtils.show(RegistActivity.this, msg,
						getString(R.string.cm_btn_confirm),
						getString(R.string.cm_btn_cancel),
						true, resendCallback, phoneNumber);
			}
			break;

			case R.id.btn_step2_resend:
			{
				// No validation is done here. The message drops the "(+dial code)" part when the
				// lookup fails, and in that case resendCallback stops without sending.
				String phoneNumber = getPhoneNumber();
				CountryItem country = countryManager.countriesByAlpha3.get(nationUniqueId);

				String msg = null;
				if(country != null)
				{
					msg = String.format("%s\n\n(+%s) %s\n",
							getString(R.string.certify_sms_p_msg),
							country.dialCode, phoneNumber);
				}
				else
				{
					msg = String.format("%s\n\n%s\n",
							getString(R.string.certify_sms_p_msg),
							phoneNumber);
				}

				DialogUtils.show(RegistActivity.this, msg,
						getString(R.string.cm_btn_confirm),
						getString(R.string.cm_btn_cancel),
						true, resendCallback, phoneNumber);
			}
			break;
			case R.id.btn_step2_confirm:
			{
				String text = authEdit.getText().toString();
				// Same 4-character rule that authWatcher uses to enable the confirm button.
				if(text.length() != 4)
				{
					return;
				}

				CountryItem country = countryManager.countriesByAlpha3.get(nationUniqueId);
				if(country == null)
				{
					return;
				}

				// Sends the normalized live number with the typed code. The loading dialog from
				// getLoadingDialog is handed to the task alongside messageHandler.
				Map<String, String> mapParams = RequestParams.buildAuthSignupParams(RegistActivity.this,
						Preferences.getAccount(RegistActivity.this),
						country.dialCode, PhoneUtils.normalize(getPhoneNumber()), authEdit.getText().toString());

				// The request id 10000016 routes the response to the matching case in messageHandler;
				// 10000015 is used for sending the code.
				HttpSendTask sendTask = new HttpSendTask(getLoadingDialog(), messageHandler,
						10000016, RegistActivity.this, mapParams);

				// 15 second timeout, the same as the send request in resendCallback.
				sendTask.setTimeoutMillis(15 * 1000L);
				sendTask.executeTask(RequestParams.ApiUrls.getArsResponseUrl());
			}
			break;
			default:
			break;
			}
		}
	};

	/**
	 * OK handler shared by the send and resend confirmation dialogs. It re-reads the country and
	 * number from current state and ignores the dialog data.
	 */
	private ConfirmDialog.ConfirmListener resendCallback = new ConfirmDialog.ConfirmListener()
	{
		@Override
		public void onOk(Object data)
		{
			CountryItem country = countryManager.countriesByAlpha3.get(nationUniqueId);
			if(country == null)
			{
				return;
			}

			Map<String, String> mapParams = RequestParams.buildSignupParams(RegistActivity.this,
					Preferences.getAccount(RegistActivity.this),
					country.dialCode, PhoneUtils.normalize(getPhoneNumber()));

			// The response reaches messageHandler as message 10000015, whose return code decides
			// between showing step 1 and finishing registration.
			HttpSendTask sendTask = new HttpSendTask(getLoadingDialog(), messageHandler,
					10000015, RegistActivity.this, mapParams);
			sendTask.setTimeoutMillis(15 * 1000L);
			sendTask.executeTask(RequestParams.ApiUrls.getArsRequestUrl());
		}

		@Override
		public void onCancel(Object data)
		{
		}
	};

	// ///////////////////////////////////////////////////////////////////
	// WATCHERS.

	private TextWatcher phoneWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Runs on every keystroke so the send button follows the current text.
			updateSendButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	private TextWatcher authWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String text = authEdit.getText().toString();

			// Wider letter spacing spreads out the code once anything is typed. setLetterSpacing
			// exists only from API 21, hence the version check.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				authEdit.setLetterSpacing(text.length() > 0 ? 0.5f : 0.05f);
			}

			// Exactly 4 characters enables confirm, matching the length check in the confirm
			// click.
			if(text.length() == 4)
			{
				ButtonStyler.enable(RegistActivity.this, confirmButton, null);
			}
			else
			{
				ButtonStyler.disable(RegistActivity.this, confirmButton, null);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	// ///////////////////////////////////////////////////////////////////////////
	// TITLE BAR.

	private TitleBarListener backListener = new TitleBarListener()
	{
		@Override
		public void onLeftClick()
		{
			// On step 0 this closes the activity. On step 1 it returns to phone entry, which also
			// clears the code field and cancels the countdown.
			if(step == 0)
			{
				finish();
			}
			else
			{
				setStep(0);
			}
		}

		@Override
		public void onRightClick()
		{
		}
	};

	// /////////////////////////////////////////////////////////////////////////////////////
	// ERROR HANDLER.

	private ConfirmDialog.ConfirmListener backToStepOneCallback = new ConfirmDialog.ConfirmListener()
	{
		// Used by the code-failure and retry-limit dialogs, so OK sends the user back to phone
		// entry.
		@Override
		public void onOk(Object data)
		{
			setStep(0);
		}

		@Override
		public void onCancel(Object data)
		{
		}
	};

	private ConfirmDialog.ConfirmListener finishCallback = new ConfirmDialog.ConfirmListener()
	{
		@Override
		public void onOk(Object data)
		{
			// Ends with the same RESULT_OK that onRegistSuccess sets when it finishes directly.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onCancel(Object data)
		{
		}
	};

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// FUNCTIONS.

	private void updateSendButton()
	{
		// Needs both a number accepted by PhoneUtils.isValid and a selected country. Called from
		// phoneWatcher and from updateCountryView.
		if(PhoneUtils.isValid(getPhoneNumber()) && !TextUtils.isEmpty(nationUniqueId))
		{
			// 활성.
			ButtonStyler.enable(this, sendButton, null);
		}
		else
		{
			// 비활성.
			ButtonStyler.disable(this, sendButton, null);
		}
	}

	/**
	 * 编辑后的国家和电话号码。
	 */
	private String getPhoneNumber()
	{
		// Returns the live field text. For dial code 82, a leading "82" typed by the user is
		// dropped, so "821012345678" becomes "1012345678" and the number does not repeat the
		// country code that requests send separately.
		String number = phoneEdit.getText().toString();

		if(nationUniqueId != null)
		{
			CountryItem country = countryManager.countriesByAlpha3.get(nationUniqueId);
			if(country != null && country.dialCode.equals("82"))
			{ // 대한민국.
				if(number.startsWith("82"))
				{
					number = number.substring(2, number.length());
				}
			}
		}

		return number;
	}
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// UPDATE VIEWS.

	private void initViews()
	{
		// Both steps are built once; updateStepView later only toggles which container is visible.
		initStepOneViews();
		initStepTwoViews();
	}

	// ///////////////////////////
	// STEP 1

	private void initStepOneViews()
	{
		sendButton = (Button) findViewById(R.id.btn_step1_send);
		sendButton.setOnClickListener(clickListener);

		countrySelectLayout = (LinearLayout) findViewById(R.id.ll_select_country);
		countrySelectedLayout = (LinearLayout) findViewById(R.id.ll_select_country_aft);
		countryPrompt = (RelativeLayout) findViewById(R.id.ll_select_country_pre);

		flagImage = (ImageView) findViewById(R.id.iv_select_country_flag);
		countryNameText = (TextView) findViewById(R.id.tv_select_country_name);

		// 设置初始国家。
		String myIso = DeviceInfo.getCountryIso(this);

		// The device country preselects a country only when none was restored, because onCreate
		// runs restoreState before this.
		if(!TextUtils.isEmpty(myIso) && countryManager.countriesByAlpha2.containsKey(myIso))
		{
			if(TextUtils.isEmpty(nationUniqueId))
			{
				nationUniqueId = countryManager.countriesByAlpha2.get(myIso).alpha3;
			}
		}
		else
		{
			// 무조건 선택하게 함.
			countrySelectLayout.setOnClickListener(clickListener);
		}

		// 设置电话号码。
		phoneEdit = (EditText) findViewById(R.id.et_step1_phonenumber);
		// The device line number is used only when no number was restored.
		if(TextUtils.isEmpty(phoneNumber))
		{
			phoneNumber = DeviceInfo.getLinePhoneNumber(this);
			if(phoneNumber.startsWith("+"))
			{
				phoneNumber = phoneNumber.replace("+", "");
				// Example: "+821012345678" loses every plus sign, findByPhoneNumber matches a
				// country with dial code "82", and cutting that many leading characters leaves
				// "1012345678".
				CountryItem loadedCountry = countryManager.findByPhoneNumber(phoneNumber);
				if(loadedCountry != null)
				{
					phoneNumber = phoneNumber.substring(loadedCountry.dialCode.length(), phoneNumber.length());
					phoneNumber = phoneNumber.trim();
				}
			}
			else
			{
				phoneNumber = phoneNumber.trim();
			}

			if(!TextUtils.isEmpty(myIso))
			{
				// On KR devices a leading 0 is added, so "1012345678" is shown as "01012345678".
				if(myIso.equals("KR") && !TextUtils.isEmpty(phoneNumber) && !phoneNumber.startsWith("0"))
				{
					phoneNumber = "0" + phoneNumber;
				}
			}
		}

		if(!TextUtils.isEmpty(phoneNumber))
		{
			phoneEdit.setText(phoneNumber);
			phoneEdit.setSelection(phoneEdit.length());
		}

		// The field is filled before phoneWatcher is added, so the prefill does not trigger it.
		// updateCountryView calls updateSendButton to set the initial button state instead.
		updateCountryView();

		phoneEdit.addTextChangedListener(phoneWatcher);
	}

	// ///////////////////////////
	// STEP 2

	private void initStepTwoViews()
	{
		confirmButton = (Button) findViewById(R.id.btn_step2_confirm);
		confirmButton.setOnClickListener(clickListener);

		// No click listener is attached here; updateResendTimer attaches one once the wait has
		// passed.
		resendButton = (Button) findViewById(R.id.btn_step2_resend);

		authEdit = (EditText) findViewById(R.id.et_step2_authnumber);
		authEdit.addTextChangedListener(authWatcher);

		descText = (TextView) findViewById(R.id.tv_step2_desc);
	}

	private void restoreState(Bundle savedInstanceState)
	{
		// Keys match those written in onSaveInstanceState.
		step = savedInstanceState.getInt("SAVE_STEP");
		phoneNumber = savedInstanceState.getString("SAVE_PHONENUMBER");
		authStartTime = savedInstanceState.getLong("SAVE_AUTH_START_TIME");
		nationUniqueId = savedInstanceState.getString("SAVE_NATION_UNIQUE_ID");
	}

	private void resetState()
	{
	}

	// ////////////////////////////////////////////////////////////
	// UPDATE VIEWS.

	private void onRegistSuccess(ParseAuthSmSRequest parseResult)
	{
		// Stores the session and the registered number, using the live field text and the current
		// country. nationUniqueId must still map to a country here, because the lookup result is
		// dereferenced directly.
		Preferences.setSessionId(this, parseResult.getSessionId());
		DeviceInfo.clearLoginInfo(this);
		String dialCode = countryManager.countriesByAlpha3.get(nationUniqueId).dialCode;
		DeviceInfo.savePhoneCountry(null, this, dialCode);
		DeviceInfo.savePhoneNumber(null, this, getPhoneNumber());
		DeviceInfo.saveNormalizedPhone(null, this, PhoneUtils.normalize(getPhoneNumber()));
		Preferences.setRegistered(this, true);

		// Return code 1 can only arrive from the confirm response (10000016). It shows a notice
		// whose OK goes through finishCallback; other codes finish at once.
		if(parseResult.getRetCode() == 1)
			DialogUtils.show(this, getString(R.string.not_regist_alert),
				getString(R.string.cm_btn_confirm),
				null, false, finishCallback, null);
		else
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	private void onAuthSent(int retryCount)
	{
		// Clears any old code and restarts the 60 second wait that updateResendTimer measures from
		// authStartTime.
		authEdit.setText("");
		authStartTime = System.currentTimeMillis();
		String title = "";
		// retryCount picks the title suffix: 1 adds certify_title_count_2, 2 adds
		// certify_title_count_limit, and any other value gives the plain title.
		if(retryCount == 1)
			title = String.format("%s ( %s ) ", getString(R.string.certify_title),
				getString(R.string.certify_title_count_2));
		else if(retryCount == 2)
			title = String.format("%s ( %s ) ", getString(R.string.certify_title),
				getString(R.string.certify_title_count_limit));
		else
		{
			title = getString(R.string.certify_title);
		}

		setTitle(title);

		// From 2 retries on, resend is hidden and the limit text is shown instead.
		if(retryCount >= 2)
		{
			descText.setText(getString(R.string.certify_limit_info));
			resendButton.setVisibility(View.GONE);
		}
		else
		{
			descText.setText(getString(R.string.certify_input_info_2));
			resendButton.setVisibility(View.VISIBLE);
		}
		// Switching to step 1 runs updateResendTimer through updateStepView, which starts the
		// countdown loop.
		setStep(1);
	}

	private void updateCountryView()
	{
		// Keeps nationUniqueId a non-null string, since a missing COUNTRY_ID extra or bundle value
		// can leave it null.
		if(nationUniqueId == null)
		{
			nationUniqueId = "";
		}

		CountryItem country = countryManager.countriesByAlpha3.get(nationUniqueId);
		if(country != null)
		{
			int resId = countryManager.getFlagResource(country.alpha3);
			flagImage.setImageResource(resId);
			countryNameText.setText("+" + country.dialCode);

			countryPrompt.setVisibility(View.GONE);
			countrySelectedLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			countryPrompt.setVisibility(View.VISIBLE);
			countrySelectedLayout.setVisibility(View.GONE);
		}

		updateSendButton();
	}

	/**
	 * 재전송 버튼 업데이트.
	 */
	private void updateResendTimer()
	{
		// With no recorded send time, resend stays disabled and has no listener.
		if(authStartTime == 0)
		{
			// 오류처리
			resendButton.setOnClickListener(null);
			ButtonStyler.disable(this, resendButton, null);
		}
		else
		{
			long deltaTime = System.currentTimeMillis() - authStartTime;
			// Example: 12,345 ms elapsed gives 60 - 12 = 48, shown as "(48s)". At exactly 60,000
			// ms the test is still false, so "(0s)" is shown for one more tick.
			if(deltaTime > (60 * 1000))
			{
				// 활성화.
				resendButton.setText(getString(R.string.cm_btn_resend));
				resendButton.setOnClickListener(clickListener);
				ButtonStyler.enable(this, resendButton, null);
			}
			else
			{
				// 비활성화.
				int remainSeconds = 60 - (int) (deltaTime / 1000);
				String text = String.format("%s (%ds)", getString(R.string.cm_btn_resend), remainSeconds);
				resendButton.setText(text);
				resendButton.setOnClickListener(null);
				ButtonStyler.disable(this, resendButton, null);

				if(step == 1)
				{
					// Reschedules itself every 100 ms through message 100001 while on step 1. The
					// loop ends when the wait passes, when step returns to 0, or when onPause
					// removes the message.
					messageHandler.sendEmptyMessageDelayed(100001, 100);
				}
			}
		}
	}

	private void updateStepView()
	{
		if(step == 0)
		{
			setTitle(getString(R.string.certify_title));
			// Leaving step 1 clears the typed code and cancels pending countdown ticks.
			authEdit.setText("");
			findViewById(R.id.ll_step1).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_step2).setVisibility(View.GONE);
			messageHandler.removeMessages(100001);
		}
		else
		{
			updateResendTimer();
			findViewById(R.id.ll_step1).setVisibility(View.GONE);
			findViewById(R.id.ll_step2).setVisibility(View.VISIBLE);
		}
	}

	private void setStep(int step)
	{
		// Every step change goes through here so the visible container always matches step.
		this.step = step;
		updateStepView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 오류처리.
		if(resultCode != RESULT_OK)
		{
			return;
		}

		switch (requestCode)
		{
		case 1001:
			// This may be null if the extra is absent; updateCountryView turns null into an empty
			// string.
			nationUniqueId = data.getStringExtra("COUNTRY_ID");
			updateCountryView();
		break;

		default:
		break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// restoreState runs before initViews so the restored country and number take precedence
		// over device defaults. The restored step is applied to the views later, by updateStepView
		// in onResume.
		super.initActivity(savedInstanceState, true);

		if(savedInstanceState != null)
		{
			restoreState(savedInstanceState);
		}
		else
		{
			resetState();
		}

		setContentView(R.layout.activity_regist);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "",
			getString(R.string.certify_title), backListener);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Ignores auto-repeat from a held key, so one press moves back only one step. The
			// method returns false in every case.
			if(event.getRepeatCount() == 0)
			{
				if(step == 0)
				{
					finish();
				}
				else
				{
					setStep(0);
				}
			}
		break;

		default:
		break;
		}

		return false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		setIntent(intent);
		resetState();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops the countdown while paused. onResume calls updateStepView, which restarts it if
		// step is 1.
		messageHandler.removeMessages(100001);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateStepView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("SAVE_STEP", step);
		outState.putString("SAVE_PHONENUMBER", phoneNumber);
		outState.putLong("SAVE_AUTH_START_TIME", authStartTime);
		outState.putString("SAVE_NATION_UNIQUE_ID", nationUniqueId);
	}

	/**
	 * Bound to the Looper of the thread that constructs the activity. It handles the countdown
	 * tick 100001 and the HTTP responses 10000015 and 10000016, each expected to carry a Bundle
	 * with the body under MSG_BODY_DATA.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 100001:
				updateResendTimer();
			break;

			case 10000015:
			{
				Bundle data = (Bundle) msg.obj;
				if(data != null && data.containsKey("MSG_BODY_DATA"))
				{
					String body = data.getString("MSG_BODY_DATA");
					if(!TextUtils.isEmpty(body))
					{
						// A body that is not JSON is handled as no result.
						ParseAuthSmSRequest parseResult = null;
						try { parseResult = new Gson().fromJson(body, ParseAuthSmSRequest.class); } catch (JsonParseException e) { }

						if(parseResult != null)
						{
							// Send response codes: 1 shows step 1, 2 or 3 go to onRegistSuccess
							// without a code, -508 and -509 show the limit message, -900 shows the
							// system check message, and any other code shows a retry prompt.
							if(parseResult.getRetCode() == 1)
							{
								onAuthSent(parseResult.getRetryCount());
							}
							else if(parseResult.getRetCode() == 2 || parseResult.getRetCode() == 3)
							{
								onRegistSuccess(parseResult);
							}
							else if(parseResult.getRetCode() == -508 || parseResult.getRetCode() == -509)
							{
								DialogUtils.show(RegistActivity.this,
										getString(R.string.certify_limit_p_msg),
										getString(R.string.cm_btn_confirm),
										null, true, null, null);
							}
							else if(parseResult.getRetCode() == -900)
							{
								DialogUtils.show(RegistActivity.this,
										getString(R.string.eorror_system_check),
										getString(R.string.cm_btn_confirm),
										null, false, null, null);
							}
							else
							{
								DialogUtils.show(RegistActivity.this,
										getString(R.string.dial_p_error_retry),
										getString(R.string.cm_btn_confirm),
										null, true, null, null);
							}
						}
						else
						{
							// Unparsable JSON leaves parseResult null. Like a missing or empty
							// body, it ends in the same retry prompt.
							DialogUtils.show(RegistActivity.this,
									getString(R.string.dial_p_error_retry),
									getString(R.string.cm_btn_confirm),
									null, true, null, null);
						}
					}
					else
					{
						DialogUtils.show(RegistActivity.this,
								getString(R.string.dial_p_error_retry),
								getString(R.string.cm_btn_confirm),
								null, true, null, null);
					}
				}
				else
				{
					DialogUtils.show(RegistActivity.this,
							getString(R.string.dial_p_error_retry),
							getString(R.string.cm_btn_confirm),
							null, true, null, null);
				}
			}
			break;

			case 10000016:
			{
				Bundle data = (Bundle) msg.obj;
				if(data != null && data.containsKey("MSG_BODY_DATA"))
				{
					String body = data.getString("MSG_BODY_DATA");
					if(!TextUtils.isEmpty(body))
					{
						// A body that is not JSON is handled as no result.
						ParseAuthSmSRequest parseResult = null;
						try { parseResult = new Gson().fromJson(body, ParseAuthSmSRequest.class); } catch (JsonParseException e) { }

						if(parseResult != null)
						{
							// Codes 1 and 2 both register; onRegistSuccess shows an extra notice
							// only for 1.
							if((parseResult.getRetCode() == 1 || parseResult.getRetCode() == 2))
							{
								// 회원 등록.
								onRegistSuccess(parseResult);
							}
							else if(parseResult.getRetCode() == -513 || parseResult.getRetCode() == -514)
							{
								// 실패.
								DialogUtils.show(RegistActivity.this,
										getString(R.string.certify_error_p_retry),
										getString(R.string.cm_btn_confirm),
										null, false, backToStepOneCallback, null);
							}
							else if(parseResult.getRetCode() == -512)
							{
								// 틀린 경우.
								int retryCount = parseResult.getRetryCount();
								// For code -512, retryCount 0 to 4 picks certify_error_p_wrong_1
								// to _5 as the format argument.
								String dialogMsg = "";
								if(retryCount == 0)
								{
									dialogMsg = String.format(getString(R.string.certify_error_p_wrong),
											getString(R.string.certify_error_p_wrong_1));
								}
								else if(retryCount == 1)
								{
									dialogMsg = String.format(getString(R.string.certify_error_p_wrong),
											getString(R.string.certify_error_p_wrong_2));
								}
								else if(retryCount == 2)
								{
									dialogMsg = String.format(getString(R.string.certify_error_p_wrong),
											getString(R.string.certify_error_p_wrong_3));
								}
								else if(retryCount == 3)
								{
									dialogMsg = String.format(getString(R.string.certify_error_p_wrong),
											getString(R.string.certify_error_p_wrong_4));
								}
								else if(retryCount == 4)
								{
									dialogMsg = String.format(getString(R.string.certify_error_p_wrong),
											getString(R.string.certify_error_p_wrong_5));
								}

								// Below 4, the wrong-code message is shown and the user stays on
								// step 1. At 4 or more, the limit dialog is shown and its OK
								// returns to step one.
								if(parseResult.getRetryCount() < 4)
								{
									DialogUtils.show(RegistActivity.this,
											dialogMsg,
											getString(R.string.cm_btn_confirm),
											null, true, null, null);
								}
								else
								{
									DialogUtils.show(RegistActivity.this,
											getString(R.string.certify_error_p_limit),
											getString(R.string.cm_btn_confirm),
											null, false, backToStepOneCallback, null);
								}
							}
							else if(parseResult.getRetCode() == -900)
							{
								DialogUtils.show(RegistActivity.this,
										getString(R.string.eorror_system_check),
										getString(R.string.cm_btn_confirm),
										null, false, null, null);
							}
							else
							{
								DialogUtils.show(RegistActivity.this,
										getString(R.string.dial_p_error_retry),
										getString(R.string.cm_btn_confirm),
										null, true, null, null);
							}
						}
						else
						{
							// Unparsable JSON in the confirm response also lands here, with the
							// generic retry prompt.
							DialogUtils.show(RegistActivity.this,
									getString(R.string.dial_p_error_retry),
									getString(R.string.cm_btn_confirm),
									null, true, null, null);
						}
					}
					else
					{
						DialogUtils.show(RegistActivity.this,
								getString(R.string.dial_p_error_retry),
								getString(R.string.cm_btn_confirm),
								null, true, null, null);
					}
				}
				else
				{
					DialogUtils.show(RegistActivity.this,
							getString(R.string.dial_p_error_retry),
							getString(R.string.cm_btn_confirm),
							null, true, null, null);
				}
			}
			break;
			default:
			break;
			}
		}
	};
}
