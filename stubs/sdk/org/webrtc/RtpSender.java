// Stands in for org.webrtc.RtpSender (native Android WebRTC library), returned by PeerConnection.addTrack.
package org.webrtc;

public class RtpSender {
}
