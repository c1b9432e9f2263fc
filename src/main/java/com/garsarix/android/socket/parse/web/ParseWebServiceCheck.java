/*
 * Holds a parsed web service-check response. App version, authentication, emergency and notice
 * sections are grouped into holders reached through getters. The nested classes are non-static, so
 * constructing one needs an enclosing ParseWebServiceCheck instance.
 */
package com.garsarix.android.socket.parse.web;

import com.garsarix.android.info.PinInfo;

import java.util.ArrayList;

public class ParseWebServiceCheck extends ParseWebBase {
	private DataApp data_app;
	private DataAuth data_auth;
	/**
	 * Unlike the other sections, this one uses a type declared outside this class.
	 */
	private ParseWebDataEmer data_emer;
	private DataNoti data_noti;
	public DataApp getData_app() {
		return data_app;
	}
	public DataAuth getData_auth() {
		return data_auth;
	}
	public ParseWebDataEmer getData_emer() {
		return data_emer;
	}
	public DataNoti getData_noti() {
		return data_noti;
	}
	public void setData_app(DataApp data_app) {
		this.data_app = data_app;
	}
	public void setData_auth(DataAuth data_auth) {
		this.data_auth = data_auth;
	}
	public void setData_emer(ParseWebDataEmer data_emer) {
		this.data_emer = data_emer;
	}
	public void setData_noti(DataNoti data_noti) {
		this.data_noti = data_noti;
	}
	
	
	/**
	 * App version data; the update flag and release value are kept as the raw strings received.
	 */
	public class DataApp{
		private String app_version;
		private String complusion_update_yn;
		private String release;
		public String getApp_version() {
			return app_version;
		}
		public String getComplusion_update_yn() {
			return complusion_update_yn;
		}
		public String getRelease() {
			return release;
		}
		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}
		public void setComplusion_update_yn(String complusion_update_yn) {
			this.complusion_update_yn = complusion_update_yn;
		}
		public void setRelease(String release) {
			this.release = release;
		}
		
	}
	
	/**
	 * Notice identifiers, both kept as strings.
	 */
	public class DataNoti{
		private String notice_key;
		private String notice_seq;
		public String getNotice_key() {
			return notice_key;
		}
		public String getNotice_seq() {
			return notice_seq;
		}
		public void setNotice_key(String notice_key) {
			this.notice_key = notice_key;
		}
		public void setNotice_seq(String notice_seq) {
			this.notice_seq = notice_seq;
		}
		
	}
	
	/**
	 * Holds a PIN list and an inside user id; the getter returns the same list reference that was
	 * set.
	 */
	public class DataUser{
		private ArrayList<PinInfo> pin_info;
		private String user_id_inside;
		public ArrayList<PinInfo> getPin_info() {
			return pin_info;
		}
		public String getUser_id_inside() {
			return user_id_inside;
		}
		public void setPin_info(ArrayList<PinInfo> pin_info) {
			this.pin_info = pin_info;
		}
		public void setUser_id_inside(String user_id_inside) {
			this.user_id_inside = user_id_inside;
		}
		
		
	}
	
	/**
	 * Holds only the SMS retry count, which stays 0 until set.
	 */
	public class DataAuth{
		private int sms_retry_count;

		public int getSms_retry_count() {
			return sms_retry_count;
		}

		public void setSms_retry_count(int sms_retry_count) {
			this.sms_retry_count = sms_retry_count;
		}
		
	}
}
