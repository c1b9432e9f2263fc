/*
 * Drives a dial pad whose input is split into a country dial-code prefix and the remaining number
 * suffix. Key taps are replayed into DigitsEditText, and inputWatcher re-splits the whole text
 * after each change, using findByCodeAndNumber and the activity's rates to decide the country.
 * refreshCountry then redraws the country name, local time and flag, and writes the colored prefix
 * through setDialText. countryCode, phoneSuffix and dialInput.curosrPostion are the shared state;
 * the picker result, shortcuts, long presses and typing each set them before calling
 * refreshCountry. The call button dials only once a country is set.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarix.android.fragment.activitys.CountrySelectActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryItem;
import com.garsarix.android.widget.DigitsEditText;
import com.garsarix.android.widget.shortcut.ShortCutAllLayout;
import com.garsarix.android.widget.shortcut.ShortCutInfo;

import app.data.Preferences;
import app.util.DateFormatUtils;

public class DialFragment extends LazyFragment {
	/**
	 * Alpha-3 key into countriesByAlpha3. Empty means no country is chosen.
	 */
	private String countryCode = "";
	/**
	 * The typed digits that follow the country dial code.
	 */
	private String phoneSuffix = "";
	private DigitsEditText dialInput = null;

	private TextView selectCountryDesc = null;
	private TextView countryNameText = null;
	private ImageView countryFlag = null;
	private TextView number050Text = null;
	private ShortCutAllLayout shortCutLayout = null;

	public DialFragment() {
		super();
		super.setVisibilityListener(stateListener);
		setState(3);
	}

	private void initViews() {
		if (activity == null) {
			return;
		}
		countryNameText = (TextView) rootView.findViewById(R.id.tv_country);
		countryFlag = (ImageView) rootView.findViewById(R.id.iv_country);

		// Both stay hidden until refreshCountry resolves a country.
		countryNameText.setVisibility(View.INVISIBLE);
		countryFlag.setVisibility(View.INVISIBLE);

		View countrySelect = rootView.findViewById(R.id.iv_select_country);
		countrySelect.setOnClickListener(actionClickListener);

		selectCountryDesc = (TextView) rootView.findViewById(R.id.tv_select_country_desc);
		// The hint starts with "<" and is shown only while both prefix and suffix are empty (see
		// setDialText).
		selectCountryDesc.setText(String.format("%s  %s", "<", activity.getResources().getString(R.string.dial_contry_select_text)));

		dialInput = (DigitsEditText) rootView.findViewById(R.id.et_dial);
		dialInput.addTextChangedListener(inputWatcher);
		dialInput.isShowKeyPad = false;

		number050Text = (TextView) rootView.findViewById(R.id.tv_050_number);
		update050Number();

		final ImageView delButton = (ImageView) rootView.findViewById(R.id.iv_delete_number);

		final RelativeLayout num0 = (RelativeLayout) rootView.findViewById(R.id.rl_number_0);
		final RelativeLayout num1 = (RelativeLayout) rootView.findViewById(R.id.rl_number_1);
		final RelativeLayout num2 = (RelativeLayout) rootView.findViewById(R.id.rl_number_2);
		final RelativeLayout num3 = (RelativeLayout) rootView.findViewById(R.id.rl_number_3);
		final RelativeLayout num4 = (RelativeLayout) rootView.findViewById(R.id.rl_number_4);
		final RelativeLayout num5 = (RelativeLayout) rootView.findViewById(R.id.rl_number_5);
		final RelativeLayout num6 = (RelativeLayout) rootView.findViewById(R.id.rl_number_6);
		final RelativeLayout num7 = (RelativeLayout) rootView.findViewById(R.id.rl_number_7);
		final RelativeLayout num8 = (RelativeLayout) rootView.findViewById(R.id.rl_number_8);
		final RelativeLayout num9 = (RelativeLayout) rootView.findViewById(R.id.rl_number_9);
		final RelativeLayout numStar = (RelativeLayout) rootView.findViewById(R.id.rl_asterisk);
		final RelativeLayout numSharp = (RelativeLayout) rootView.findViewById(R.id.rl_sharp);
		
		RelativeLayout call = (RelativeLayout) rootView.findViewById(R.id.rl_call);
		call.setOnClickListener(actionClickListener);

		// Each key view's tag holds the KeyEvent code that digitClickListener passes to handleKey.
		num0.setTag(KeyEvent.KEYCODE_0);
		num1.setTag(KeyEvent.KEYCODE_1);
		num2.setTag(KeyEvent.KEYCODE_2);
		num3.setTag(KeyEvent.KEYCODE_3);
		num4.setTag(KeyEvent.KEYCODE_4);
		num5.setTag(KeyEvent.KEYCODE_5);
		num6.setTag(KeyEvent.KEYCODE_6);
		num7.setTag(KeyEvent.KEYCODE_7);
		num8.setTag(KeyEvent.KEYCODE_8);
		num9.setTag(KeyEvent.KEYCODE_9);
		numStar.setTag(KeyEvent.KEYCODE_STAR);
		numSharp.setTag(KeyEvent.KEYCODE_POUND);
		delButton.setTag(KeyEvent.KEYCODE_DEL);

		num0.setOnClickListener(digitClickListener);
		num1.setOnClickListener(digitClickListener);
		num2.setOnClickListener(digitClickListener);
		num3.setOnClickListener(digitClickListener);
		num4.setOnClickListener(digitClickListener);
		num5.setOnClickListener(digitClickListener);
		num6.setOnClickListener(digitClickListener);
		num7.setOnClickListener(digitClickListener);
		num8.setOnClickListener(digitClickListener);
		num9.setOnClickListener(digitClickListener);
		numStar.setOnClickListener(digitClickListener);
		numSharp.setOnClickListener(digitClickListener);
		delButton.setOnClickListener(digitClickListener);

		delButton.setOnLongClickListener(digitLongClickListener);
		// Only the digits and delete get long-press handling; star and pound do not.
		for (View n : new View[] { num0, num1, num2, num3, num4, num5, num6, num7, num8, num9 })
			n.setOnLongClickListener(digitLongClickListener);

		shortCutLayout = (ShortCutAllLayout) rootView.findViewById(R.id.ll_scut_all);
		// Each shortcut cell is one third of the screen width. A speed-dial tap goes through
		// applyShortcut, the same path a successful long-pressed digit takes.
		shortCutLayout.setData(getResources().getDisplayMetrics().widthPixels / 3, 0, activity.getWindow(), activity.getShortCutDb(), activity.messageHandler, new ShortCutAllLayout.OnSpeedDialClick() {
			@Override
			public void onSpeedDialClick(String nationUniqueId, String phoneNumber) {
				applyShortcut(nationUniqueId, phoneNumber);
			}
		}, activity.getApp());

		// Restores the last country that refreshCountry saved. refreshCountry then shows it, or
		// clears the prefix if it is empty or unknown.
		countryCode = Preferences.getDialLastSelectedCountry(getActivity());
		refreshCountry();
	}

	private VisibilityListener stateListener = new VisibilityListener() {

		@Override
		public void onVisibilityChanged(boolean visible, boolean loaded) {
			if (activity != null && activity.getApp().isContactsLoaded()) {

			}
		}
	};

	private OnClickListener actionClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_select_country:
				openCountrySelect(false);
				break;
			case R.id.rl_call:
				// A call is placed only when a country is set; otherwise the country picker opens
				// instead.
				if (!TextUtils.isEmpty(countryCode)) {
					if (activity != null) {
						activity.dial(countryCode, phoneSuffix);
					}
					return;
				}
				openCountrySelect(false);
				break;
			}
		}

	};

	private OnLongClickListener digitLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.rl_number_0:
				// Long-pressing digit d tries the speed-dial slot built from dial code, suffix and
				// d. A failed shortcut returns false, so the press is not consumed and the tap
				// still types the digit.
				return tryShortcut("0");
			case R.id.rl_number_1:
				return tryShortcut("1");
			case R.id.rl_number_2:
				return tryShortcut("2");
			case R.id.rl_number_3:
				return tryShortcut("3");
			case R.id.rl_number_4:
				return tryShortcut("4");
			case R.id.rl_number_5:
				return tryShortcut("5");
			case R.id.rl_number_6:
				return tryShortcut("6");
			case R.id.rl_number_7:
				return tryShortcut("7");
			case R.id.rl_number_8:
				return tryShortcut("8");
			case R.id.rl_number_9:
				return tryShortcut("9");
			case R.id.iv_delete_number:
				// Long-press on delete passes -6000, which handleKey treats as a two-step clear.
				handleKey(-6000);
				return true;
			}
			return false;
		}
	};

	private OnClickListener digitClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				handleKey((Integer) v.getTag());
			}
		}

	};

	/**
	 * refreshCountry is the single redraw point that every change of countryCode, phoneSuffix or
	 * cursor goes through.
	 */
	private void refreshCountry() {
		if (activity == null) {
			return;
		}
		// An empty or unknown countryCode yields null. That hides the country views and shows only
		// the suffix.
		CountryItem info = activity.getCountryManager().countriesByAlpha3.get(countryCode);
		if (info == null) {
			countryNameText.setVisibility(View.INVISIBLE);
			countryFlag.setVisibility(View.INVISIBLE);
			setDialText("", phoneSuffix);
		} else {
			countryNameText.setVisibility(View.VISIBLE);
			// The label is the name plus the country's local time from info.gmt: characters 5 to 9
			// of formatDate's result with dashes turned into slashes, then formatTime's result.
			countryNameText.setText(info.name + " ( " + DateFormatUtils.formatDate(info.gmt).substring(5, 10).replace("-", "/") + "" + " " + DateFormatUtils.formatTime(info.gmt) + " )");
			countryFlag.setVisibility(View.VISIBLE);
			countryFlag.setImageResource(activity.getCountryManager().getFlagResource(info.alpha3));

			// A cursor position of 0 means none is pending, so the cursor goes to the end of
			// prefix plus suffix, e.g. dial code "82" and suffix "1012" give 6.
			if (dialInput.curosrPostion == 0) {
				dialInput.curosrPostion = info.dialCode.length() + phoneSuffix.length();
			}

			setDialText(info.dialCode, phoneSuffix);

			// 최근 선택된 국가 설정
			Preferences.setDialLastSelectedCountry(activity, countryCode);
		}
	}

	private void handleKey(int keyCode) {
		if (activity == null) {
			return;
		}
		// The -6000 code clears in two steps. A non-empty suffix is cleared first, keeping the
		// country and putting the cursor after its dial code; if the suffix is already empty, the
		// country is cleared too.
		if (keyCode == -6000) {
			if (!phoneSuffix.equals("")) {
				phoneSuffix = "";
				CountryItem info = activity.getCountryManager().countriesByAlpha3.get(countryCode);

				if (info != null) {
					dialInput.curosrPostion = info.dialCode.length();
				} else {
					dialInput.curosrPostion = 0;
				}
			} else {
				countryCode = "";
				dialInput.curosrPostion = 0;
			}
			refreshCountry();
		} else {
			// Other codes are replayed as a key-down on dialInput, and the resulting text change
			// reaches inputWatcher.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			dialInput.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The slot number is the full typed text plus the pressed digit. With no country and an empty
	 * suffix, digit 5 gives slot 5, and suffix "1" with digit 2 gives 12. Only texts of one or two
	 * characters that parse to a number from 1 to 52 are looked up; anything else, or an empty
	 * slot, shows a toast and returns false.
	 */
	private boolean tryShortcut(String inputNumber) {
		if (activity == null) {
			return false;
		}
		String inputData = "";
		if (!TextUtils.isEmpty(countryCode)) {
			inputData = activity.getCountryManager().countriesByAlpha3.get(countryCode).dialCode;
		}

		inputData += phoneSuffix;
		inputData += inputNumber;

		if (inputData.length() < 3 && !TextUtils.isEmpty(inputData)) {
			int num;
			try {
				num = Integer.parseInt(inputData);
			} catch (NumberFormatException e) {
				num = 0;
			}
			if (num <= 52 && num > 0) {
				ShortCutInfo info = activity.getShortCutDb().getBookMarkItemfromPositon(num);
				if (info != null) {
					applyShortcut(info.getNationUniqueId(), info.getPhoneNumber());
					return true;
				}
			}
		}
		Toast.makeText(getActivity(), getString(R.string.scut_not_regist_num), Toast.LENGTH_SHORT).show();
		return false;
	}

	private TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (activity == null) {
				return;
			}

			String originText = dialInput.getText().toString();
			// Works out where the cursor should land: start + count marks the end of the change in
			// s, adjusted by the difference between the length of s and the field's current
			// length.
			dialInput.curosrPostion = start + count - (s.toString().length() - dialInput.length());
			// The full text is re-split on every change. A country is accepted only if it is found
			// and has an entry in the activity's rates. Otherwise the whole text becomes the
			// suffix and the country is cleared, so the digits of a country without a rate stay
			// uncolored.
			CountryItem info = activity.getCountryManager().findByCodeAndNumber(countryCode, originText);

			if (info == null || activity == null || activity.getRates() == null || !activity.getRates().containsKey(info.alpha3)) {
				phoneSuffix = dialInput.getText().toString();
				countryCode = "";
			} else {
				// The suffix is everything after the matched dial code.
				phoneSuffix = originText.substring(info.dialCode.length(), originText.length());
				countryCode = info.alpha3;
			}
			refreshCountry();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void setDialText(String dialPrefix, String phoneSuffix) {
		// The watcher is detached while the text is replaced; otherwise setText would fire
		// onTextChanged, which calls refreshCountry, which calls back here again.
		dialInput.removeTextChangedListener(inputWatcher);
		// Only the dial-code prefix is wrapped in a font tag to color it; the suffix is appended
		// as plain text.
		dialInput.setText(Html.fromHtml("<font color=\"#fd28b3\">" + dialPrefix + "</font>" + phoneSuffix));

		// The selection is set only when curosrPostion fits within the new text, which keeps
		// setSelection in range.
		if (dialInput.getText().toString().length() >= dialInput.curosrPostion) {
			dialInput.setSelection(dialInput.curosrPostion);
		}

		if (TextUtils.isEmpty(dialPrefix) && TextUtils.isEmpty(phoneSuffix)) {
			selectCountryDesc.setVisibility(View.VISIBLE);
		} else {
			selectCountryDesc.setVisibility(View.GONE);
		}

		dialInput.addTextChangedListener(inputWatcher);
	}

	/**
	 * Request code 9999 is matched in onActivityResult, and isRateState is passed as the IS_RATE
	 * extra.
	 */
	private void openCountrySelect(boolean isRateState) {
		Intent intent = new Intent(getActivity(), CountrySelectActivity.class);
		intent.putExtra("IS_RATE", isRateState);
		startActivityForResult(intent, 9999);
	}

	/**
	 * An empty nationUniqueId keeps the current country, but the suffix is always replaced.
	 * Setting the cursor to 0 lets refreshCountry place it at the end.
	 */
	public void applyShortcut(String nationUniqueId, String phoneSuffix) {
		if (!TextUtils.isEmpty(nationUniqueId)) {
			countryCode = nationUniqueId;
		}
		this.phoneSuffix = phoneSuffix;

		dialInput.curosrPostion = 0;

		refreshCountry();

		// If no country is known after applying the shortcut, the picker opens 150 ms later
		// through the activity's handler.
		if (TextUtils.isEmpty(countryCode)) {
			activity.messageHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openCountrySelect(false);
				}
			}, 150);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dial, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// shortCutLayout is null until initViews has run. On each later resume, the cells are
		// reloaded from the shortcut database.
		if (shortCutLayout != null) {
			shortCutLayout.onResume(activity.getShortCutDb().getAllItems());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves all state unchanged.
		if (resultCode != android.app.Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 9999:
			// A missing COUNTRY_ID becomes empty, which refreshCountry shows as no country. The
			// choice is also added to the recent list before refreshCountry saves it as the last
			// selected country.
			countryCode = data.getStringExtra("COUNTRY_ID");
			if (countryCode == null) {
				countryCode = "";
			}
			dialInput.curosrPostion = 0;

			Preferences.addRecentlySelectCountry(getActivity(), countryCode);
			refreshCountry();

			break;
		}
	}

	/**
	 * Shows the IP number for index 1. An empty number shows the not-set string; a block flag
	 * other than empty or "N" shows the blocked string.
	 */
	public void update050Number() {
		if (activity == null) {
			return;
		}
		String ipNumber = Preferences.getIpNumber(activity, 1);
		String blockYn = Preferences.getIpNumberBlockYn(activity, 1);

		if (TextUtils.isEmpty(ipNumber)) {
			this.number050Text.setText(String.format("%s : %s", activity.getString(R.string.cm_050_number), activity.getString(R.string.cm_050_number_not)));
		} else {
			if (TextUtils.isEmpty(blockYn) || blockYn.equals("N")) {
				this.number050Text.setText(String.format("%s : %s", activity.getString(R.string.cm_050_number), ipNumber));
			} else {
				this.number050Text.setText(String.format("%s : %s", activity.getString(R.string.cm_050_number), activity.getString(R.string.cm_050_number_block)));
			}
		}
	}
}
