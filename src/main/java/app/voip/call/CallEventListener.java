/*
 * Callbacks a screen implements to follow a call's state, including hold and resume.
 */
package app.voip.call;

/** Outgoing-call events from MvoipCallManager to its screen. */
public interface CallEventListener {
	void onCallStarted();
	void onCallRinging();
	void onCallConnected();
	void onCallEnded();
	void onCallHeld();
	void onCallResumed();
}
