// Stands in for org.webrtc.AudioSource (native Android WebRTC library): the microphone capture.
package org.webrtc;

public class AudioSource {
	boolean disposed;

	/**
	 * Frees nothing; only a flag.
	 */
	public void dispose() { disposed = true; }
}
