/*
 * Runs the in-call screen. onCreate caches the views and the shared call manager. Each onResume
 * runs refreshCallInfo, which starts the call from the intent extras when the manager is idle and
 * then fills in the caller display. While the screen is resumed, a main-looper handler loop
 * redraws the state text and the proximity listener swaps layouts; onPause stops both. Button
 * clicks go to the call manager for mute, speaker, tones and hang-up, and the screen closes itself
 * when the manager reports the call ended. The static startCall packs the call parameters into the
 * extras that refreshCallInfo reads back.
 */
package com.garsarix.android.fragment.activitys.mvoip;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryItem;

import app.util.DeviceInfo;
import app.util.PhoneFormatter;
import app.util.PhoneUtils;
import app.voip.call.CallEventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * In-call screen for the call held in AppApplication.mvoipManager. It keeps the screen on while
 * it exists and, as the SensorEventListener, dims the display while the proximity sensor is
 * covered.
 */
public class MvoipAcitivity extends BaseFragmentActivity implements SensorEventListener {
    /**
     * Toggled by the keypad button; true while the DTMF keypad replaces the profile area.
     */
    private boolean dtmfEnabled = false;

    /**
     * Set in onCreate from the application's shared manager; the click handlers, the refresh loop
     * and appendDtmfDigit each check it for null before use.
     */
    private MvoipCallManager call = null;
    /**
     * Grows by 0.1 on each refresh tick. Its integer part modulo 3 gives the number of trailing
     * dots, so the dot count changes about every ten ticks.
     */
    private float dotCounter = 0;

    private LinearLayout profileLayout = null;
    private LinearLayout dtmfNumberLayout = null;
    private RelativeLayout screenOnLayout = null;
    private LinearLayout screenOffLayout = null;
    private EditText dtmfNumberInput = null;
    private RelativeLayout muteButton = null;
    private RelativeLayout dtmfButton = null;
    private RelativeLayout speakerButton = null;
    private RelativeLayout callEndButton = null;
    private ImageView muteIcon = null;
    private ImageView dtmfIcon = null;
    private ImageView speakerIcon = null;
    private TextView userNameView = null;
    private TextView callNumberView = null;
    private ImageView countryIcon = null;
    private TextView callStateView = null;
    private ImageView profileImage = null;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Window window;
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * Brightness captured in onCreate before any dimming, and put back when the proximity sensor
     * is uncovered.
     */
    private float originalBrightness;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch reads the state back from the call after toggling it, so the icon shows
            // what the manager reports rather than the value that was requested.
            switch (view.getId()) {
                // Mute Button
                case R.id.rl_mvoip_mute:
                    if (call != null) {
                        call.setMute(!call.isMicrophoneMuted());
                        muteIcon.setImageResource(call.isMicrophoneMuted() ? R.drawable.dial_ico_mute_selected : R.drawable.dial_ico_mute_enable);
                    }
                    break;
                // DTMF Button
                case R.id.rl_mvoip_dtmf_on:
                    dtmfEnabled = !(dtmfEnabled);
                    setDtmfVisible(dtmfEnabled);
                    break;
                // Speaker Button
                case R.id.rl_mvoip_speaker:
                    if (call != null) {
                        call.setSpeaker(!call.isSpeakerphoneOn());
                        speakerIcon.setImageResource(call.isSpeakerphoneOn() ? R.drawable.dial_ico_speaker_bluetooth_selected : R.drawable.dial_ico_speaker_bluetooth_enable);
                    }
                    break;
                // Call End Button
                case R.id.rl_mvoip_call_end:
                    if (call != null) {
                        // The listeners are removed before endCall, so further taps cannot end the
                        // call twice or toggle audio while it closes. The screen itself closes
                        // only when onCallEnded calls finish.
                        callEndButton.setOnClickListener(null);
                        muteButton.setOnClickListener(null);
                        speakerButton.setOnClickListener(null);
                        dtmfButton.setOnClickListener(null);
                        setDtmfVisible(false);
                        call.endCall();
                    }
                    break;
            }
        }
    };

    View.OnClickListener digitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the one-character string set in initViews, such as "5" or "#".
            String id = (String) view.getTag();
            appendDtmfDigit(id);
        }
    };

    /**
     * Attached to the call manager in refreshCallInfo. Only onCallEnded acts, and it closes this
     * screen.
     */
    public CallEventListener callListener = new CallEventListener() {

        @Override
        public void onCallStarted() {

        }

        @Override
        public void onCallRinging() {

        }

        @Override
        public void onCallConnected() {

        }

        @Override
        public void onCallEnded() {
            finish();
        }

        @Override
        public void onCallHeld() {

        }

        @Override
        public void onCallResumed() {

        }
    };

    // Refreshes the call state text periodically while the activity is resumed
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Only this message code drives the loop. onPause removes it by the same code, and
            // onResume starts it again.
            if (msg.what == 8012) {
                // With no call, the text is cleared and the loop polls at the slower 500 ms rate
                // instead of 50 ms.
                if (call == null) {
                    if (callStateView != null)
                        callStateView.setText("");
                    uiHandler.sendEmptyMessageDelayed(8012, 500);
                    return;
                }
                dotCounter += 0.1;
                String timeString = "";

                // Status 3 or above shows the end message, status 2 shows the elapsed time, and
                // below 2 shows the hold message; for example, status 1 gives the hold text.
                if (call.getCallStatus() >= 3)
                    timeString = getString(R.string.call_end_msg);
                else if (call.getCallStatus() == 2) {
                    // getAnswerTime is the answer time in ms. For example, now minus that time
                    // = 75000 ms gives 75 seconds to format.
                    timeString = PhoneUtils.formatDuration((int) ((System.currentTimeMillis() - call.getAnswerTime()) / 1000));
                } else if (call.getCallStatus() < 2) {
                    timeString = getString(R.string.call_hold_msg);
                }

                // Elapsed time is shown without dots, while the other texts get 0 to 2 dots. The
                // cast binds before %, so dotCounter 2.3 gives 2 % 3 = 2, which means two dots; at
                // 3.1 the count wraps to 0.
                if (call.getCallStatus() != 2) {

                    for (int i = 0; i < (int) dotCounter % 3; i++) {
                        timeString += ".";
                    }
                }

                callStateView.setText(timeString);

                // Reschedules itself every 50 ms, so the loop keeps running until onPause removes
                // the pending messages.
                uiHandler.sendEmptyMessageDelayed(8012, 50);
            }
        }
    };

    /**
     * Runs on every onResume. When the call is not busy, it starts it from the intent extras,
     * or finishes the screen without starting one when the id or password is missing. It then
     * fills in icons, flag, number and contact name.
     */
    private void refreshCallInfo() {
        if (call == null)
            return;

        Intent intent = MvoipAcitivity.this.getIntent();

        // The listener is set on every resume, before any start, so the end event can finish this
        // screen.
        call.setListener(callListener);

        // When the manager reports busy, no new call is started, so returning to this screen only
        // refreshes the display.
        if (!call.isBusy()) {
            String webrtcId = intent.getStringExtra("WEBRTC_ID");
            String webrtcPwd = intent.getStringExtra("WEBRTC_PWD");
            String callNumber = intent.getStringExtra("PHONE_NUMBER");
            String nationUniqueId = intent.getStringExtra("NATION_UNIQUE_ID");

            // Finishing here happens before any call-log entry is written.
            if (TextUtils.isEmpty(webrtcId) || TextUtils.isEmpty(webrtcPwd)) {
                finish();
                return;
            }

            // The log entry is written before dialing so that its id can be passed to startCall.
            CallLogInfo callLogInfo = new CallLogInfo();
            callLogInfo.setCallingType(0);
            callLogInfo.setCallTime(-1);
            callLogInfo.setDate(System.currentTimeMillis());
            callLogInfo.setNationUniqueId(nationUniqueId);
            callLogInfo.setPhoneNumber(callNumber);

            int calllogID = session.addCallLog(this, callLogInfo);

            // The argument order must match the manager's startCall. The port falls back to 0 when
            // the extra is absent.
            call.startCall(
                    webrtcId,
                    webrtcPwd,
                    intent.getStringExtra("WEBRTC_SERVER_IP"),
                    intent.getIntExtra("WEBRTC_SERVER_PORT", 0),
                    nationUniqueId,
                    callNumber,
                    intent.getStringExtra("STUNSERVER"),
                    intent.getStringExtra("TLS"),
                    calllogID,
                    intent.getStringExtra("IS_WSS"),
                    intent.getStringExtra("TURN_ADDR_IP_4"),
                    intent.getStringExtra("TURN_ADDR_IP_6"),
                    intent.getStringExtra("TURN_ID"),
                    intent.getStringExtra("TURN_PWD")
            );
        }

        // Posted rather than run inline, so the icons are read from the manager after the current
        // main-thread work finishes.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                speakerIcon.setImageResource(call.isSpeakerOn() ? R.drawable.dial_ico_speaker_bluetooth_selected : R.drawable.dial_ico_speaker_bluetooth_enable);
                muteIcon.setImageResource(call.isMuted() ? R.drawable.dial_ico_mute_selected : R.drawable.dial_ico_mute_enable);
            }
        });

        // Stays null when there is no nation unique id or the map has no entry for it. In that case
        // no flag is set and the device country formats the number.
        CountryItem callCountry = null;

        if (call.getNationUniqueId() != null) {
            callCountry = countryManager.countriesByAlpha3.get(call.getNationUniqueId());
        }

        if (callCountry != null) {
            int id = countryManager.getFlagResource(callCountry.alpha3);
            countryIcon.setImageResource(id);
        }

        // Without a number, the number text, name and photo are left as they are.
        if (call.getPhoneNumber() == null)
            return;

        // Contacts are matched first on "<nationUniqueId>@<number>", then on "@<number>". For
        // example, id "KOR" and number "123" try "KOR@123" and then "@123". A null id formats as
        // the text "null".
        String normalizedNumber = PhoneUtils.normalizeNumber(call.getPhoneNumber());

        String key = String.format("%s@%s", call.getNationUniqueId(), normalizedNumber);
        String fallbackKey = String.format("@%s", normalizedNumber);

        String number = "";

        // Uses the device's country when the call country is unknown, and otherwise the country
        // item's alpha2 code. The same raw number is passed as both of the first two arguments.
        if (callCountry == null) {
            String userCountryCode = DeviceInfo.getCountryIso(this);
            number = PhoneFormatter.format(call.getPhoneNumber(), call.getPhoneNumber(), userCountryCode);
        } else {
            String remoteCountryCode = callCountry.alpha2;
            number = PhoneFormatter.format(call.getPhoneNumber(), call.getPhoneNumber(), remoteCountryCode);
        }

        callNumberView.setText(number);

        ContactInfo contact;

        // The key with the nation id wins over the number-only fallback. Both branches show the
        // name and the default circle image first, then load the contact photo over it.
        if (contacts.containsKey(key)) {
            contact = contacts.get(key);
            userNameView.setText(contact.getUserName());
            profileImage.setImageResource(R.drawable.cm_etc_profile_photo_circle);

            // Only a contact id above -1 has a device contact to load a photo from. Glide is bound
            // to this activity, and its placeholder and error images match the default, so a
            // missing photo keeps the same look.
            if (contact.getContactId() > -1) {
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getContactId());

                RequestManager requestManager = Glide.with(this);
                requestManager.setDefaultRequestOptions(RequestOptions.circleCropTransform().placeholder(R.drawable.cm_etc_profile_photo_circle).error(R.drawable.cm_etc_profile_photo_circle));

                requestManager.load(uri).into(profileImage);
            }
        } else if (contacts.containsKey(fallbackKey)) {
            // Same handling as the branch above, for the number-only key.
            contact = contacts.get(fallbackKey);
            userNameView.setText(contact.getUserName());
            profileImage.setImageResource(R.drawable.cm_etc_profile_photo_circle);

            if (contact.getContactId() > -1) {
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getContactId());

                RequestManager requestManager = Glide.with(this);
                requestManager.setDefaultRequestOptions(RequestOptions.circleCropTransform().placeholder(R.drawable.cm_etc_profile_photo_circle).error(R.drawable.cm_etc_profile_photo_circle));

                requestManager.load(uri).into(profileImage);
            }
        } else {
            // With no contact match, the name view is hidden but keeps its space, because
            // INVISIBLE is used rather than GONE.
            userNameView.setVisibility(View.INVISIBLE);
            profileImage.setImageResource(R.drawable.cm_etc_profile_photo_circle);
        }
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the layout that has
     * been set.
     */
    private void initViews() {

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a proximity sensor.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        screenOnLayout = (RelativeLayout) findViewById(R.id.rl_mvoip_screen_on);
        screenOffLayout = (LinearLayout) findViewById(R.id.ll_mvoip_screen_off);

        dtmfNumberInput = (EditText) findViewById(R.id.et_mvoip_dtmf_number);
        dtmfNumberLayout = (LinearLayout) findViewById(R.id.ll_dtmf_number);

        profileLayout = (LinearLayout) findViewById(R.id.ll_profile);

        userNameView = (TextView) findViewById(R.id.tv_username);
        callNumberView = (TextView) findViewById(R.id.tv_call_number);
        countryIcon = (ImageView) findViewById(R.id.iv_call_country);
        callStateView = (TextView) findViewById(R.id.tv_call_state);
        profileImage = (ImageView) findViewById(R.id.iv_pic);

        RelativeLayout number0 = (RelativeLayout) findViewById(R.id.rl_number_0);
        RelativeLayout number1 = (RelativeLayout) findViewById(R.id.rl_number_1);
        RelativeLayout number2 = (RelativeLayout) findViewById(R.id.rl_number_2);
        RelativeLayout number3 = (RelativeLayout) findViewById(R.id.rl_number_3);
        RelativeLayout number4 = (RelativeLayout) findViewById(R.id.rl_number_4);
        RelativeLayout number5 = (RelativeLayout) findViewById(R.id.rl_number_5);
        RelativeLayout number6 = (RelativeLayout) findViewById(R.id.rl_number_6);
        RelativeLayout number7 = (RelativeLayout) findViewById(R.id.rl_number_7);
        RelativeLayout number8 = (RelativeLayout) findViewById(R.id.rl_number_8);
        RelativeLayout number9 = (RelativeLayout) findViewById(R.id.rl_number_9);
        RelativeLayout numberStar = (RelativeLayout) findViewById(R.id.rl_asterisk);
        RelativeLayout numberHash = (RelativeLayout) findViewById(R.id.rl_sharp);

        muteButton = (RelativeLayout) findViewById(R.id.rl_mvoip_mute);
        muteIcon = (ImageView) findViewById(R.id.iv_mvoip_mute);
        dtmfButton = (RelativeLayout) findViewById(R.id.rl_mvoip_dtmf_on);
        dtmfIcon = (ImageView) findViewById(R.id.iv_mvoip_dtmf_on);
        speakerButton = (RelativeLayout) findViewById(R.id.rl_mvoip_speaker);
        speakerIcon = (ImageView) findViewById(R.id.iv_mvoip_speaker);
        callEndButton = (RelativeLayout) findViewById(R.id.rl_mvoip_call_end);

        muteButton.setOnClickListener(buttonClickListener);
        dtmfButton.setOnClickListener(buttonClickListener);
        speakerButton.setOnClickListener(buttonClickListener);
        callEndButton.setOnClickListener(buttonClickListener);

        // Each keypad key carries its character as a string tag, which digitClickListener passes
        // to appendDtmfDigit.
        number0.setTag("0");
        number1.setTag("1");
        number2.setTag("2");
        number3.setTag("3");
        number4.setTag("4");
        number5.setTag("5");
        number6.setTag("6");
        number7.setTag("7");
        number8.setTag("8");
        number9.setTag("9");
        numberStar.setTag("*");
        numberHash.setTag("#");

        number0.setOnClickListener(digitClickListener);
        number1.setOnClickListener(digitClickListener);
        number2.setOnClickListener(digitClickListener);
        number3.setOnClickListener(digitClickListener);
        number4.setOnClickListener(digitClickListener);
        number5.setOnClickListener(digitClickListener);
        number6.setOnClickListener(digitClickListener);
        number7.setOnClickListener(digitClickListener);
        number8.setOnClickListener(digitClickListener);
        number9.setOnClickListener(digitClickListener);
        numberStar.setOnClickListener(digitClickListener);
        numberHash.setOnClickListener(digitClickListener);
    }

    private void appendDtmfDigit(String digit) {
        if (dtmfNumberInput == null)
            return;

        // The digit is echoed into the input first, then the tone is sent only when a call manager
        // exists, so typing still shows digits without a call.
        dtmfNumberInput.append(digit);

        if (call != null) {
            call.sendDtmf(digit);
        }
    }

    /**
     * Has an empty body, so a recreated screen rebuilds its display from the call manager in
     * onResume.
     */
    private void restoreState(Bundle savedInstanceState) {
    }

    /**
     * A hidden keypad uses INVISIBLE and keeps its space, while the profile area uses GONE when
     * the keypad shows.
     */
    private void setDtmfVisible(boolean visible) {
        if (visible) {
            dtmfIcon.setImageResource(R.drawable.dial_ico_dial_selected);

            dtmfNumberInput.setVisibility(View.VISIBLE);
            dtmfNumberLayout.setVisibility(View.VISIBLE);

            profileLayout.setVisibility(View.GONE);
        } else {
            dtmfIcon.setImageResource(R.drawable.dial_ico_dial_enable);

            dtmfNumberInput.setVisibility(View.INVISIBLE);
            dtmfNumberLayout.setVisibility(View.INVISIBLE);

            profileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores each argument under the key that refreshCallInfo reads back. The dtls argument goes
     * under "TLS" and the tls argument goes under "IS_WSS".
     */
    public static final void startCall(
            Activity context, String callWebrtcId, String callWebrtcPwd,
            String callWebrtcDomain, int callWebrtcPort, String nationUniqueId, String callNumber,
            String stunServer, String dtls,
            String tls, String turnServerIpv4, String turnServerIpv6, String turnServerId, String turnServerPwd
    ) {
        Intent intent = new Intent(context, MvoipAcitivity.class);
        intent.putExtra("WEBRTC_ID", callWebrtcId);
        intent.putExtra("WEBRTC_PWD", callWebrtcPwd);
        intent.putExtra("WEBRTC_SERVER_IP", callWebrtcDomain);
        intent.putExtra("WEBRTC_SERVER_PORT", callWebrtcPort);
        intent.putExtra("NATION_UNIQUE_ID", nationUniqueId);
        intent.putExtra("PHONE_NUMBER", callNumber);
        intent.putExtra("STUNSERVER", stunServer);
        intent.putExtra("TLS", dtls);
        intent.putExtra("IS_WSS", tls);
        intent.putExtra("TURN_ADDR_IP_4", turnServerIpv4);
        intent.putExtra("TURN_ADDR_IP_6", turnServerIpv6);
        intent.putExtra("TURN_ID", turnServerId);
        intent.putExtra("TURN_PWD", turnServerPwd);

        context.startActivity(intent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window and its layout params are kept in fields so onSensorChanged can change the
        // brightness. The original brightness is saved before any dimming happens.
        window = getWindow();

        // Keeps the screen on for the activity's whole lifetime; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        windowLayoutParams = getWindow().getAttributes();
        originalBrightness = windowLayoutParams.screenBrightness;

        // Base setup runs before setContentView and initViews.
        super.initActivity(savedInstanceState, false);

        if (savedInstanceState != null)
            restoreState(savedInstanceState);

        setContentView(R.layout.activity_mvoip);

        initViews();

        // Assigned last, after the views exist; refreshCallInfo in onResume uses it.
        call = app.mvoipManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop and the proximity listener, so they run only while this screen is
        // resumed.
        uiHandler.removeMessages(8012);
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Call setup runs before the sensor and the refresh loop are started.
        refreshCallInfo();

        // Any exception is ignored, so a failed registration leaves the call screen working, only
        // without dimming.
        try {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            // doNothing
        }

        // Starts the self-rescheduling refresh loop right away.
        uiHandler.sendEmptyMessage(8012);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Dims the screen and shows the screen-off layout while the proximity sensor is covered
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Holds the activity's monitor while it changes window state.
        synchronized (this) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_PROXIMITY:
                    // A reading of exactly 0 counts as covered. Any other distance restores the
                    // saved brightness, clears fullscreen and shows the normal layout.
                    if (event.values[0] == 0) {
                        // While covered, the screen is set to a very low brightness and
                        // fullscreen, and the screen-off layout is shown.
                        windowLayoutParams.screenBrightness = 0.0099f;
                        window.setAttributes(windowLayoutParams);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        screenOnLayout.setVisibility(View.GONE);
                        screenOffLayout.setVisibility(View.VISIBLE);
                    } else {
                        windowLayoutParams.screenBrightness = originalBrightness;
                        window.setAttributes(windowLayoutParams);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        screenOnLayout.setVisibility(View.VISIBLE);
                        screenOffLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
