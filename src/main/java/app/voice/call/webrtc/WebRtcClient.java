/*
 * Turns each public call into a task on the shared executor, so the library is driven from one
 * thread and callers never block on it. The tasks use factory and peerConnection directly, so
 * createPeerConnectionFactory and then createPeerConnection must be called first; after that,
 * queue order lets later calls follow at once. Library callbacks arrive on the library's own
 * threads and are queued again in the same way before they change fields or reach the listener.
 */
package app.voice.call.webrtc;

import android.content.Context;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Audio peer connection over org.webrtc. All work runs on one shared executor thread, in order, and the
 * listener hears the local description before the first local ICE candidate.
 */
public class WebRtcClient {

	/**
	 * Holds the two options this client reads: useSrtp decides whether the factory encrypts media,
	 * and noAudioProcessing decides whether the audio source turns its processing off.
	 */
	public static class MediaOptions {
		public final boolean useSrtp, noAudioProcessing;

		public MediaOptions(boolean videoCallEnabled, boolean useSrtp, boolean tracing, int videoWidth, int videoHeight, int videoFps,
				int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
				String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES, boolean disableBuiltInAEC,
				boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean enableLevelControl, Object dataChannelParameters) {
			this.useSrtp = useSrtp;
			this.noAudioProcessing = noAudioProcessing;
		}
	}

	public interface WebRtcListener {
		void onPeerConnectionFactoryReady();
		void onLocalDescription(SessionDescription sdp);
		void onIceCandidate(IceCandidate candidate);
		void onIceCandidatesRemoved(IceCandidate[] candidates);
		void onPeerConnectionClosed();
		void onPeerConnectionError(String description);
		void onIceDisconnected();
		void onIceConnected();
	}

	/**
	 * Static, so all instances share one thread; daemon, so the thread alone does not keep the
	 * process alive.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "WebRtcClient");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * One observer of each kind is reused for every call made on the connection.
	 */
	private final PCObserver pcObserver = new PCObserver();
	private final SDPObserver sdpObserver = new SDPObserver();
	private PeerConnectionFactory factory;
	private PeerConnection peerConnection;
	private AudioSource audioSource;
	private AudioTrack localAudioTrack;
	private MediaOptions options;
	private WebRtcListener listener;
	/**
	 * Holds the description made by createOffer or createAnswer until setLocalDescription
	 * succeeds. It is null the rest of the time, and that is how onSetSuccess tells a local set
	 * from a remote one.
	 */
	private SessionDescription localSdp;
	/**
	 * Read only when offer and answer constraints are built, to ask for remote video or not.
	 */
	private boolean videoEnabled;

	public void setVideoEnabled(boolean enabled) { videoEnabled = enabled; }

	/** eglContext is only for video rendering, which this audio client does not do. */
	public void createPeerConnectionFactory(final Context context, MediaOptions options, WebRtcListener listener, Object eglContext) {
		// Stored on the caller's thread before queuing, because the factory task reads options and
		// listener when it runs.
		this.options = options;
		this.listener = listener;
		executor.execute(new Runnable() {
			public void run() {
				// The library must be initialized before a factory can be built.
				PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
				PeerConnectionFactory.Options factoryOptions = new PeerConnectionFactory.Options();
				// Media encryption stays on only while useSrtp is true.
				factoryOptions.disableEncryption = !WebRtcClient.this.options.useSrtp;
				factory = PeerConnectionFactory.builder().setOptions(factoryOptions).createPeerConnectionFactory();
				// Signals that createPeerConnection may be called, though a call made earlier
				// would still run after this task because the executor runs one task at a time.
				WebRtcClient.this.listener.onPeerConnectionFactoryReady();
			}
		});
	}

	/** The renderers are for video, which this audio client does not do. */
	public void createPeerConnection(Object eglContext, Object localRender, Object remoteRender, final List<PeerConnection.IceServer> iceServers) {
		executor.execute(new Runnable() {
			public void run() {
				// From here on pcObserver receives this connection's ICE events.
				peerConnection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), pcObserver);
				MediaConstraints audioConstraints = new MediaConstraints();
				// With noAudioProcessing, the goog* constraints turn off echo cancellation, gain
				// control, the high-pass filter and noise suppression at the source.
				if (options.noAudioProcessing) {
					for (String key : new String[] {"googEchoCancellation", "googAutoGainControl", "googHighpassFilter", "googNoiseSuppression"}) {
						audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(key, "false"));
					}
				}
				audioSource = factory.createAudioSource(audioConstraints);
				// The track starts enabled, so the microphone is live until setAudioState mutes
				// it.
				localAudioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
				localAudioTrack.setEnabled(true);
				// Queue order puts this ahead of any later createOffer or createAnswer task, so
				// the track is in place before negotiation.
				peerConnection.addTrack(localAudioTrack, Collections.singletonList("ARDAMS"));
			}
		});
	}

	public void createOffer() {
		executor.execute(new Runnable() {
			public void run() {
				// The result arrives in sdpObserver.onCreateSuccess, which then sets it as the
				// local description.
				peerConnection.createOffer(sdpObserver, sdpConstraints());
			}
		});
	}

	public void createAnswer() {
		executor.execute(new Runnable() {
			public void run() {
				// Runs after any earlier setRemoteDescription task, since tasks run in call order.
				peerConnection.createAnswer(sdpObserver, sdpConstraints());
			}
		});
	}

	public void setRemoteDescription(final SessionDescription sdp) {
		executor.execute(new Runnable() {
			public void run() {
				// Success comes back through onSetSuccess just as a local set does; localSdp is
				// null then, so nothing reaches the listener.
				peerConnection.setRemoteDescription(sdpObserver, sdp);
			}
		});
	}

	public void addRemoteIceCandidate(final IceCandidate candidate) {
		executor.execute(new Runnable() {
			public void run() {
				// Queued like every other call, so it runs after any setRemoteDescription made
				// before it.
				peerConnection.addIceCandidate(candidate);
			}
		});
	}

	/** 1 enables the microphone, 2 mutes it. */
	public void setAudioState(final int state) {
		executor.execute(new Runnable() {
			public void run() {
				// Any state other than 1 mutes, not only 2; before the connection exists the track
				// is null and the call does nothing.
				if (localAudioTrack != null) localAudioTrack.setEnabled(state == 1);
			}
		});
	}

	public void close() {
		executor.execute(new Runnable() {
			public void run() {
				// Disposal runs in the reverse order of creation: the connection, then the audio
				// source, then the factory.
				if (peerConnection != null) peerConnection.dispose();
				if (audioSource != null) audioSource.dispose();
				if (factory != null) factory.dispose();
				peerConnection = null;
				// With the track cleared, a later setAudioState does nothing.
				localAudioTrack = null;
				// Reported from the executor thread, after disposal, like every other listener
				// callback here.
				listener.onPeerConnectionClosed();
			}
		});
	}

	/**
	 * Audio is always requested and video only when setVideoEnabled(true) came earlier; with video
	 * off, the pair reads OfferToReceiveVideo=false.
	 */
	private MediaConstraints sdpConstraints() {
		MediaConstraints constraints = new MediaConstraints();
		constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
		constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(videoEnabled)));
		return constraints;
	}

	private class SDPObserver implements SdpObserver {
		@Override
		public void onCreateSuccess(final SessionDescription sdp) {
			// Queued so the set runs on the executor thread; the same sdpObserver then gets
			// onSetSuccess or onSetFailure.
			executor.execute(new Runnable() {
				public void run() {
					// Kept so onSetSuccess can hand exactly this description to the listener.
					localSdp = sdp;
					peerConnection.setLocalDescription(sdpObserver, sdp);
				}
			});
		}

		// Called for the local and the remote description; the local one is handed on once set.
		@Override
		public void onSetSuccess() {
			executor.execute(new Runnable() {
				public void run() {
					// A null here means the success was for a remote description, which is not
					// reported.
					if (localSdp == null) return;
					listener.onLocalDescription(localSdp);
					// Cleared so a later remote-description success is not taken for this local
					// one.
					localSdp = null;
				}
			});
		}

		@Override
		public void onCreateFailure(String error) { reportError("createSDP error: " + error); }

		@Override
		public void onSetFailure(String error) { reportError("setSDP error: " + error); }
	}

	/**
	 * Only candidate and ICE connection-state events are passed on; the other callbacks do
	 * nothing.
	 */
	private class PCObserver implements PeerConnection.Observer {
		@Override
		public void onIceCandidate(final IceCandidate candidate) {
			// Queued, so it reaches the listener after any listener task already waiting.
			executor.execute(new Runnable() {
				public void run() { listener.onIceCandidate(candidate); }
			});
		}

		@Override
		public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
			executor.execute(new Runnable() {
				public void run() { listener.onIceCandidatesRemoved(candidates); }
			});
		}

		@Override
		public void onIceConnectionChange(final PeerConnection.IceConnectionState state) {
			executor.execute(new Runnable() {
				public void run() {
					// Only CONNECTED, DISCONNECTED and FAILED reach the listener. FAILED arrives
					// as an error string, and states such as CHECKING, COMPLETED and CLOSED are
					// dropped.
					if (state == PeerConnection.IceConnectionState.CONNECTED) listener.onIceConnected();
					else if (state == PeerConnection.IceConnectionState.DISCONNECTED) listener.onIceDisconnected();
					else if (state == PeerConnection.IceConnectionState.FAILED) reportError("ICE connection failed.");
				}
			});
		}

		@Override
		public void onSignalingChange(PeerConnection.SignalingState state) {}

		@Override
		public void onIceConnectionReceivingChange(boolean receiving) {}

		@Override
		public void onIceGatheringChange(PeerConnection.IceGatheringState state) {}

		@Override
		public void onAddStream(MediaStream stream) {}

		@Override
		public void onRemoveStream(MediaStream stream) {}

		@Override
		public void onDataChannel(DataChannel dataChannel) {}

		@Override
		public void onRenegotiationNeeded() {}
	}

	/**
	 * Even when called from a task already on the executor, this queues one more task, so the
	 * error lands behind any events already waiting.
	 */
	private void reportError(final String description) {
		executor.execute(new Runnable() {
			public void run() { listener.onPeerConnectionError(description); }
		});
	}
}
