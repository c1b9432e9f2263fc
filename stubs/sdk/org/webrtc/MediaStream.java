// Stands in for org.webrtc.MediaStream (native Android WebRTC library); only named in PeerConnection.Observer.
package org.webrtc;

public class MediaStream {
}
