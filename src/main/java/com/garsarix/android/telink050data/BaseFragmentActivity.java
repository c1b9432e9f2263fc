/*
 * Shared base for the app's activities. initActivity calls super.onCreate itself, colors the
 * status bar, optionally requests a custom title, and copies the application's shared stores into
 * fields that subclasses and the getters read. The title-bar helpers fill and wire the
 * title_common layout and send clicks to a TitleBarListener. dial validates a country and number,
 * keeps them in fields, and sends a request through HttpSendTask. The main-thread handler parses
 * the reply with Gson and either starts a call through MvoipAcitivity or shows a dialog chosen by
 * the return code.
 */
package com.garsarix.android.telink050data;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garsarix.android.fragment.activitys.EmptyActivity;
import com.garsarix.android.fragment.activitys.mvoip.MvoipAcitivity;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.info.RateInfo;
import com.garsarix.android.socket.parse.auth.ParseCallAccount;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.country.CountryItem;
import com.garsarix.android.widget.shortcut.ShortCutSQLiteExecute;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.calldb.CallDataDao;
import app.data.Preferences;
import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.ui.ProgressDialog;
import app.util.PhoneUtils;

import java.util.Hashtable;
import java.util.Map;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * These fields stay null until initActivity copies them from the application, so every getter
	 * below returns null if called before it.
	 */
	protected AppApplication app = null;
	protected CountryCatalog countryManager = null;
	protected Hashtable<String, RateInfo> rates = null;
	protected Hashtable<String, ContactInfo> contacts = null;
	/**
	 * Set true in onResume and false in onPause; isActivityResumed reports it.
	 */
	protected boolean resumed = false;
	/**
	 * Wall-clock milliseconds taken when initActivity ran.
	 */
	protected long startTime = 0;
	protected CallDataDao session = null;

	protected ShortCutSQLiteExecute shortCutDb = null;
	/**
	 * Built in initActivity and handed to HttpSendTask by dial; onPause and dismissLoading cancel
	 * it while it is showing.
	 */
	protected ProgressDialog loadingDialog = null;

	public AppApplication getApp() {
		return app;
	}

	public CallDataDao getSession() {
		return session;
	}

	public Hashtable<String, ContactInfo> getContacts() {
		return contacts;
	}

	public CountryCatalog getCountryManager() {
		return countryManager;

	}

	public ProgressDialog getLoadingDialog() {
		return loadingDialog;
	}

	public Hashtable<String, RateInfo> getRates() {
		return rates;
	}

	public ShortCutSQLiteExecute getShortCutDb() {
		return shortCutDb;
	}

	public boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * Call this from a subclass's onCreate instead of super.onCreate, because it makes that call
	 * itself. When hasTitleBar is true, call it before setContentView, since requestWindowFeature
	 * only takes effect before content is set. Call setupTitleBar after the content view exists.
	 */
	protected void initActivity(Bundle savedInstanceState, boolean hasTitleBar) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21 and only paints while the translucent flag is
		// off and system bar backgrounds are drawn, hence the two flag changes before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.color_003_dark));
		}

		app = (AppApplication) this.getApplication();

		if (hasTitleBar) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		startTime = System.currentTimeMillis();
		shortCutDb = app.getShortCut();
		session = app.getDataStore();
		countryManager = app.getCountryManager();
		rates = app.getRateInfos();
		contacts = app.getContactsByKey();
		app.getContactHelper();

		// The dialog belongs to this activity. Other code reaches it through getLoadingDialog.
		loadingDialog = new ProgressDialog(this);
	}

	/**
	 * Title-bar callbacks. The right image and the right text both report onRightClick, so a
	 * listener cannot tell them apart.
	 */
	public interface TitleBarListener {
		public void onLeftClick();

		public void onRightClick();
	}

	/**
	 * Installs title_common as the custom title, which needs initActivity(..., true). Pass -1 for
	 * either image id to hide that image. Pass a null or empty strRightText to hide the right
	 * text. A null listener makes the left button finish the activity, while the right controls
	 * then do nothing.
	 */
	protected void setupTitleBar(int resLeftImgId, int resRightImgId, final String strRightText, final String strTitle,
			final TitleBarListener listener) {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_common);

		((TextView) findViewById(R.id.tv_title_content)).setText(strTitle);

		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_title_btn_left);
		LinearLayout leftText = (LinearLayout) findViewById(R.id.ll_title_btn_left_text);

		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_img);
		LinearLayout rightText = (LinearLayout) findViewById(R.id.ll_title_btn_right_text);

		ImageView leftImg = (ImageView) findViewById(R.id.iv_title_btn_left);
		// With -1 the left image becomes INVISIBLE, so it keeps its space, and no click listener
		// is attached.
		if (resLeftImgId != -1) {
			leftImg.setImageResource(resLeftImgId);
			leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onLeftClick();
					}
					else {
						finish();
					}
				}
			});
		}
		else {
			leftImg.setVisibility(View.INVISIBLE);
		}
		// The left text area is always hidden here; setLeftText is what shows it.
		leftText.setVisibility(View.GONE);

		if (resRightImgId != -1) {
			rightLayout.setVisibility(View.VISIBLE);
			ImageView rightImg = (ImageView) findViewById(R.id.iv_title_btn_right_img);
			rightImg.setImageResource(resRightImgId);
			rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onRightClick();
					}
				}
			});
		}
		else {
			rightLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(strRightText)) {
			rightText.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_title_btn_right_text)).setText(strRightText);
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onRightClick();
					}
				}
			});
		}
		else {
			// With no right text, the text area keeps its space (INVISIBLE) only if the right
			// image is gone. Example: resRightImgId -1 and strRightText "" give rightLayout GONE
			// and rightText INVISIBLE. With an image shown, the text area is removed with GONE.
			if (rightLayout.getVisibility() == View.GONE) {
				rightText.setVisibility(View.INVISIBLE);
			}
			else {
				rightText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The current layout must contain v_divider. Otherwise findViewById returns null and
	 * setVisibility throws.
	 */
	protected void setDividerVisibility(int visibility) {
		View divider = findViewById(R.id.v_divider);
		divider.setVisibility(visibility);
	}

	/**
	 * The image area is removed, while the text area turns INVISIBLE and so still takes up space.
	 */
	protected void hideLeftButtons() {
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_title_btn_left);
		LinearLayout leftText = (LinearLayout) findViewById(R.id.ll_title_btn_left_text);

		leftLayout.setVisibility(View.GONE);
		leftText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Swaps the left image area for the text area. Unlike setupTitleBar, a null listener here
	 * makes the click do nothing rather than finish the activity.
	 */
	protected void setLeftText(final String leftText, final TitleBarListener listener) {
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_title_btn_left);
		LinearLayout leftTextLayout = (LinearLayout) findViewById(R.id.ll_title_btn_left_text);

		leftLayout.setVisibility(View.GONE);
		leftTextLayout.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.tv_title_btn_left_text)).setText(leftText);

		leftTextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftClick();
				}
			}
		});
	}

	/**
	 * Mirrors hideLeftButtons on the right side: the image area goes GONE and the text area stays
	 * INVISIBLE.
	 */
	protected void hideRightButtons() {
		LinearLayout rightImageLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_img);
		LinearLayout rightTextLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_text);

		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the image area, removes the text area, and replaces any click listener set earlier on
	 * the image area.
	 */
	protected void setRightImage(int resImage, final TitleBarListener listener) {
		LinearLayout rightImageLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_img);
		LinearLayout rightTextLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_text);

		rightImageLayout.setVisibility(View.VISIBLE);
		rightTextLayout.setVisibility(View.GONE);

		ImageView rightImage = (ImageView) findViewById(R.id.iv_title_btn_right_img);
		rightImage.setImageResource(resImage);
		rightImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick();
				}
			}
		});
	}

	/**
	 * Shows the text area, removes the image area, and replaces the text area's earlier click
	 * listener.
	 */
	protected void setRightText(final String rightText, final TitleBarListener listener) {
		LinearLayout rightImageLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_img);
		LinearLayout rightTextLayout = (LinearLayout) findViewById(R.id.ll_title_btn_right_text);

		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.tv_title_btn_right_text)).setText(rightText);
		rightTextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick();
				}
			}
		});
	}

	/**
	 * Writes into the custom title TextView, not the window title. A String argument picks this
	 * overload over Activity.setTitle(CharSequence).
	 */
	protected void setTitle(String strTitle) {
		((TextView) findViewById(R.id.tv_title_content)).setText(strTitle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any progress dialog still showing is cancelled when the activity leaves the foreground.
		dismissLoading();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Both are written by dial and read later by handler when the call starts, so the reply uses
	 * whatever the most recent dial stored.
	 */
	private String countryCode = "";
	private String phoneNumber = "";
	/**
	 * Runs on the main looper, so dialogs and the call activity start on the UI thread. Only what
	 * == 10000009, the code dial gives HttpSendTask, is handled; other messages are ignored. The
	 * reply text is expected in a Bundle under MSG_BODY_DATA.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 10000009) {
				Bundle bundle = (Bundle) msg.obj;
				if (null != bundle && bundle.containsKey("MSG_BODY_DATA")) {
					String bodyData = bundle.getString("MSG_BODY_DATA");

					// An empty or null body shows the retry dialog.
					if (TextUtils.isEmpty(bodyData)) {
						DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_p_error_retry),
								getString(R.string.cm_btn_confirm), null, true, null, null);
						return;
					}

					// A body that is not JSON (or holds no object) ends in the same retry dialog.
					ParseCallAccount obj = null;
					try {
						obj = new Gson().fromJson(bodyData, ParseCallAccount.class);
					} catch (JsonSyntaxException e) {
						// obj stays null
					}
					if (obj == null) {
						DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_p_error_retry),
								getString(R.string.cm_btn_confirm), null, true, null, null);
						return;
					}

					// A positive code starts the call with the returned WebRTC, STUN and TURN
					// settings plus the stored country and number. An empty isTls is sent as "N".
					// Zero is not positive, so it falls through every branch below to the retry
					// dialog.
					if (obj.getRetCode() > 0) {
						MvoipAcitivity.startCall(BaseFragmentActivity.this, obj.getWebrtcId(), obj.getWebrtcPwd(),
								obj.getWebrtcServerIp(), obj.getWebrtcServerPort(), countryCode, phoneNumber,
								obj.getStunAddr(), obj.getIsDtls(), TextUtils.isEmpty(obj.getIsTls()) ? "N" : obj.getIsTls(),
								obj.getTurnAddr(), obj.getTurnAddrIpV6(), obj.getTurnId(), obj.getTurnPwd());

					}
					else {
						// Each known negative code gets its own message. -515, -530 and -531 pass
						// false and exitListener, so confirming wipes local data. -537 to -539 use
						// the cm_charge button with emptyListener. Any other value shows the retry
						// dialog.
						if (obj.getRetCode() == -523) {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.call_p_wrong_number),
									getString(R.string.cm_btn_confirm), getString(R.string.cm_btn_cancel), true, null,
									null);
						}
						else if (obj.getRetCode() == -524
								|| obj.getRetCode() == -525) {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.error_over_limit),
									getString(R.string.cm_btn_confirm), getString(R.string.cm_btn_cancel), true, null,
									null);
						}
						else if (obj.getRetCode() == -515) {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.anoter_device_login),
									getString(R.string.cm_btn_confirm), null, false, exitListener, null);
						}
						else if (obj.getRetCode() == -530
								|| obj.getRetCode() == -531) {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.eorror_withdrawal_account),
									getString(R.string.cm_btn_confirm), null, false, exitListener, null);
						}
						else if (obj.getRetCode() == -537
								|| obj.getRetCode() == -538
								|| obj.getRetCode() == -539) {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.error_dial_credit),
									getString(R.string.cm_charge), getString(R.string.cm_btn_cancel), true, emptyListener,
									null);
						}

						else if (obj.getRetCode() == -900) {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.eorror_system_check),
									getString(R.string.cm_btn_confirm), null, false, null, null);
						}
						else {
							DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_p_error_retry),
									getString(R.string.cm_btn_confirm), null, true, null, null);
						}
					}
				}
				else {
					// Reached when msg.obj is null or lacks MSG_BODY_DATA.
					DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_p_error_retry),
							getString(R.string.cm_btn_confirm), null, true, null, null);
				}
			}
		}
	};

	/**
	 * Both callbacks do nothing; the credit dialog in handler uses it.
	 */
	protected ConfirmDialog.ConfirmListener emptyListener = new ConfirmDialog.ConfirmListener() {

		@Override
		public void onCancel(Object data) {
		}

		@Override
		public void onOk(Object data) {
		}
	};

	/**
	 * OK clears preferences, contacts and call logs, starts EmptyActivity as a new task with the
	 * old back stack cleared, then ends the process with System.exit(0). Cancel only finishes this
	 * activity. It needs session, which initActivity sets.
	 */
	protected ConfirmDialog.ConfirmListener exitListener = new ConfirmDialog.ConfirmListener() {

		@Override
		public void onOk(Object data) {
			Preferences.clearPreferences(BaseFragmentActivity.this);
			session.clearContactsAndCallLogs();

			Intent intent = new Intent(BaseFragmentActivity.this, EmptyActivity.class);
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			System.exit(0);
		}

		@Override
		public void onCancel(Object data) {
			finish();
		}
	};

	/**
	 * The checks run in order and the first failure shows a dialog and returns. The checks are:
	 * non-empty alpha3 found in the catalog, a number of 3 to 20 characters, PhoneUtils.validate,
	 * and an idle call state. Example: "12" has length 2 and gets the wrong-number dialog. The
	 * fields are set before the checks, so they change even when dial fails.
	 */
	public void dial(String alpha3, String phoneNumber) {
		this.countryCode = alpha3;
		this.phoneNumber = phoneNumber;

		if (TextUtils.isEmpty(alpha3)) {
			DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_contry_select_text),
					getString(R.string.cm_btn_confirm), null, true, null, null);
			return;
		}

		CountryItem country = countryManager.countriesByAlpha3.get(alpha3);
		if(country == null){
			DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_contry_select_text),
					getString(R.string.cm_btn_confirm), null, true, null, null);
			return;
		}

		// 전화번호 유효성 검사
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 3 || phoneNumber.length() > 20) {
			DialogUtils.show(BaseFragmentActivity.this, getString(R.string.dial_p_wrong_number),
					getString(R.string.cm_btn_confirm), null, true, null, null);
			return;
		}
		else {
			if (!PhoneUtils.validate(100, phoneNumber)) {
				DialogUtils.show(BaseFragmentActivity.this, getString(R.string.error_dial_number),
						getString(R.string.cm_btn_confirm), null, true, null, null);
				return;
			}
		}

		if (!app.isCallIdle()) {
			DialogUtils.show(BaseFragmentActivity.this, getString(R.string.cannot_perform_msg),
					getString(R.string.cm_btn_confirm), null, true, null, null);
			return;
		}
		// The country is recorded as recent only after every check has passed.
		Preferences.addRecentlySelectCountry(this, alpha3);

		// request the call account; the result arrives in handler
		Map<String, String> params = RequestParams.buildInboundAccountParams(this, phoneNumber, country.dialCode, alpha3);

		// Passing handler and 10000009 is what routes the reply into handleMessage above; the
		// loading dialog goes along with the request.
		HttpSendTask originatingTask = new HttpSendTask(getLoadingDialog(), handler,
				10000009, this, params);

		originatingTask.executeTask(RequestParams.ApiUrls.getOutboundRequestUrl());
	}

	public void dismissLoading() {
		// loadingDialog is null if initActivity never ran, and cancel is called only while the
		// dialog is showing.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}
	}
}
