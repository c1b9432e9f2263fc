// Stands in for org.webrtc.PeerConnection (native Android WebRTC library). No media flows: it writes
// a local audio SDP (an offer, or an answer to the remote offer) and gathers one loopback host
// candidate, and reports them through SdpObserver and Observer as the real library does.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
	public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

	public enum IceGatheringState { NEW, GATHERING, COMPLETE }

	public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

	public interface Observer {
		void onSignalingChange(SignalingState newState);
		void onIceConnectionChange(IceConnectionState newState);
		void onIceConnectionReceivingChange(boolean receiving);
		void onIceGatheringChange(IceGatheringState newState);
		void onIceCandidate(IceCandidate candidate);
		void onIceCandidatesRemoved(IceCandidate[] candidates);
		void onAddStream(MediaStream stream);
		void onRemoveStream(MediaStream stream);
		void onDataChannel(DataChannel dataChannel);
		void onRenegotiationNeeded();
	}

	public static class IceServer {
		public final String uri, username, password;

		private IceServer(String uri, String username, String password) {
			this.uri = uri;
			this.username = username;
			this.password = password;
		}

		public static Builder builder(String uri) { return new Builder(uri); }

		public static class Builder {
			private final String uri;
			private String username = "", password = "";

			private Builder(String uri) { this.uri = uri; }

			public Builder setUsername(String username) {
				this.username = username;
				return this;
			}

			public Builder setPassword(String password) {
				this.password = password;
				return this;
			}

			public IceServer createIceServer() { return new IceServer(uri, username, password); }
		}
	}

	public static class RTCConfiguration {
		public List<IceServer> iceServers;

		public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private final Observer observer;
	private final boolean encrypted;
	private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
	private final String ufrag = token(4), pwd = token(24);
	private final int port = 49152 + RANDOM.nextInt(16000);
	private SessionDescription local, remote;
	private IceConnectionState iceState = IceConnectionState.NEW;
	private String mid = "0";

	PeerConnection(Observer observer, boolean encrypted) {
		this.observer = observer;
		this.encrypted = encrypted;
	}

	/**
	 * Calls back synchronously on the caller's thread; the native library reports results
	 * asynchronously.
	 */
	public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
		sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, localSdp(null)));
	}

	public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
		if (remote == null || remote.type != SessionDescription.Type.OFFER) sdpObserver.onCreateFailure("CreateAnswer: no remote offer");
		else sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, localSdp(remote.description)));
	}

	/**
	 * Reports the candidate and both gathering changes before returning; the native library
	 * gathers asynchronously afterwards.
	 */
	public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
		local = sdp;
		sdpObserver.onSetSuccess();
		observer.onIceGatheringChange(IceGatheringState.GATHERING);
		observer.onIceCandidate(new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0 ufrag " + ufrag));
		observer.onIceGatheringChange(IceGatheringState.COMPLETE);
		checkIce();
	}

	/**
	 * Accepts any description unparsed; the native library calls onSetFailure for SDP it cannot
	 * parse.
	 */
	public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
		remote = sdp;
		sdpObserver.onSetSuccess();
		checkIce();
	}

	/**
	 * Returns true even with no remote description set, where the native library rejects the
	 * candidate.
	 */
	public boolean addIceCandidate(IceCandidate candidate) {
		remoteCandidates.add(candidate);
		checkIce();
		return true;
	}

	public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) { return new RtpSender(); }

	public void dispose() { iceState = IceConnectionState.CLOSED; }

	// Connected once both descriptions and a remote candidate are known.
	private void checkIce() {
		// Reaches CONNECTED with no connectivity check, so an unreachable candidate still
		// connects.
		if (iceState != IceConnectionState.NEW || local == null || remote == null || remoteCandidates.isEmpty()) return;
		observer.onIceConnectionChange(iceState = IceConnectionState.CHECKING);
		observer.onIceConnectionChange(iceState = IceConnectionState.CONNECTED);
	}

	private String localSdp(String offer) {
		String proto = encrypted ? "UDP/TLS/RTP/SAVPF" : "RTP/AVP", pt = "111", codec = "opus/48000/2";
		if (offer != null) {
			for (String line : offer.split("\r?\n")) {
				if (line.startsWith("m=audio ")) {
					String[] f = line.split(" ");
					proto = f[2];
					if (f.length > 3) pt = f[3];
				} else if (line.startsWith("a=mid:")) mid = line.substring(6);
				else if (line.startsWith("a=rtpmap:" + pt + " ")) codec = line.substring(line.indexOf(' ') + 1);
			}
		}
		StringBuilder sdp = new StringBuilder("v=0\r\no=- " + (RANDOM.nextLong() & Long.MAX_VALUE) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
		sdp.append("a=group:BUNDLE ").append(mid).append("\r\nm=audio 9 ").append(proto).append(' ').append(pt)
				.append("\r\nc=IN IP4 0.0.0.0\r\na=rtcp:9 IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd).append("\r\n");
		if (proto.contains("TLS")) {
			sdp.append("a=fingerprint:sha-256 ");
			// Random bytes, not a certificate hash, since no DTLS takes place.
			for (int i = 0; i < 32; i++) sdp.append(i > 0 ? ":" : "").append(String.format("%02X", RANDOM.nextInt(256)));
			sdp.append(offer == null ? "\r\na=setup:actpass\r\n" : "\r\na=setup:active\r\n");
		}
		sdp.append("a=mid:").append(mid).append("\r\na=sendrecv\r\na=rtcp-mux\r\na=rtpmap:").append(pt).append(' ').append(codec).append("\r\n");
		return sdp.toString();
	}

	private static String token(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
		return s.toString();
	}
}
