// Stands in for org.webrtc.SdpObserver (native Android WebRTC library).
package org.webrtc;

public interface SdpObserver {
	void onCreateSuccess(SessionDescription sdp);
	void onSetSuccess();
	void onCreateFailure(String error);
	void onSetFailure(String error);
}
