/*
 * Six no-argument callbacks, one for each change in call state, none returning a value.
 */
package voip.call;

/** Incoming-call events from InboundCallManager to its screen. */
public interface CallEventListener {
	void onCallRinging();
	void onCallEnded();
	void onCallConnected();
	void onCallAnswered();
	void onCallHeld();
	void onCallResumed();
}
