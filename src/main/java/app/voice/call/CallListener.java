/*
 * Callbacks for each stage of a call, from connection and registration through ringing to the
 * call's end.
 */
package app.voice.call;

/** Call events from app.sip.SipProvider. */
public interface CallListener {
	void onConnected();
	void onRegistered();
	void onRinging();
	void onSessionProgress();
	void onCallStarted();
	void onCallEnding();
	void onDisconnected();
}
