/*
 * Wraps a CallSession so the UI can place one VoIP call, read its state and react when it ends.
 * startCall records the dialed number and call log row, replaces the ongoing-call notification,
 * registers the private engineListener on the engine and dials. When the engine reports the end,
 * engineListener cancels the notification, writes the talk time once through CallDataDao, and
 * passes the event on to the listener given to setListener. The query and control methods forward
 * to callEngine and fall back to 0, -1, false or null, or do nothing, when it is null.
 */
package com.garsarix.android.fragment.activitys.mvoip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.garsarix.android.telink050data.R;

import voip.CallEventListener;
import voip.CallSession;
import app.calldb.CallDataDao;

import java.lang.reflect.Method;

public class MvoipCallManager {	
	/**
	 * -1 means there is no log entry to update. onCallEnded() below resets it, so the duration is written at
	 * most once per startCall.
	 */
	public int callLogId = -1;
	
	/**
	 * Number passed to the latest startCall; it is only assigned there and is not cleared when the
	 * call ends.
	 */
	public String callNumber;
	
	private CallDataDao callLogger;

	private Context appContext;
	
	public  CallSession callEngine = null;
	
	public app.voip.call.CallEventListener listener = null;

	/**
	 * Set only by startCall and cleared only by onCallEnded.
	 */
	private boolean notificationShown = false;	
	
	/**
	 * The engine and logger are injected rather than created, so one CallSession can be shared
	 * with other code that holds it.
	 */
	public MvoipCallManager(Context context ,CallSession callEngine,CallDataDao callLogger) {
		this.callEngine = callEngine;
		this.appContext = context;
		this.callLogger = callLogger;		
	}

	public void endCall() {
		 if (this.callEngine != null) { this.callEngine.hangUp();}
	}
	
	/**
	 * Without an engine this returns 0, and onCallEnded treats a non-positive answer time as an
	 * unanswered call and logs no duration.
	 */
	public long getAnswerTime(){
		if(this.callEngine != null){
			return this.callEngine.getAnswerTime();	
		}else{
			return 0;
		}			
	}
	
	/**
	 * Falls back to -1 when there is no engine to ask.
	 */
	public int getCallStatus(){
		if(this.callEngine != null){
			return this.callEngine.getCallState();
		}else{
			return -1;
		}
	}
	
	public boolean isMuted(){
		if(this.callEngine != null){
			return this.callEngine.isMuted();
		}else{
			return false;
		}
	}
	
	
	
	
	public String getNationUniqueId(){
		if(this.callEngine != null)
		return	this.callEngine.getCallerUniqueId(); 
		else
		return 	null;
	}
	
	public String getPhoneNumber(){
		if(this.callEngine != null){
			return this.callEngine.getPhoneNumber();
		}else{
			return null;
		}
	}
		
	public boolean isSpeakerOn(){
		if(this.callEngine != null){
			return this.callEngine.isSpeakerOn();
		}else{
			return false;
		}
	}

	/**
	 * Expects callEngine to be non-null. callNumber and callLogId are set before dialing so
	 * onCallEnded finds the log row to update. Pass -1 as callLogId to skip the duration update.
	 * The false flags and the bundled ringback resource URI are handed to the engine unchanged.
	 */
	public void startCall(String webrtcId, String webrtcPwd,String serverIp, 
							  int serverPort,String nationUniqueId,String phoneNumber,String stunServer,String dtls,int callLogId, String tls,String turnServerIpv4,
							  String turnServerIpv6,String turnId,String turnPwd)  {
		this.callNumber = phoneNumber;
		
		this.callLogId = callLogId;
			
		// Cancelling first removes any notification left from an earlier call before the new one
		// is posted; the new one carries an Intent for MvoipAcitivity.
		MvoipCallNotification.cancelNotification(appContext);
		MvoipCallNotification.showNotification(appContext, appContext.getString(R.string.app_name), String.format("%s %s", appContext.getString(R.string.app_name),appContext.getString(R.string.cm_btn_call)), new Intent(appContext, MvoipAcitivity.class));
		// This flag lets onCallEnded() cancel the notification only while one is shown.
		notificationShown = true;			
		
		// Registering before dial means events raised while dialing already reach engineListener.
		callEngine.setEventListener(false, engineListener);
		callEngine.dial(false, "android.resource://com.garsarix.android.telink050data/raw/calling", webrtcId, webrtcPwd,serverIp,serverPort ,nationUniqueId,phoneNumber, stunServer,dtls,tls,turnServerIpv4,turnServerIpv6,turnId,turnPwd);
	}

	public boolean isBusy() {
		if (callEngine != null) return callEngine.isCallActive();
		return false;
	}
	
	public void sendDtmf(String num) {
		if (callEngine != null) callEngine.sendDtmf(num);
	}

	/**
	 * Same engine query as isMuted, with the same false fallback.
	 */
	public boolean isMicrophoneMuted() {
		if (callEngine != null)
			return callEngine.isMuted();
		return false;
	}

	/**
	 * This listener only receives onCallEnded, forwarded from engineListener; null turns
	 * forwarding off.
	 */
	public void setListener(app.voip.call.CallEventListener listener) {
		this.listener = listener;
	}

	public void setMute(boolean on) { if (callEngine != null) callEngine.setMute(on); }

	public void setSpeaker(boolean on) { if (callEngine != null) callEngine.setSpeaker(on); }

	public boolean isSpeakerphoneOn() {
		if (callEngine != null)
			return callEngine.isSpeakerOn();
		return false;
	}
	
	/**
	 * Of its callbacks, only onCallEnded and endCellularCall act; state change, answer,
	 * registration and incoming events are ignored here.
	 */
	private CallEventListener engineListener = new CallEventListener() {

		@Override
		public void onStateChanged() {

		}

		@Override
		public void onCallEnded() {
			// Clearing the flag keeps a repeated onCallEnded() from cancelling again.
			if (notificationShown && appContext != null) {
				MvoipCallNotification.cancelNotification(appContext);
				notificationShown = false;
			}
			// callLogId is reset even for an unanswered call, so a repeated end event cannot write
			// a duration later.
			if (callLogId != -1 && callEngine != null) {
				if (callEngine.getAnswerTime() > 0) {
					// Example: answered at 1,000,000 ms and ended at 1,065,900 ms gives 65,900 ms,
					// which the integer division below turns into 65 seconds.
					long duration = (System.currentTimeMillis() - callEngine.getAnswerTime());
					callLogger.updateCallTime(appContext, callLogId, (int) (duration / 1000), callEngine.getCallerUniqueId(), callEngine.getPhoneNumber());
				}
				callLogId = -1;
			}
			// The outside listener is told only after the notification and call log are settled.
			if (listener != null) listener.onCallEnded();
		}

		@Override
		public void onAnswered() {

		}

		@Override
		public void onRegistered() {

		}

		// Hangs up the device's cellular call when the engine asks, but only if CALL_PHONE has
		// been granted; otherwise nothing happens.
		@Override
		public void endCellularCall() {
				if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.CALL_PHONE)) {
					try {
						// TELEPHONY SERVICE을 얻어옵니다.
						TelephonyManager telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
						// 리플렉션을 이용하여 getITelephony() 함수를 getDeclaredMethod() 로 얻어옵니다.
						Method telephonyService_ITelephony = null;
						// Any failure in this reflection chain, such as a missing method or denied
						// access, lands in the catch below and is ignored, so the cellular call
						// simply stays up.
						telephonyService_ITelephony = Class.forName(telManager.getClass().getName()).getDeclaredMethod("getITelephony");
						// 접근 권한을 얻기 위해 설정합니다.
						telephonyService_ITelephony.setAccessible(true);
						// 위에서 얻어온 함수를 이용하여 telManager의 ITelephony Object를 얻어옵니다.
						ITelephony telephonyService;
						telephonyService = (ITelephony) telephonyService_ITelephony.invoke(telManager);
						// ITelephony Object를 다시 얻어와 endCall 을 호출합니다.
						ITelephony.class.getMethod("endCall").invoke(telephonyService_ITelephony.invoke(telManager));
					} catch (Exception e) {
					}
				}
		}

		@Override
		public void onIncomingCall() {
			
		}

	};
}
