// Stands in for org.webrtc.AudioTrack (native Android WebRTC library).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
}
