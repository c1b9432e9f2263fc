/*
 * Drives the incoming-call screen for the shared InboundCallManager held in callSession. onCreate
 * sets the lock-screen and keep-screen-on flags, records the window brightness, takes the session
 * and binds the views. Each onResume calls refreshCallUi, registers the proximity listener and
 * starts a handler loop on message 8012 that rewrites the call-state text; onPause stops both. The
 * session's ended callback closes the screen, and hangUp detaches the control buttons before
 * asking the session to finish the call.
 */
package com.garsarix.android.fragment.activitys.inbound;

import android.app.KeyguardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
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

import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryItem;
import com.garsarix.android.widget.AnswerView;

import app.util.DeviceInfo;
import app.util.PhoneFormatter;
import app.util.PhoneUtils;
import voip.call.CallEventListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Incoming-call screen for AppApplication.inboundManager. It offers answer and reject first, then
 * mute, speaker, DTMF keypad and end-call controls. It shows a live call-state line and blanks the
 * display when the proximity sensor reports near.
 */
public class InboundCalling extends BaseFragmentActivity implements SensorEventListener {

    /**
     * Keypad toggle state, flipped by the DTMF button and passed to setDtmfMode.
     */
    private boolean dtmfOn = false;
    /**
     * Assigned once in onCreate from app.inboundManager. Every use checks for null, so the screen
     * still draws without a session.
     */
    private InboundCallManager callSession         = null;
    /**
     * Grows by 0.1 each 50 ms tick. (int) dotPhase % 3 gives 0, 1 or 2 dots, each count lasting
     * ten ticks; at 2.3, two dots are shown.
     */
    private float dotPhase = 0;

    /**
     * Captured in onCreate before any proximity change, and written back when the sensor reports
     * far.
     */
    private float originalBrightness;
    private Window window;
    /**
     * The same attributes object is changed and reapplied for each brightness switch.
     */
    private WindowManager.LayoutParams windowParams;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    private LinearLayout baseLayout = null;
    private LinearLayout profileLayout = null;

    private LinearLayout dtmfNumberLayout = null;
    private RelativeLayout screenOnLayout  = null;
    private LinearLayout screenOffLayout = null;

    private EditText dtmfNumberInput = null;

    private RelativeLayout muteButton = null;
    private RelativeLayout dtmfButton   = null;
    private RelativeLayout speakerButton =  null;
    private RelativeLayout endCallButton = null;

    private ImageView muteIcon = null;
    private ImageView dtmfIcon  = null;
    private ImageView speakerIcon = null;

    private TextView userNameView   = null;
    private TextView callNumberView = null;
    private ImageView countryFlagView  = null;
    private TextView callStateView  = null;
    private ImageView  profilePhotoView  = null;

    private AnswerView answerView = null;

    private void answerCall() {
        if( callSession != null ) {
            callSession.answerCall();
        }
    }

    /**
     * The four control listeners are removed first, so further taps cannot reach finishCall again.
     * The keypad is then hidden. The mode is "1" when rejecting from the answer view and "0" from
     * the end-call button. Without a session, nothing happens.
     */
    private void hangUp(String mode) {

        if( callSession != null ) {
            endCallButton.setOnClickListener(null);
            muteButton.setOnClickListener(null);
            speakerButton.setOnClickListener(null);
            dtmfButton.setOnClickListener(null);

            setDtmfMode( false );

            callSession.finishCall( mode );
        }
    }


    /**
     * Android 8.1 and later use the activity's own show-when-locked and turn-screen-on calls. 8.0
     * uses window flags plus a keyguard dismiss request. Older releases rely on
     * FLAG_DISMISS_KEYGUARD. Every branch but the first, and the final flag, use the window field,
     * so it must be set before this runs.
     */
    private void setupLockScreenFlags() {

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }


        //Keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must precede setupLockScreenFlags, which uses this field.
        window = getWindow();

        setupLockScreenFlags();

        windowParams = getWindow().getAttributes();
        // Read before any sensor event can change the brightness. The system-default value (-1) is
        // restored the same way as an explicit one.
        originalBrightness = windowParams.screenBrightness;

        super.initActivity(savedInstanceState, false);

        if (savedInstanceState != null) restoreState( savedInstanceState );

        setContentView(R.layout.activity_inbound);

        callSession = app.inboundManager;

        bindViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Runs on every onResume, so its view changes are reapplied after each return to the screen.
     * The session's listener is set again each time. An unanswered call shows the answer view
     * unless the intent carries ACCEPT=true, in which case it answers at once and shows the
     * controls. onNewIntent replaces the intent, so a new ACCEPT extra is seen here.
     */
    private void refreshCallUi() {


        if( callSession == null ) return;

        callSession.setCallbackListener( callEventListener );

        if( !callSession.answered ) {

            if (!getIntent().getBooleanExtra("ACCEPT", false)) {
                answerView.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
            } else {
                answerCall();
                answerView.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
            }

        } else {
            answerView.setVisibility(View.GONE);
            baseLayout.setVisibility(View.VISIBLE);
        }

        // Posted to the main-thread handler, so the icons update after this method returns, from
        // the session's current speaker and mute state.
        timerHandler.post(new Runnable() {

            @Override
            public void run() {
                speakerIcon.setImageResource(
                        callSession.isSpeakerOn() ?
                                R.drawable.dial_ico_speaker_bluetooth_selected :
                                R.drawable.dial_ico_speaker_bluetooth_enable
                );

                muteIcon.setImageResource(
                        callSession.isMuted() ?
                                R.drawable.dial_ico_mute_selected :
                                R.drawable.dial_ico_mute_enable
                );

            }
        });

        CountryItem countryItem = null;

        // The caller id is used as an alpha-3 key into the country table. With no id or no match,
        // the flag image is left as laid out.
        if(null !=callSession.getCallerUniqueId() ) {
            countryItem = countryManager.countriesByAlpha3.get(callSession.getCallerUniqueId());
        }


        if( countryItem != null ) {
            countryFlagView.setImageResource( countryManager.getFlagResource( countryItem.alpha3 ) );
        }

        // Without a number, the name, number and photo views keep their layout defaults.
        if( callSession.getPhoneNumber() == null ) return;

        // A non-empty caller id with the number "0" is shown as no information, and the flag and
        // name are hidden.
        if( !TextUtils.isEmpty( callSession.getCallerUniqueId()) &&  callSession.getPhoneNumber().equals("0") ) {
            countryFlagView.setVisibility(View.GONE);
            userNameView.setVisibility(View.INVISIBLE);
            callNumberView.setText( getString(R.string.no_information) );
        } else {

            String phoneNumber = PhoneUtils.normalizeNumber( callSession.getPhoneNumber() );

            // Contacts are keyed "id@number", with "@number" as a fallback for entries without an
            // id. For example, id "X" and normalized number "0101234" give "X@0101234", then
            // "@0101234". A null id formats as "null".
            String key = String.format("%s@%s", callSession.getCallerUniqueId(), phoneNumber );
            String fallbackKey = String.format("%s@%s", "", phoneNumber );


            // The number is formatted for the caller's country when one was found, otherwise for
            // the device's country.
            callNumberView.setText( PhoneFormatter.format(
                    callSession.getPhoneNumber(),
                    callSession.getPhoneNumber(),
                    countryItem != null ? countryItem.alpha2 : DeviceInfo.getCountryIso(this)) );

            ContactInfo contactInfo = null;

            // Looks up the exact key first, then the fallback. With neither, the name is hidden
            // and the default photo is shown.
            if(!contacts.containsKey(key)) {
                if(contacts.containsKey(fallbackKey)) {

                    contactInfo = contacts.get(fallbackKey);

                    userNameView.setText(contactInfo.getUserName());
                    profilePhotoView.setImageResource(R.drawable.cm_etc_profile_photo_circle);

                    // A contact id above -1 links to a contacts row. Its photo is loaded
                    // circle-cropped, with the default image while loading or on error.
                    if( contactInfo.getContactId() > -1 ) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactInfo.getContactId());
                        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                        requestManager.setDefaultRequestOptions(
                                RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.cm_etc_profile_photo_circle)
                                        .error(R.drawable.cm_etc_profile_photo_circle)
                        );
                        requestManager.load(uri).into(profilePhotoView);
                    }
                } else {
                    userNameView.setVisibility(View.INVISIBLE);
                    profilePhotoView.setImageResource( R.drawable.cm_etc_profile_photo_circle );
                }
            } else {
                contactInfo = contacts.get(key);

                userNameView.setText(contactInfo.getUserName());
                profilePhotoView.setImageResource( R.drawable.cm_etc_profile_photo_circle );

                if( contactInfo.getContactId() > -1 ) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactInfo.getContactId());
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                    requestManager.setDefaultRequestOptions(
                            RequestOptions.circleCropTransform()
                                    .placeholder(R.drawable.cm_etc_profile_photo_circle)
                                    .error(R.drawable.cm_etc_profile_photo_circle)
                    );
                    requestManager.load(uri).into(profilePhotoView);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next refreshCallUi reads the new extras.
        setIntent(intent);
    }

    /**
     * Only the ended event acts: it closes the screen. The other events leave the display to the
     * polling loop.
     */
    private CallEventListener callEventListener = new CallEventListener() {

        @Override
        public void onCallRinging() {

        }

        @Override
        public void onCallEnded() {
            finish();
        }

        @Override
        public void onCallConnected() {

        }

        @Override
        public void onCallAnswered() {
        }

        @Override
        public void onCallHeld() {

        }

        @Override
        public void onCallResumed() {
        }
    };

    /**
     * Self-rescheduling loop on message 8012. With no session, it blanks the state text and polls
     * again after 500 ms. With a session, state 3 or higher shows the end message, 2 shows elapsed
     * time, and below 2 shows the connecting message. It then reposts after 50 ms.
     */
    private Handler timerHandler = new Handler( Looper.getMainLooper() ) {

        @Override
        public void handleMessage(Message msg) {

            if( msg.what == 8012 ) {

                String callState = "";

                if (callSession == null) {
                    if( callStateView != null ) callStateView.setText(callState);
                    timerHandler.sendEmptyMessageDelayed(8012, 500);
                } else {
                    dotPhase += 0.1;

                    if (callSession.getCallState() >= 3) {
                        callState = getString(R.string.call_end_msg);
                    } else if ( callSession.getCallState() == 2) {
                        // Whole seconds since the session's answer time. For example, 75,400 ms
                        // elapsed gives 75.
                        int timeSec = (int) ((System.currentTimeMillis() - callSession.getAnswerTime()) / 1000);
                        callState = PhoneUtils.formatDuration(timeSec);
                    } else if ( callSession.getCallState() < 2) {
                        callState = getString(R.string.call_connection_msg);
                    }

                    // Animated trailing dots while the call is not in progress
                    if ( callSession.getCallState() != 2)
                        for (int i = 0; i < ((int) dotPhase) % 3; i++) callState = callState + ".";

                    callStateView.setText(callState);

                    timerHandler.sendEmptyMessageDelayed(8012, 50);
                }
            }
        }
    };

    /**
     * getDefaultSensor may return null on devices without a proximity sensor, and onResume wraps
     * registration in a try. The control area stays hidden until refreshCallUi or an answer shows
     * it.
     */
    private void bindViews() {

        mSensorManager =  (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        screenOnLayout    = (RelativeLayout) findViewById( R.id.rl_mvoip_screen_on );
        screenOffLayout = (LinearLayout) findViewById( R.id.ll_mvoip_screen_off );

        dtmfNumberInput = (EditText) findViewById( R.id.et_mvoip_dtmf_number );
        dtmfNumberLayout = (LinearLayout) findViewById( R.id.ll_dtmf_number );
        profileLayout = (LinearLayout) findViewById( R.id.ll_profile );

        baseLayout = (LinearLayout) findViewById( R.id.ll_base );
        baseLayout.setVisibility(View.GONE);

        userNameView      = (TextView) findViewById( R.id.tv_username );
        callNumberView   = (TextView) findViewById( R.id.tv_call_number );
        countryFlagView  = (ImageView) findViewById(R.id.iv_call_country);
        callStateView     = (TextView) findViewById( R.id.tv_call_state );
        profilePhotoView = (ImageView) findViewById( R.id.iv_pic );

        answerView = (AnswerView) findViewById(R.id.rl_mvoip_answer_layout);
        answerView.setOnAnswerListener( answerListener );

        RelativeLayout numberLayout0 = (RelativeLayout) findViewById( R.id.rl_number_0 );
        RelativeLayout numberLayout1 = (RelativeLayout) findViewById( R.id.rl_number_1 );
        RelativeLayout numberLayout2 = (RelativeLayout) findViewById( R.id.rl_number_2 );
        RelativeLayout numberLayout3 = (RelativeLayout) findViewById( R.id.rl_number_3 );
        RelativeLayout numberLayout4 = (RelativeLayout) findViewById( R.id.rl_number_4 );
        RelativeLayout numberLayout5 = (RelativeLayout) findViewById( R.id.rl_number_5 );
        RelativeLayout numberLayout6 = (RelativeLayout) findViewById( R.id.rl_number_6 );
        RelativeLayout numberLayout7 = (RelativeLayout) findViewById( R.id.rl_number_7 );
        RelativeLayout numberLayout8 = (RelativeLayout) findViewById( R.id.rl_number_8 );
        RelativeLayout numberLayout9 = (RelativeLayout) findViewById( R.id.rl_number_9 );
        RelativeLayout asteriskLayout = (RelativeLayout) findViewById( R.id.rl_asterisk );
        RelativeLayout sharpLayout = (RelativeLayout) findViewById( R.id.rl_sharp );

        muteButton = (RelativeLayout)  findViewById( R.id.rl_mvoip_mute );
        muteIcon   = (ImageView) findViewById( R.id.iv_mvoip_mute );

        dtmfButton = (RelativeLayout)  findViewById( R.id.rl_mvoip_dtmf_on );
        dtmfIcon   = (ImageView) findViewById( R.id.iv_mvoip_dtmf_on );

        speakerButton = (RelativeLayout)  findViewById( R.id.rl_mvoip_speaker );
        speakerIcon   = (ImageView) findViewById( R.id.iv_mvoip_speaker );

        endCallButton = (RelativeLayout)  findViewById( R.id.rl_mvoip_call_end );

        muteButton.setOnClickListener( controlClickListener );
        dtmfButton.setOnClickListener( controlClickListener );
        speakerButton.setOnClickListener( controlClickListener );
        endCallButton.setOnClickListener( controlClickListener );

        // Each tag is the DTMF character that keypadClickListener passes to appendDigit.
        numberLayout0.setTag( "0" );
        numberLayout1.setTag( "1" );
        numberLayout2.setTag( "2" );
        numberLayout3.setTag( "3" );
        numberLayout4.setTag( "4" );
        numberLayout5.setTag( "5" );
        numberLayout6.setTag( "6" );
        numberLayout7.setTag( "7" );
        numberLayout8.setTag( "8" );
        numberLayout9.setTag( "9" );
        asteriskLayout.setTag( "*" );
        sharpLayout.setTag( "#" );

        numberLayout0.setOnClickListener( keypadClickListener );
        numberLayout1.setOnClickListener( keypadClickListener );
        numberLayout2.setOnClickListener( keypadClickListener );
        numberLayout3.setOnClickListener( keypadClickListener );
        numberLayout4.setOnClickListener( keypadClickListener );
        numberLayout5.setOnClickListener( keypadClickListener );
        numberLayout6.setOnClickListener( keypadClickListener );
        numberLayout7.setOnClickListener( keypadClickListener );
        numberLayout8.setOnClickListener( keypadClickListener );
        numberLayout9.setOnClickListener( keypadClickListener );
        asteriskLayout.setOnClickListener( keypadClickListener );
        sharpLayout.setOnClickListener( keypadClickListener );
    }

    /**
     * Answering hides the answer view before showing the control area. Rejecting hangs up with
     * mode "1".
     */
    private AnswerView.OnAnswerListener answerListener = new AnswerView.OnAnswerListener() {

        @Override
        public void onAnswer() {
            answerView.setVisibility(View.GONE);
            answerCall();
            baseLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReject() {
            answerView.setVisibility(View.GONE);
            hangUp(  "1" );
        }
    };

    /**
     * Mute and speaker switch the microphone and the audio route, then show the new state, and do
     * nothing without a session. The DTMF button toggles the keypad. End call hangs up with mode "0".
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch ( view.getId() ) {

                case R.id.rl_mvoip_mute  :
                    if( callSession  != null) {
                        // Toggles against the microphone state and then reads it back, so the icon
                        // shows what the session reports.
                        callSession.setMute(!callSession.isMicrophoneMuted());
                        muteIcon.setImageResource(
                            callSession.isMicrophoneMuted() ?
                                R.drawable.dial_ico_mute_selected :
                                R.drawable.dial_ico_mute_enable
                            );
                    } else return;
                    break;

                case R.id.rl_mvoip_speaker  :
                    if( callSession  != null) {
                        callSession.setSpeaker(!callSession.isSpeakerOn());
                        speakerIcon.setImageResource(
                                callSession.isSpeakerOn() ?
                                        R.drawable.dial_ico_speaker_bluetooth_selected :
                                        R.drawable.dial_ico_speaker_bluetooth_enable
                                );
                    } else return;
                    break;

                // Only flips the keypad. It returns without touching the session.
                case R.id.rl_mvoip_dtmf_on    :
                    dtmfOn = !dtmfOn;
                    setDtmfMode( dtmfOn );
                    return;

                case R.id.rl_mvoip_call_end :
                    hangUp(  "0" );
                    return;
            }
        }
    };

    View.OnClickListener keypadClickListener = new  View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            appendDigit( tag );
        }
    };

    /**
     * Echoes the digit into the field, then sends it as a tone. Without a session, the digit is
     * only echoed; without the field, nothing happens.
     */
    private void appendDigit(String digit ) {

        if( dtmfNumberInput == null ) return;
        dtmfNumberInput.append( digit );

        if( callSession != null )
            callSession.sendDtmf( digit );
    }

    private void restoreState(Bundle savedInstanceState)
    {

    }

    /**
     * Stops the state loop and the proximity listener. onResume starts both again, so only one
     * 8012 message is pending at a time.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Removing pending 8012 messages stops the loop; otherwise it would keep posting while the
        // screen is hidden.
        timerHandler.removeMessages( 8012 );
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCallUi();

        // A failed registration is ignored, so the call screen still works without proximity
        // blanking.
        try {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch ( Exception e ) {

        }
        // Starts the loop with no delay; each tick schedules the next one.
        timerHandler.sendEmptyMessage( 8012 );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The keypad and its number field take the profile area's place. When hidden, they use
     * INVISIBLE, so their space stays reserved.
     */
    private void setDtmfMode( boolean selected ) {

        if( selected ) {
            dtmfIcon.setImageResource( R.drawable.dial_ico_dial_selected );
            dtmfNumberInput.setVisibility( View.VISIBLE );
            dtmfNumberLayout.setVisibility( View.VISIBLE );
            profileLayout.setVisibility(View.GONE);
        } else {
            dtmfIcon.setImageResource( R.drawable.dial_ico_dial_enable );
            dtmfNumberInput.setVisibility( View.INVISIBLE );
            dtmfNumberLayout.setVisibility( View.INVISIBLE );
            profileLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Serializes brightness and layout switches on the activity object.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

                // Dim the screen and show the blank layout while held to the ear
                if (event.values[0] == 0) {
                    windowParams.screenBrightness = 0.0099f;
                    window.setAttributes(windowParams);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    screenOnLayout.setVisibility(View.GONE);
                    screenOffLayout.setVisibility(View.VISIBLE);
                } else {
                    windowParams.screenBrightness = originalBrightness;
                    window.setAttributes(windowParams);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    screenOnLayout.setVisibility(View.VISIBLE);
                    screenOffLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
