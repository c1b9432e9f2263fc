// Stands in for org.webrtc.DataChannel (native Android WebRTC library); only named in PeerConnection.Observer.
package org.webrtc;

public class DataChannel {
}
