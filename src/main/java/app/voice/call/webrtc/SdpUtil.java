/*
 * Both directions walk the SDP text line by line and count m= lines to learn each line's media
 * section. parse leaves the stripped description and the extracted candidates in the two public
 * fields, and toSdp reverses that.
 */
package app.voice.call.webrtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-trickle ICE: candidates travel as a=candidate lines inside the SDP. parse splits them out of
 * a description, toSdp puts them back into the m= section of their sdpMLineIndex.
 */
public class SdpUtil {

	public SessionDescription description;
	public List<IceCandidate> candidates = new ArrayList<IceCandidate>();

	public static SdpUtil parse(SessionDescription sdp) {
		SdpUtil util = new SdpUtil();
		StringBuilder text = new StringBuilder();
		List<String> lines = new ArrayList<String>();
		List<Integer> sections = new ArrayList<Integer>();
		List<String> mids = new ArrayList<String>();
		// -1 means the session part before the first m= line; candidates found there are filed
		// under section 0 below.
		int section = -1;
		for (String line : sdp.description.split("\r?\n")) {
			if (line.isEmpty()) continue;
			if (line.startsWith("m=")) {
				section++;
				// The mid defaults to the section index as text until an a=mid: line in the same
				// section replaces it.
				mids.add(String.valueOf(section));
			} else if (line.startsWith("a=mid:") && section >= 0) {
				mids.set(section, line.substring(6));
			}
			if (line.startsWith("a=candidate:")) {
				// Drops the leading "a=" so the stored string starts with "candidate:";
				// appendCandidates adds it back.
				lines.add(line.substring(2));
				sections.add(section);
			} else {
				text.append(line).append("\r\n");
			}
		}
		for (int i = 0; i < lines.size(); i++) {
			int index = Math.max(sections.get(i), 0);
			// With no m= line at all, mids is empty, so such a candidate gets mid "0" and index 0.
			util.candidates.add(new IceCandidate(index < mids.size() ? mids.get(index) : "0", index, lines.get(i)));
		}
		util.description = new SessionDescription(sdp.type, text.toString());
		return util;
	}

	public static String toSdp(SessionDescription sdp, List<IceCandidate> candidates) {
		StringBuilder text = new StringBuilder();
		int section = -1;
		for (String line : sdp.description.split("\r?\n")) {
			if (line.isEmpty()) continue;
			if (line.startsWith("m=")) {
				// Flushes the previous section's candidates just before the next m= line, so each
				// candidate ends up at the end of its own section; the call after the loop does
				// this for the last section.
				appendCandidates(text, candidates, section);
				section++;
			}
			text.append(line).append("\r\n");
		}
		appendCandidates(text, candidates, section);
		return text.toString();
	}

	private static void appendCandidates(StringBuilder text, List<IceCandidate> candidates, int section) {
		if (section < 0 || candidates == null) return;
		for (IceCandidate candidate : candidates) {
			if (candidate.sdpMLineIndex == section) text.append("a=").append(candidate.sdp).append("\r\n");
		}
	}
}
