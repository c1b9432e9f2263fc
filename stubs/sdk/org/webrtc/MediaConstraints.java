// Stands in for org.webrtc.MediaConstraints (native Android WebRTC library).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
	public static class KeyValuePair {
		public final String key, value;

		public KeyValuePair(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public final List<KeyValuePair> mandatory = new ArrayList<KeyValuePair>();
}
