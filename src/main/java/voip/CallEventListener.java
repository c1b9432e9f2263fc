/*
 * Callbacks that CallSession sends to whichever listener matches the current call's direction.
 */
package voip;

/** Events of the call engine (CallSession) to the call managers. */
public interface CallEventListener {
	void endCellularCall();
	void onRegistered();
	void onAnswered();
	void onCallEnded();
	void onIncomingCall();
	void onStateChanged();
}
