// Stands in for org.webrtc.MediaStreamTrack (native Android WebRTC library).
package org.webrtc;

public class MediaStreamTrack {
	private boolean enabled = true;

	public boolean enabled() { return enabled; }

	/**
	 * Always returns true; only a flag.
	 */
	public boolean setEnabled(boolean enable) {
		enabled = enable;
		return true;
	}
}
