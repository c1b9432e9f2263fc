/*
 * Carries one server notice as plain strings, each field named after its JSON key. Even seq_no and
 * expire_time stay unparsed text, so callers convert them. Every field except contents has a
 * setter, so a notice can also be built or changed in code, while contents has only a getter.
 */
package com.garsarix.android.socket.parse.web;

/**
 * The data_emer block of the server check: event_type "service" (blocking text in contents) or
 * "emergency" (a notice page at link_url until expire_time).
 */
public class ParseWebDataEmer {
	private String event_type;
	private String seq_no;
	private String link_url;
	private String language_cd;
	/**
	 * The raw server string; no date parsing happens here.
	 */
	private String expire_time;
	private String app_ver;
	private String contents;
	public String getEvent_type() {
		return event_type;
	}
	public String getSeq_no() {
		return seq_no;
	}
	public String getLink_url() {
		return link_url;
	}
	public String getLanguage_cd() {
		return language_cd;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public String getApp_ver() {
		return app_ver;
	}
	public String getContents() {
		return contents;
	}
	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public void setLanguage_cd(String language_cd) {
		this.language_cd = language_cd;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}
}
