/*
 * Runs one SIP call over a WebSocket and pairs it with a WebRTC media session. prepareCall stores
 * server and account settings, start creates a main-looper Handler, and inviteCall or inboundCall
 * opens a socket on a new thread; socket and WebRTC callbacks then mostly post their work to that
 * Handler. Once the socket opens, REGISTER is sent and 401 challenges are answered; for an
 * outgoing call a 200 starts WebRTC, and the first local ICE candidate then sends an INVITE
 * carrying the local SDP, while an incoming call waits for the server's INVITE and answers it the
 * same way after accept. Two CallState fields steer the branches: connectionState tracks protocol
 * progress and sessionState the session's goal. endCall, a remote BYE or CANCEL, and a socket
 * close all lead to unregistering and disconnect.
 */
package app.sip;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.voice.call.CallListener;
import app.voice.call.webrtc.SdpUtil;
import app.voice.call.webrtc.WebRtcClient;
import app.voice.call.webrtc.WebRtcClient.MediaOptions;
import app.voice.call.webrtc.WebRtcClient.WebRtcListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import app.util.Logger;
import lib.core.sip.auth.AuthorizationBuilder;
import lib.core.sip.header.AddressHeader;
import lib.core.sip.header.AuthenticateHeader;
import lib.core.sip.header.AuthorizationHeader;
import lib.core.sip.message.SipMessage;
import lib.core.sip.message.SipMessageParser;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection.IceServer;
import org.webrtc.SessionDescription;
import org.webrtc.SessionDescription.Type;

public class SipProvider{
	
	/**
	 * Tags each socket with the session id that was current when it was made. Every callback
	 * except onError compares that tag with SipProvider.sessionId, so events from a socket
	 * replaced by a newer connection, or arriving after disconnect nulled the id, are dropped.
	 */
	private class WebSocketObserver extends WebSocketClient {
		
		private String sessionId = "";
		
		public WebSocketObserver(String sessionId, URI uri) {
			// Uses RFC 6455 framing with no extensions and offers the "sip" subprotocol; the null
			// argument adds no extra handshake headers and 1000 is the connect timeout handed to
			// the library.
			super(uri, new Draft_6455(Collections.<IExtension>emptyList(), Collections.<IProtocol>singletonList(new Protocol("sip"))), null, 1000);
			this.sessionId = sessionId;
		}
		
		/** on web socket text message received */
		@Override
		public void onMessage(String data) {
			
			Logger.debug(TAG, data);
			
			// only the current connection's events are handled
			if(SipProvider.this.sessionId != null && this.sessionId != null && SipProvider.this.sessionId.equals(this.sessionId)){
				// Messages are handled only from CONNECTED (2) up to, but not including,
				// DISCONNECT (15); a frame arriving while still CONNECT_START (1) or after
				// teardown is only logged.
				if(SipProvider.this.connectionState.getCode() >= CallState.CONNECTED.getCode() && SipProvider.this.connectionState.getCode() < CallState.DISCONNECT.getCode()){
					SipProvider.this.onSipMessage(data);
				}
			}
		}

		/** on web socket connection closed */
		@Override
		public void onClose(int code, String reason, boolean remote) {

			Logger.debug(TAG, "WebSocketObserver close :: " + SipProvider.this.sessionId + " :: " + this.sessionId);
			
			// A close from the current socket, local or remote, tears the whole call down.
			if(SipProvider.this.sessionId != null && this.sessionId != null && SipProvider.this.sessionId.equals(this.sessionId)){
				SipProvider.this.disconnect();
			}
		}

		@Override
		public void onError(Exception e) {
			Logger.error(TAG, e.toString(), e);
		}

		/** on web socket connection opened */
		@Override
		public void onOpen(ServerHandshake handshake) {
			Logger.debug(TAG, "WebSocketObserver open ");
			
			// The open event drives registration, because onConnectEnd sends the first REGISTER.
			if(SipProvider.this.sessionId != null && this.sessionId != null && SipProvider.this.sessionId.equals(this.sessionId)){
				SipProvider.this.onConnectEnd();
			}
		}
	}
	
	/**
	 * The codes are compared with < and >= throughout, so order matters. For example, "in call
	 * setup" means codes 5 to 10 and "already ending" means 13 or more, so a new state must take a
	 * position whose code keeps those ranges true.
	 */
	public enum CallState{
		NONE(0),
		CONNECT_START(1),
		CONNECTED(2),
		REGIST_WAIT(3),
		REGIST(4),
		
		OUTGOING(5),
		INCOMMING_WAIT(6),
		INCOMMING(7),
		INVITE(8),
		RINGING(9),
		SESSION_PROGRESS(10),
		CALL_START(11),
		CALL_CANCEL(12),
		
		UNREGIST_WAIT(13),
		UNREGIST(14),
		
		DISCONNECT(15);
		
		private final int code;
		
		private CallState(int code){
			this.code = code;			
		}
		
		public int getCode() {
			return this.code;
		}
	}
	
	/**
	 * Returned by inviteCall and inboundCall; ERROR only when the state is not NONE.
	 */
	public enum CallResult {
		SUCCESS,
		ERROR
	}

	/** WebSocket connection used for SIP signalling */
	private WebSocketObserver sipClient;
	
	private final static String TAG = "SipProvider";
	/**
	 * Set by start and cleared by stop. While false, open events and SIP messages are ignored, and
	 * endCall and the call starters return without acting.
	 */
	private boolean started = false;

	/**
	 * Always assigned together with sipClient as the same object, and cleared with it in
	 * disconnect.
	 */
	private WebSocketObserver socketObserver;
	
	public CallListener listener = null;
	
	private CallState connectionState;
	/**
	 * The chained assignment starts both states at NONE. connectionState follows protocol progress
	 * such as registering, inviting, ringing or in call; sessionState holds the goal, such as
	 * OUTGOING, INCOMMING, INCOMMING_WAIT, or UNREGIST once endCall has been asked.
	 */
	private CallState sessionState  = connectionState = CallState.NONE;
	
	/**
	 * A fresh UUID for each connection attempt, and null after teardown; the socket callbacks
	 * match against it.
	 */
	private String sessionId;
	private CallInfo currentCall = null;

	/**
	 * Set by inviteCall (false) or inboundCall (true). It chooses offer versus answer, which
	 * builder methods form replies, and which hangup message endCall sends.
	 */
	private boolean isIncoming = false;
	
	private String stunServer = null;
	private String turnServer = null;
	private String turnServerRelay = null;
	private String turnUsername = null;
	private String turnPassword = null;
	
	/**
	 * An empty value or "N" leaves SRTP off in initializeWebrtc.
	 */
	private String srtpMode = "N";
	
	private String wsUrl = null;
	
	private Handler handler = null;
	
	private Context context = null;
	
	/**
	 * SDP body of the last received INVITE request. accept needs it and only records
	 * INCOMMING_WAIT while it is still null.
	 */
	private String remoteSdp = null;
	private SipMessageBuilder messageBuilder = null;
	/**
	 * Wall-clock milliseconds when the call reached CALL_START, through a 200 to our INVITE or a
	 * received ACK; 0 until then and again after prepareCall.
	 */
	private long callStartTime = 0;
	/**
	 * True between an end request and disconnect. The 5000 ms timers disconnect only while it is
	 * still set.
	 */
	private boolean endingCall = false;
	
	/**
	 * Makes only the first local ICE candidate send a SIP message; setupCall resets it for each
	 * call.
	 */
	private boolean candidateSent = false;
	private WebRtcClient webrtcClient = null;
	private MediaOptions mediaOptions = null;
	private LinkedList<IceServer> iceServers = null;
	/**
	 * A shared list. For an incoming call it first holds the remote candidates parsed from the
	 * offer, which startWebrtcNegotiation drains; after that, and for outgoing calls, it collects
	 * local candidates from onIceCandidate.
	 */
	private List<IceCandidate> iceCandidates;
	private SessionDescription localDescription;
	private SessionDescription remoteDescription;
	
	/**
	 * Stops the remote answer from being applied twice when both a 183 and a 200 carry SDP;
	 * disconnect resets it.
	 */
	private boolean answerSent = false;
	
	/**
	 * Receives WebRtcClient events. Factory readiness starts negotiation, the local description
	 * and first candidate produce the INVITE or answer, and a peer error or lost ICE ends the
	 * call.
	 */
	private WebRtcListener webrtcListener = new WebRtcListener() {
		@Override
		public void onPeerConnectionFactoryReady() {
			Logger.debug(TAG, "onPeerConnectionFactoryReady");
			
			SipProvider.this.onPeerConnectionReady();
		}
		
		@Override
		public void onLocalDescription(SessionDescription description) {
			Logger.debug(TAG, "onLocalDescription");
			
			if(webrtcClient != null){
				
				localDescription = description;
				
				if(isIncoming && iceServers != null){
					iceServers.clear();
				}
			}
		}
		
		@Override
		public void onIceCandidate(IceCandidate candidate) {
			Logger.debug(TAG, "onIceCandidate");
			
			if(iceCandidates == null){
				iceCandidates = new LinkedList<IceCandidate>();
			}
			
			iceCandidates.add(candidate);
			
			// Only the first candidate sends signalling, so the SDP built below holds the local
			// description plus that candidate and any gathered before it; later candidates are
			// only stored.
			if(!(candidateSent)){
				
				candidateSent = true;
				
				if(webrtcClient == null){
					return;
				}
				
				String makeMsg = null;
				
				// If endCall already asked to unregister, the first candidate sends the unregister
				// instead of an INVITE, unless one is already pending (connectionState
				// UNREGIST_WAIT).
				if(sessionState == CallState.UNREGIST || sessionState == CallState.UNREGIST_WAIT){
					
					if(connectionState == CallState.UNREGIST_WAIT){
						return;
					}
					
					sessionState = CallState.UNREGIST_WAIT;
					connectionState = sessionState;
					
					makeMsg = messageBuilder.buildUnregister();
				}
				else{
					
					// Both directions move to INVITE. Outgoing sends an INVITE with the SDP offer,
					// and incoming sends the answer to the stored INVITE.
					if(!isIncoming){
						
						connectionState = CallState.INVITE;
						
						String localSdp = SdpUtil.toSdp(localDescription, iceCandidates);
						makeMsg = messageBuilder.buildInvite(localSdp);
					}
					else{
						
						connectionState = CallState.INVITE;
						
						String localSdp = SdpUtil.toSdp(localDescription, iceCandidates);
						makeMsg = messageBuilder.buildAnswer(localSdp);
					}
				}
				
				SipProvider.this.sendMessage(makeMsg);
			}
		}
		
		@Override
		public void onIceCandidatesRemoved(IceCandidate[] candidates) {
			Logger.debug(TAG, "onIceCandidate");
			
			// Matches by the candidate's SDP string and removes only the first equal entry for
			// each removed candidate.
			if(iceCandidates != null){
				
				for (int i = 0; i < candidates.length; i++) {
					IceCandidate candidat = candidates[i];
					
					for (int j = 0; j < iceCandidates.size(); j++) {
						IceCandidate val = iceCandidates.get(j);

						if(candidat.sdp.equals(val.sdp)){
							iceCandidates.remove(j);
							break;
						}
					}
				}
			}
		}
		
		@Override
		public void onPeerConnectionClosed() {
			Logger.debug(TAG, "onPeerConnectionClosed");
		}
		
		@Override
		public void onPeerConnectionError(String message) {
			Logger.debug(TAG, "onPeerConnectionError");
			
			// A peer failure ends the call through the same path as a user hangup, as does lost
			// ICE connectivity below.
			SipProvider.this.endCall();
		}
		
		@Override
		public void onIceDisconnected() {
			Logger.debug(TAG, "onIceDisconnected");
			
			SipProvider.this.endCall();
		}
		
		@Override
		public void onIceConnected() {
			Logger.debug(TAG, "onIceConnected");
			Logger.debug(TAG, "onIceGatheringComplete");
		}
	};
	
	/**
	 * The builder is made once here and reused across calls; setupCall reconfigures it and
	 * disconnect resets it.
	 */
	public SipProvider(Context context, String organization, String userAgent) {
		
		this.context = context;
		
		messageBuilder = new SipMessageBuilder(organization, userAgent);
	}
	
	/**
	 * Clearing endingCall first stops a pending 5000 ms end-call timer from disconnecting again.
	 * NONE or DISCONNECT means nothing is open. Teardown is posted to the handler, so start()
	 * must have run.
	 */
	private void disconnect(){
		
		endingCall = false;

		if(connectionState == CallState.DISCONNECT || connectionState == CallState.NONE){
			return;
		}

		Logger.debug(TAG, "disconnect ");

		handler.post(new Runnable() {
			@Override
			public void run() {

				if(messageBuilder != null){
					messageBuilder.reset();
				}
				
				if(iceCandidates != null){
					iceCandidates.clear();
				}
				
				remoteSdp = null;
				
				if(sipClient != null){
					
					sipClient.close();
					
					sipClient = null;
					
					socketObserver = null;
				}
				
				SipProvider.this.disconnectWebrtc();
				
				// onDisconnectEnd runs before the state becomes DISCONNECT, so the listener hears
				// onDisconnected once per teardown. If two disconnect calls are posted before
				// either runs, the second sees DISCONNECT and stays silent.
				SipProvider.this.onDisconnectEnd();
				
				connectionState = CallState.DISCONNECT;
				sessionState = connectionState;
				
				
				sessionId = null;
				
				answerSent = false;
			}
		});
	}
	
	/**
	 * A message is dropped without error when the socket is gone or not yet open, or when the
	 * builder returned null.
	 */
	private void sendMessage(String makeMsg) {
		
		if(sipClient != null && makeMsg != null && sipClient.isOpen()){

			Logger.debug(TAG, "makeMsg :: " + makeMsg);
			
			sipClient.send(makeMsg);
		}
	}
	
	private void startWebrtcNegotiation(){

		if(webrtcClient == null){
			return;
		}

		// The peer connection uses the ICE servers prepared by accept or startWebrtc.
		webrtcClient.createPeerConnection(null, null, null, iceServers);

		if(!isIncoming){
			webrtcClient.createOffer();
		}
		else{

			webrtcClient.setRemoteDescription(remoteDescription);
			webrtcClient.createAnswer();

			if(iceCandidates != null){
				
				// The remote candidates are copied and the shared list cleared first, so
				// onIceCandidate later fills that same list with local candidates only.
				List<IceCandidate> candidates = new ArrayList<IceCandidate>();
				candidates.addAll(iceCandidates);
				
				iceCandidates.clear();
				
				for (IceCandidate candidate : candidates) {
					webrtcClient.addRemoteIceCandidate(candidate);
				}
			}
		}
	}
	
	private void onConnectEnd() {
		
		Logger.debug(TAG, "processConnectEnd :: " + connectionState + " :: " + sessionState);

		// Open events that arrive before start or after stop are ignored.
		if(started == false){
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					connectionState = CallState.CONNECTED;

					// Registration proceeds only when the goal is to place, take or wait for a
					// call. Any other goal closes the connection at once, such as UNREGIST set by
					// an endCall made during CONNECT_START.
					if(sessionState == CallState.OUTGOING || sessionState == CallState.INCOMMING || sessionState == CallState.REGIST || sessionState == CallState.INCOMMING_WAIT){
						
						connectionState = CallState.REGIST_WAIT;
						
						if(listener != null){
							listener.onConnected();
						}
						
						String makeMsg = messageBuilder.buildRegister();
						SipProvider.this.sendMessage(makeMsg);
					}
					else{
						SipProvider.this.disconnect();
					}
				} catch (Exception e) {
					Logger.error(TAG, e.toString(), e);
				}
			}
		});
	}

	private void onDisconnectEnd() {
		
		Logger.debug(TAG, "processDisConnectEnd ");
		
		// Reports only when the state is not already DISCONNECT; disconnect sets DISCONNECT only
		// after calling this.
		if(connectionState != CallState.DISCONNECT){
			if(listener != null){
				listener.onDisconnected();
			}
		}
	}
	
	private void onPeerConnectionReady(){
		
		if(SipProvider.this.webrtcClient == null){
			return;
		}
		
		Runnable runnable = new Runnable() {
			public void run() {
				
				SipProvider.this.startWebrtcNegotiation();
			}
		};
		
		// Posted so that negotiation runs on the handler's main-looper thread and not inside the
		// WebRTC callback.
		this.handler.post(runnable);
	}
	
	private void endCalleeCall(){
		
		Logger.debug(TAG, "calleeEndCall :: " + connectionState + " :: " + sessionState);
		
		// Remote hangup. It does nothing once an unregister or disconnect is under way (code 13 or
		// more): UNREGIST_WAIT (13) returns, while CALL_START (11) continues.
		if(connectionState.getCode() >= CallState.UNREGIST_WAIT.getCode()){
			return;
		}
		
		if(listener != null){
			listener.onCallEnding();
		}
		
		sessionState = CallState.UNREGIST_WAIT;
		connectionState = sessionState;
		
		this.endingCall = true;
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				String makeMsg = messageBuilder.buildUnregister();
				SipProvider.this.sendMessage(makeMsg);
			}
		});
		// If the unregister reply never triggers disconnect, this forces it after 5 seconds.
		// disconnect clears endingCall, so after a normal teardown the timer does nothing.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.debug(TAG, "call end handler :: " + connectionState + " :: " + sessionState);
				
				if(endingCall){
					SipProvider.this.disconnect();
				}
			}
		}, 5000L);
	}
	
	private void setupCall(CallInfo info, String serverHost, int serverPort, int sipPort, int stunTlsPort, String stunServer, CallListener listener, String srtpMode, String securedSocketUse, String turnServer, String turnServerRelay, String turnUsername, String turnPassword) {

		
		candidateSent = false;
		
		// Resets both states to NONE, as inviteCall and inboundCall require. A finished call
		// leaves DISCONNECT, so prepareCall must run again before the next call.
		this.connectionState = this.sessionState = CallState.NONE;
		
		this.currentCall = info;
		// The builder gets this provider and the secure-socket flag before any message is built.
		messageBuilder.configure(this, securedSocketUse);
		
		this.srtpMode = srtpMode;
		this.stunServer = stunServer;

		this.turnServer = turnServer;
		this.turnServerRelay = turnServerRelay;
		this.turnUsername = turnUsername;
		this.turnPassword = turnPassword;

		if(TextUtils.isEmpty(securedSocketUse) || securedSocketUse.equals("N")){
			wsUrl = String.format("ws://%s:%d/ws", serverHost, serverPort);
		}
		else{
			wsUrl = String.format("wss://%s:%d/ws", serverHost, serverPort);
		}
		
		this.callStartTime = 0;
		this.listener = listener;		
	}

	/**
	 * Only one client exists at a time. Negotiation starts from the listener's
	 * onPeerConnectionFactoryReady callback, not here.
	 */
	private void createWebrtcClient() {
		
		if(webrtcClient == null){
			webrtcClient = new WebRtcClient();
			webrtcClient.setVideoEnabled(false);
			webrtcClient.createPeerConnectionFactory(context, mediaOptions, webrtcListener, null);
		}
	}
	
	private void onSipMessage(final String recvMsg) {
		
		if(started == false){
			return;
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				// Parsing and dispatch run on the handler thread. The CSeq method names which
				// request a message is, or which request a response answers.
				SipMessage requestParser = new SipMessageParser(recvMsg);
				String requestMethod = requestParser.getCSeqHeader().getMethod();
				
				Logger.debug(TAG, "requestMethod :: " + requestMethod);

				// Order matters. A finished unregister ignores all traffic, a requested hangup
				// (sessionState UNREGIST) takes over before normal handling, and REGISTER
				// responses are handled before the UNREGIST_WAIT cut-off below.
				if(connectionState == CallState.UNREGIST){
					return;
				}				
				else if(sessionState == CallState.UNREGIST){
					
					String makeMsg = null;
					
					if(requestParser.getStatusLine() != null){
						int rcode = requestParser.getStatusLine().getStatusCode();
						
						// While an outgoing call is being cancelled, provisional replies and the
						// 487 to the INVITE are swallowed. The 200 to CANCEL is acknowledged with
						// the remote To tag and its CSeq number.
						if(isIncoming == false && connectionState.getCode() == CallState.CALL_CANCEL.getCode()){

							if(requestMethod.equals("INVITE") && (rcode == 487 || rcode == 180 || rcode == 100 || rcode == 183)){
								return;
							}

							if(requestMethod.equals("CANCEL") && rcode == 200){
								makeMsg = messageBuilder.buildAck(requestParser.getToHeader().getTag(), (int)requestParser.getCSeqHeader().getSequenceNumber());
								SipProvider.this.sendMessage(makeMsg);
							}
						}
					}
					
					// Any state from REGIST to CALL_CANCEL (codes 4 to 12) moves to UNREGIST_WAIT
					// and sends the unregister; for example, CALL_CANCEL (12) does and
					// UNREGIST_WAIT (13) does not.
					if(connectionState.getCode() >= CallState.REGIST.getCode() && connectionState.getCode() < CallState.UNREGIST_WAIT.getCode()){
						sessionState = CallState.UNREGIST_WAIT;
						connectionState = sessionState;
						
						makeMsg = messageBuilder.buildUnregister();
						SipProvider.this.sendMessage(makeMsg);
					}
					
					return;
				}
				else if(requestMethod.equals("REGISTER") && requestParser.isResponse()){
					
					int rcode = requestParser.getStatusLine().getStatusCode();
					
					if(rcode == 401){
						
						// A 401 is answered only when it carries a non-empty nonce, by building an
						// Authorization for the domain URI with the account credentials; without
						// one the connection is dropped.
						if(requestParser.hasAuthenticateHeader() && requestParser.getAuthenticateHeader().getNonce().length() > 0){
							
							AuthenticateHeader challenge = requestParser.getAuthenticateHeader();
							
							String reqUri = messageBuilder.formatSipUri(currentCall.getSipDomain());
							
							AuthorizationBuilder authorizationBuilder = new AuthorizationBuilder("REGISTER", reqUri, challenge
									, null, null
									, currentCall.getAuthUserId(), currentCall.getAuthPassword());
							
							AuthorizationHeader authorization = authorizationBuilder.build();
							
							String makeMsg = null;
							
							// The same challenge path serves registration and unregistration,
							// chosen by whether an unregister is pending.
							if(connectionState == CallState.UNREGIST_WAIT){
								makeMsg = messageBuilder.buildUnregisterWithAuthorization(authorization.toString());
							}
							else{
								makeMsg = messageBuilder.buildRegisterWithAuthorization(authorization.toString());
							}
							
							SipProvider.this.sendMessage(makeMsg);
						}
						else{
							SipProvider.this.disconnect();
						}
					}
					else if(rcode == 200){
						
						// A 200 while unregistering ends the call. A 200 while registering reports
						// registration and, for an outgoing call whose goal is not REGIST, starts
						// WebRTC, whose first candidate will send the INVITE.
						if(connectionState == CallState.UNREGIST_WAIT){
							connectionState = CallState.UNREGIST;
							
							SipProvider.this.disconnect();
						}
						else if(connectionState == CallState.REGIST_WAIT){
							
							if(listener != null){
								listener.onRegistered();
							}
							
							connectionState = CallState.REGIST;

							if(isIncoming == false && sessionState != CallState.REGIST){
								SipProvider.this.startWebrtc(false);
							}
						}
					}
					else{
						// Any other REGISTER status, such as 403 or 500, disconnects. This branch
						// does not return, so a REGISTER response continues below and ends at the
						// final return of the non-OPTIONS block.
						SipProvider.this.disconnect();
					}
				}
				
				// While an unregister is pending, nothing past the REGISTER replies above is
				// processed.
				if(connectionState == CallState.UNREGIST_WAIT){
					return;
				}

				if(requestMethod.equals("OPTIONS") == false){

					if(requestMethod.equals("CANCEL")){
						
						if(requestParser.isResponse()){
							return;
						}

						// Only the incoming side replies to CANCEL, first with 200 and then with
						// the 487 for the INVITE; both sides then end as on a remote hangup.
						if(isIncoming){
							String makeMsg = messageBuilder.buildOkWithBody(requestParser.getCSeqHeader().toString());
							SipProvider.this.sendMessage(makeMsg);

							makeMsg = messageBuilder.buildRequestTerminated(requestParser.getCSeqHeader().toString());
							SipProvider.this.sendMessage(makeMsg);
						}
						
						SipProvider.this.endCalleeCall();						
					}
					else if(requestMethod.equals("BYE")){

						if(requestParser.isResponse()){
							return;
						}

						String makeMsg;

						// Incoming calls answer BYE with buildOkWithBody, and outgoing ones with
						// buildOkResponse, which also carries the BYE's Via branch.
						if(isIncoming){
							makeMsg = messageBuilder.buildOkWithBody(requestParser.getCSeqHeader().toString());
						}
						else{
							makeMsg = messageBuilder.buildOkResponse(requestParser.getCSeqHeader().toString(), requestParser.getViaHeader().getBranch());
						}
						
						SipProvider.this.sendMessage(makeMsg);

						SipProvider.this.endCalleeCall();
					}
					else if(requestMethod.equals("ACK")){

						// An ACK request hands its CSeq and From/To tags to the builder for later
						// in-dialog messages and marks the call started.
						if(requestParser.isResponse() == false){
							
							SipProvider.this.messageBuilder.setCseq((int)requestParser.getCSeqHeader().getSequenceNumber());
							SipProvider.this.messageBuilder.setTags(requestParser.getFromHeader().getTag(), requestParser.getToHeader().getTag());
							
							if(listener != null){
								listener.onCallStarted();
							}
							
							sessionState = CallState.CALL_START;
							connectionState = sessionState;
							
							callStartTime = System.currentTimeMillis();
						}
					}
					else if(requestMethod.equals("INVITE")){
						
						if(requestParser.isRequest()){
							
							remoteSdp = requestParser.getBody();
							
							// Dialog state is copied from the INVITE: the remote From tag with a
							// newly generated local tag, the Call-ID, the Via branch and the CSeq.
							// The Contact user becomes the call's contact.
							messageBuilder.setTags(requestParser.getFromHeader().getTag(), SipMessageBuilder.generateTag());
							SipProvider.this.messageBuilder.setCallId(requestParser.getCallIdHeader().getValue());
							messageBuilder.setBranch(requestParser.getViaHeader().getBranch());
							messageBuilder.setCseq((int)requestParser.getCSeqHeader().getSequenceNumber());
							
							currentCall.setContact(requestParser.getContactHeader().getAddress().getUri().getUser());
							
							String makeMsg;
							// 100 Trying and then 180 Ringing go out before the listener hears
							// onRinging.
							makeMsg = messageBuilder.buildTryingResponse(requestParser.getFromHeader().toString(), requestParser.getToHeader().toString(), requestParser.getCallIdHeader().toString(), requestParser.getCSeqHeader().toString(), requestParser.getToHeader().getAddress().getDisplayName());
							SipProvider.this.sendMessage(makeMsg);
							
							makeMsg = messageBuilder.buildRinging();
							SipProvider.this.sendMessage(makeMsg);

							if(SipProvider.this.listener != null){
								SipProvider.this.listener.onRinging();
							}
							
							// If accept was called before this INVITE arrived, it left
							// INCOMMING_WAIT and the answer starts now; otherwise the call waits
							// in INCOMMING for the user.
							if(sessionState == CallState.INCOMMING_WAIT){
								accept(false);
							}
							else{
								connectionState = CallState.INCOMMING;
							}
														
							return;
						}
						else{
							
							int rcode = requestParser.getStatusLine().getStatusCode();
							AddressHeader msgFromHeader = requestParser.getFromHeader();
							AddressHeader msgToHeader = requestParser.getToHeader();
							
							// Responses to our INVITE. 180 and 183 store the dialog tags, and only
							// 183 and 200 apply the SDP body as the answer, once per call through
							// answerSent.
							if(rcode == 180){
								
								connectionState = CallState.RINGING;
								
								if(messageBuilder != null){																
									messageBuilder.setTags(msgFromHeader.getTag(), msgToHeader.getTag());
								}
								
								if(SipProvider.this.listener != null){
									SipProvider.this.listener.onRinging();
								}

								return;
							}
							else if(rcode == 183){
								
								connectionState = CallState.SESSION_PROGRESS;
								
								if(messageBuilder != null){													
									messageBuilder.setTags(msgFromHeader.getTag(), msgToHeader.getTag());
								}

								
								if(SipProvider.this.listener != null){
									SipProvider.this.listener.onSessionProgress();
								}

								String sdp = requestParser.getBody();

								if(answerSent == false){
									answerSent = true;
									
									SipProvider.this.setAnswer(sdp);
								}
								
								return;
								
							}else if(rcode == 100 || rcode == 403 || rcode == 487 || rcode == 488 || (rcode >= 400 && rcode < 700)){
								
								if(rcode == 100) return;
								
								if(rcode == 403 || rcode == 487 || rcode == 488 || (rcode >= 400 && rcode < 700)){
									SipProvider.this.endCall();
									return;
								}
							}
							else if(rcode == 200){
								
								connectionState = CallState.CALL_START;
								
								callStartTime = System.currentTimeMillis();
								
								if(messageBuilder != null){													
									messageBuilder.setTags(msgFromHeader.getTag(), msgToHeader.getTag());
								}
								
								if(SipProvider.this.listener != null){
									SipProvider.this.listener.onCallStarted();
								}
								
								String sdp = requestParser.getBody();
								
								if(answerSent == false){
									answerSent = true;
									
									SipProvider.this.setAnswer(sdp);
								}
								
								// The 200 is acknowledged with a null tag argument and the
								// response's CSeq number.
								String makeMsg = messageBuilder.buildAck(null, (int)requestParser.getCSeqHeader().getSequenceNumber());
								SipProvider.this.sendMessage(makeMsg);
							}
						}
					}
					
					return;
				}
				
				// Only OPTIONS reaches here. An OPTIONS response is ignored, and an OPTIONS
				// request gets the reply from buildMethodNotAllowed, built from its own To, From,
				// Via and CSeq.
				if(requestParser.isRequest() == false){
					return;
				}
				
				String msgTo = requestParser.getToHeader().toString();
				String msgFrom = requestParser.getFromHeader().toString();					
				String via = requestParser.getViaHeader().toString();
				String cseq = requestParser.getCSeqHeader().toString();
				
				String makeMsg = messageBuilder.buildMethodNotAllowed(requestParser.getRequestLine().getRequestUri(), msgTo, msgFrom, via, cseq);
				SipProvider.this.sendMessage(makeMsg);
			}
		});
	}
	
	/**
	 * Queued on the handler; isIncoming picks which INFO builder is used, and nothing is sent if
	 * the socket is not open.
	 */
	public void sendText(final String text){
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				String makeMsg = null;
				
				if(isIncoming){
					makeMsg = messageBuilder.buildReverseInfo(text);
				}
				else{
					makeMsg = messageBuilder.buildInfo(text);
				}
				
				SipProvider.this.sendMessage(makeMsg);
			}
		});
	}
		
	void initializeWebrtc(boolean videoCallEnabled){

		Logger.debug(TAG, "initializeWebrtc  ");

		boolean useSrtp = false;
		
		// SRTP is requested for any non-empty mode other than "N": "Y" gives true, and null or "N"
		// give false.
		if(TextUtils.isEmpty(srtpMode) == false && srtpMode.equals("N") == false){
			useSrtp = true;
		}
				
		mediaOptions = new MediaOptions(videoCallEnabled
				, useSrtp, false
				, 0, 0
				, 0, 0
				, "VP8", false, false
				, 0, "opus", false, false
				, true, true, true
				, true, false, null);
		
		this.createWebrtcClient();
	}
	
	public void setMicEnabled(boolean enabled) {
		if(this.webrtcClient != null){
			
			// 1 unmutes, 2 mutes
			int state = 2;
			if(enabled){
				state = 1;
			}
			
			this.webrtcClient.setAudioState(state);
		}
	}

	public void disconnectWebrtc() {
		
		Logger.debug(TAG, "disconnectWebrtc");
		
		// Closing and nulling the client makes startWebrtcNegotiation, setRemoteDescription and
		// addIceCandidates skip their work afterwards.
		if(this.webrtcClient != null){
			this.webrtcClient.close();
			this.webrtcClient = null;
		}
	}
	
	/**
	 * Returns false only when no connection exists, after telling the listener it is disconnected.
	 * Otherwise it returns true, also when an end is already under way or start() was not called.
	 * sessionState becomes UNREGIST at once, so onSipMessage routes later messages to its hangup
	 * branch. States not matched below send nothing and rely on the 5000 ms timer.
	 */
	public boolean endCall(){
		
		Logger.debug(TAG, "endCall :: " + connectionState + " :: " + sessionState);
		
		if(connectionState == CallState.NONE || connectionState == CallState.DISCONNECT){
			if(listener != null){
				listener.onDisconnected();
			}
			return false;
		}
		
		if(connectionState.getCode() >= CallState.UNREGIST_WAIT.getCode()){
			return true;
		}
		
		if(started == false){
			return true;
		}
		
		sessionState = CallState.UNREGIST;
		
		endingCall = true;
		
		// The branch below is chosen from connectionState when the posted task runs, not when
		// endCall was called.
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				if(listener != null){
					listener.onCallEnding();
				}
				
				String makeMsg = null;

				if(isIncoming){

					// Incoming: an established call sends BYE, one still ringing (codes 7 to 10)
					// is declined (603), and one not yet invited only unregisters.
					if(connectionState == CallState.CALL_START){

						makeMsg = messageBuilder.buildBye();
						SipProvider.this.sendMessage(makeMsg);
					}
					else if(connectionState.getCode() > CallState.INCOMMING_WAIT.getCode() && connectionState.getCode() < CallState.CALL_START.getCode()){

						makeMsg = messageBuilder.buildDecline();
						SipProvider.this.sendMessage(makeMsg);
					}
					else if(connectionState == CallState.REGIST || connectionState == CallState.INCOMMING_WAIT){

						sessionState = CallState.UNREGIST_WAIT;
						connectionState = sessionState;
						
						makeMsg = messageBuilder.buildUnregister();
						SipProvider.this.sendMessage(makeMsg);
					}
				}
				else{
					// Outgoing. A call still being set up (codes 5 to 10) is marked CALL_CANCEL
					// and cancelled, an established one gets an in-dialog BYE, and one that is
					// only registered unregisters; RINGING (9), for example, sends CANCEL.
					if(connectionState.getCode() > CallState.REGIST.getCode() && connectionState.getCode() < CallState.CALL_START.getCode()){

						connectionState = CallState.CALL_CANCEL;
						makeMsg = messageBuilder.buildCancel();
						SipProvider.this.sendMessage(makeMsg);
					}
					else if(connectionState == CallState.CALL_START){

						makeMsg = messageBuilder.buildDialogBye();
						SipProvider.this.sendMessage(makeMsg);
					}
					else if(connectionState == CallState.REGIST){

						sessionState = CallState.UNREGIST_WAIT;
						connectionState = sessionState;
						
						makeMsg = messageBuilder.buildUnregister();
						SipProvider.this.sendMessage(makeMsg);
					}
				}
			}
		});
		
		// Fallback that disconnects after 5 seconds if the exchange started above has not already
		// done so.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.debug(TAG, "call end handler :: " + connectionState + " :: " + sessionState);
				if(endingCall){
					SipProvider.this.disconnect();
				}
			}
		}, 5000L);
				
		return true;
	}
	
	public long getCallStartTime() {
		return this.callStartTime;
	}
	
	public CallInfo getCurrentCall() {
		return this.currentCall;
	}
	
	public void start() {
		this.started = true;
		
		// The handler is bound to the main looper, so posted signalling and WebRTC steps run on
		// the main thread. It must exist before any call method that posts.
		this.handler = new Handler(this.context.getMainLooper());
	}
	
	public CallResult inviteCall() {
		
		Logger.debug(TAG, "inviteCall :: " + connectionState + " :: " + sessionState);
		
		// A new call needs state NONE, which prepareCall sets; an active or finished session
		// returns ERROR.
		if(this.connectionState != CallState.NONE){
			return CallResult.ERROR;
		}
		
		// Before start this reports SUCCESS but opens nothing.
		if(started == false){
			return CallResult.SUCCESS;
		}
		
		isIncoming = false;
		
		this.connectionState = CallState.CONNECT_START;
		this.sessionState = CallState.OUTGOING;
		
		new Thread(new Runnable() {
			public void run() {
				try {

					// The socket is built and connected off the calling thread, with a fresh
					// session id so that callbacks from any older socket are ignored.
					sessionId = UUID.randomUUID().toString();

					socketObserver = new WebSocketObserver(sessionId, new URI(wsUrl));
					
					sipClient = socketObserver;
					sipClient.connect();

				} catch (URISyntaxException e) {
					// A malformed URL tears down the state set above; disconnect goes ahead
					// because the state is CONNECT_START.
					Logger.error(TAG, e.toString(), e);
					SipProvider.this.disconnect();
				}
			}
		}).start();
		
		return CallResult.SUCCESS;
	}
	
	public CallResult inboundCall(CallState state) {
		
		Logger.debug(TAG, "inboundCall :: " + connectionState + " :: " + sessionState);
		
		if(this.connectionState != CallState.NONE){
			return CallResult.ERROR;
		}
		
		if(started == false){
			return CallResult.SUCCESS;
		}
		
		isIncoming = true;

		this.connectionState = CallState.CONNECT_START;
		this.sessionState = CallState.INCOMMING;
		// A non-null state replaces INCOMMING as the goal. onConnectEnd registers only for
		// OUTGOING, INCOMMING, REGIST or INCOMMING_WAIT, and disconnects for any other.
		if(state != null){
			this.sessionState = state;
		}
		
		new Thread(new Runnable() {
			public void run() {
				try {

					sessionId = UUID.randomUUID().toString();

					socketObserver = new WebSocketObserver(sessionId, new URI(wsUrl));
					
					sipClient = socketObserver;
					sipClient.connect();

				} catch (URISyntaxException e) {
					Logger.error(TAG, e.toString(), e);
					SipProvider.this.disconnect();
				}
			}
		}).start();		

		return CallResult.SUCCESS;
	}
	
	/**
	 * Wraps the remote SDP as an ANSWER, which setRemoteDescription applies on the handler thread.
	 */
	public void setAnswer(String sdp){
				
		this.setRemoteDescription(new SessionDescription(Type.ANSWER, sdp));
	}
	
	/**
	 * Must run before each inviteCall or inboundCall, because setupCall resets the states to NONE
	 * and builds the WebSocket URL from serverHost and serverPort.
	 */
	public void prepareCall(String userId, String domainName, String inviteUserId, int defaultPort, String serverHost, int serverPort, int sipPort, String contact, int stunTlsPort, String stunServer, String password, CallListener listener, String srtpMode, String securedSocketUse, String turnServer, String turnServerRelay, String turnUsername, String turnPassword) {
		
		CallInfo info = new CallInfo();
		info.setUserId(userId);
		info.setDomainName(domainName);
		info.setInviteUserId(inviteUserId);
		info.setServerHost(serverHost);
		info.setDefaultPort(defaultPort);
		info.setSipPort(sipPort);
		info.setContact(contact);
		info.setPassword(password);
		
		this.setupCall(info, serverHost, serverPort, sipPort, stunTlsPort, stunServer, listener, srtpMode, securedSocketUse, turnServer, turnServerRelay, turnUsername, turnPassword);
	}
	
	/**
	 * The list must not be null. Each candidate goes to the peer connection in order, and nothing
	 * happens when no client exists.
	 */
	public void addIceCandidates(List<IceCandidate> iceCandidates) {
		
		if(this.webrtcClient == null){
			return;
		}
		
		for (IceCandidate iceCandidate : iceCandidates) {
			this.webrtcClient.addRemoteIceCandidate(iceCandidate);
		}
	}
	
	/**
	 * Runs later on the handler. SdpUtil.parse separates the description from its candidates, the
	 * description is applied before the candidates, and an incoming call then creates its answer.
	 */
	public void setRemoteDescription(final SessionDescription sessionDescription){
		
		Runnable runnable = new Runnable() {
			public void run() {
				
				if(SipProvider.this.webrtcClient == null){
					return;
				}
				
				SdpUtil util = SdpUtil.parse(sessionDescription);
				
				SipProvider.this.webrtcClient.setRemoteDescription(util.description);
				
				SipProvider.this.addIceCandidates(util.candidates);
				
				if(isIncoming){
					SipProvider.this.webrtcClient.createAnswer();
				}
			}
		};
		
		this.handler.post(runnable);
	}
	
	public void accept(boolean videoCallEnabled) {
		
		Logger.debug(TAG, "accept :: " + videoCallEnabled);
		
		// Accepting before the INVITE body is known only records INCOMMING_WAIT; the INVITE
		// handler then calls accept(false) when the INVITE arrives.
		if(this.remoteSdp == null){
			this.sessionState = CallState.INCOMMING_WAIT;
			
			return;
		}
		
		// STUN needs only the server. Each TURN entry is added only when its server, username and
		// password are all non-empty, so with everything set the list holds three servers.
		this.iceServers = new LinkedList<IceServer>();
		
		if(TextUtils.isEmpty(stunServer) == false){
			this.iceServers.add(IceServer.builder(stunServer).createIceServer());
		}
		
		if(TextUtils.isEmpty(turnServer) == false && TextUtils.isEmpty(turnUsername) == false && TextUtils.isEmpty(turnPassword) == false){

			this.iceServers.add(IceServer.builder(turnServer).setUsername(turnUsername).setPassword(turnPassword).createIceServer());
		}
		
		if(TextUtils.isEmpty(turnServerRelay) == false && TextUtils.isEmpty(turnUsername) == false && TextUtils.isEmpty(turnPassword) == false){
			
			this.iceServers.add(IceServer.builder(turnServerRelay).setUsername(turnUsername).setPassword(turnPassword).createIceServer());
		}

		// The stored INVITE body is treated as the offer. Its description and candidates are kept
		// for startWebrtcNegotiation, which runs once the factory is ready.
		SessionDescription offerSdp = new SessionDescription(Type.OFFER, remoteSdp);
		SdpUtil util = SdpUtil.parse(offerSdp);

		this.remoteDescription = util.description;
		this.iceCandidates = util.candidates;

		this.initializeWebrtc(videoCallEnabled);
	}
	
	/**
	 * Outgoing counterpart of accept, called after REGISTER succeeds: it builds the same ICE
	 * server list without a remote offer, and negotiation then creates the offer.
	 */
	public void startWebrtc(boolean videoCallEnabled) {
		
		this.iceServers = new LinkedList<IceServer>();
		
		if(TextUtils.isEmpty(stunServer) == false){
			this.iceServers.add(IceServer.builder(stunServer).createIceServer());
		}
		
		if(TextUtils.isEmpty(turnServer) == false && TextUtils.isEmpty(turnUsername) == false && TextUtils.isEmpty(turnPassword) == false){

			this.iceServers.add(IceServer.builder(turnServer).setUsername(turnUsername).setPassword(turnPassword).createIceServer());
		}
		
		if(TextUtils.isEmpty(turnServerRelay) == false && TextUtils.isEmpty(turnUsername) == false && TextUtils.isEmpty(turnPassword) == false){
			
			this.iceServers.add(IceServer.builder(turnServerRelay).setUsername(turnUsername).setPassword(turnPassword).createIceServer());
		}
		
		this.initializeWebrtc(videoCallEnabled);
	}
	
	/**
	 * Clearing started first stops later open events and SIP messages from being handled.
	 * disconnect still posts its teardown, so the handler from start is required.
	 */
	public void stop() {
		
		this.started = false;
		
		this.disconnect();
	}
}
