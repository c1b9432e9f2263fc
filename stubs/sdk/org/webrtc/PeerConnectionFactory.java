// Stands in for org.webrtc.PeerConnectionFactory (native Android WebRTC library).
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
	private static boolean initialized;

	public static class InitializationOptions {
		public static Builder builder(Context context) { return new Builder(); }

		public static class Builder {
			public InitializationOptions createInitializationOptions() { return new InitializationOptions(); }
		}
	}

	public static class Options {
		public boolean disableEncryption;
	}

	public static class Builder {
		private Options options = new Options();

		public Builder setOptions(Options options) {
			this.options = options;
			return this;
		}

		public PeerConnectionFactory createPeerConnectionFactory() {
			if (!initialized) throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
			return new PeerConnectionFactory(options);
		}
	}

	private final Options options;
	private boolean disposed;

	private PeerConnectionFactory(Options options) { this.options = options; }

	/**
	 * Ignores its options and loads no native library; it only sets the flag that the builder
	 * checks.
	 */
	public static void initialize(InitializationOptions options) { initialized = true; }

	public static Builder builder() { return new Builder(); }

	public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
		return disposed ? null : new PeerConnection(observer, !options.disableEncryption);
	}

	public AudioSource createAudioSource(MediaConstraints constraints) { return new AudioSource(); }

	public AudioTrack createAudioTrack(String id, AudioSource source) { return new AudioTrack(); }

	public void dispose() { disposed = true; }
}
