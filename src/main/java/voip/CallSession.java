/*
 * Wraps SipProvider for a single call and turns its callbacks into app events. dial records the
 * call's details, marks the session busy, and asks the provider to prepare and then either invite
 * or handle an inbound call. Later provider callbacks move status forward, play or stop the ring
 * tone, and forward events to the listener chosen by the incoming flag. Only onDisconnected clears
 * busy and resets the speaker. start must precede dial, and each direction needs its listener set
 * before its events arrive.
 */
package voip;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import app.sip.SipProvider;
import app.util.Logger;
import app.voice.call.CallListener;

/**
 * The call engine: one call at a time over SipProvider. Status: 0 connecting, 1 ringing,
 * 2 in call, 3 ended. Events go to the listener set for the current call's direction.
 */
public class CallSession implements CallListener {

	private static final String TAG = "CallSession";

	private final Context context;
	private final SipProvider provider;
	private final AudioManager audioManager;
	/**
	 * Index 0 holds the outgoing listener and index 1 the incoming one.
	 */
	private final CallEventListener[] listeners = new CallEventListener[2];
	private MediaPlayer player;
	private String ringUri, deviceId, callerUniqueId, phoneNumber;
	private boolean incoming, busy, muted, logging;
	private int status = 0;

	public CallSession(Context context, String organization, String userAgent) {
		this.context = context;
		provider = new SipProvider(context, organization, userAgent);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setLoggingEnabled(boolean enabled) { logging = enabled; }

	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

	public void start() { provider.start(); }

	public void stop() {
		// The ring player is released before the provider stops, so no tone keeps looping.
		stopRing();
		provider.stop();
	}

	public boolean isBusy() { return busy; }

	public void setEventListener(boolean incoming, CallEventListener listener) { listeners[incoming ? 1 : 0] = listener; }

	/** Registers with the SIP server, then sends the INVITE (outgoing) or waits for the server's INVITE (incoming). */
	public void dial(boolean incoming, String ringUri, String id, String pwd, String host, int port, String uniqueId, String number,
			String stun, String dtls, String tls, String turn, String turnIpv6, String turnId, String turnPwd) {
		this.incoming = incoming;
		this.ringUri = ringUri;
		callerUniqueId = uniqueId;
		phoneNumber = number;
		// Reset for each call, because the same object is reused across calls.
		status = 0;
		busy = true;
		muted = false;
		log((incoming ? "incoming " : "outgoing ") + uniqueId + " " + number);
		// The provider is prepared first, so the invite or inbound handling uses these settings.
		provider.prepareCall(id, host, number, port, host, port, port, id, 0, stun, pwd, this, dtls, tls, turn, turnIpv6, turnId, turnPwd);
		if (incoming) provider.inboundCall(null);
		else provider.inviteCall();
	}

	public void answer() {
		stopRing();
		provider.accept(false);
	}

	public void hangUp() {
		stopRing();
		provider.endCall();
	}

	public int getCallState() { return status; }

	/** Epoch ms the call was connected, 0 before. */
	public long getAnswerTime() { return provider.getCallStartTime(); }

	public String getCallerUniqueId() { return callerUniqueId; }

	public String getPhoneNumber() { return phoneNumber; }

	public boolean isCallActive() { return busy; }

	/**
	 * A digit goes as an in-call text body of Signal and Duration lines, so digit 5 sends
	 * "Signal=5".
	 */
	public void sendDtmf(String digit) { provider.sendText("Signal=" + digit + "\r\nDuration=160\r\n"); }

	public void setMute(boolean on) {
		muted = on;
		// The provider takes "mic enabled" rather than "muted", so it gets the opposite flag.
		provider.setMicEnabled(!on);
	}

	public void setSpeaker(boolean on) { audioManager.setSpeakerphoneOn(on); }

	/** Whether the microphone is muted (what the screens' mute icon shows). */
	public boolean isMuted() { return muted; }

	/** Whether the speaker is on (what the screens' speaker icon shows). */
	public boolean isSpeakerOn() { return audioManager.isSpeakerphoneOn(); }

	private CallEventListener listener() { return listeners[incoming ? 1 : 0]; }

	private void log(String msg) {
		if (logging) Logger.debug(TAG, deviceId + " " + msg);
	}

	private void startRing() {
		// Returns early while a player exists, so repeated ringing callbacks do not stack players;
		// it also returns when no tone was given.
		if (player != null || ringUri == null) return;
		try {
			player = new MediaPlayer();
			// Incoming calls play the tone as a ringtone; outgoing ones play it as call
			// signalling.
			player.setAudioAttributes(new AudioAttributes.Builder().setUsage(incoming ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).build());
			player.setDataSource(context, Uri.parse(ringUri));
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// A failure is logged and the call goes on without a tone; because player is already
			// set, later starts are skipped until stopRing releases it.
			Logger.error(TAG, e.toString(), e);
		}
	}

	private void stopRing() {
		if (player != null) {
			player.release();
			// Clearing the field lets the next call create a fresh player.
			player = null;
		}
	}

	@Override
	public void onConnected() { listener().onStateChanged(); }

	@Override
	public void onRegistered() { listener().onRegistered(); }

	@Override
	public void onRinging() {
		status = 1;
		// Both directions ring here: the incoming side with ringtone usage, the outgoing side with
		// the same ringUri as signalling.
		startRing();
		if (incoming) listener().onIncomingCall();
		else listener().onStateChanged();
	}

	@Override
	public void onSessionProgress() { listener().onStateChanged(); }

	@Override
	public void onCallStarted() {
		status = 2;
		stopRing();
		// endCellularCall is always sent before onAnswered when the call connects.
		listener().endCellularCall();
		listener().onAnswered();
	}

	@Override
	public void onCallEnding() {
		status = 3;
		stopRing();
		listener().onStateChanged();
	}

	/** Reported once per call. */
	@Override
	public void onDisconnected() {
		status = 3;
		stopRing();
		// busy guards against a repeated disconnect: only the first one after dial resets the
		// speaker and sends onCallEnded.
		if (!busy) return;
		busy = false;
		// Switched off so the next call starts with the speaker off.
		audioManager.setSpeakerphoneOn(false);
		log("ended");
		listener().onCallEnded();
	}
}
