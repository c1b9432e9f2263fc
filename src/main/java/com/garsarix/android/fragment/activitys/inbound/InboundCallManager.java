/*
 * Drives one inbound VoIP call through a shared CallSession, from dialing to hangup. startCall
 * resets the per-call flags, attaches callEventListener and dials. The session then reports back
 * through that listener: onRegistered confirms the call with the server on a background thread,
 * onIncomingCall and onAnswered switch the ringing notification or service, and onCallEnded writes
 * the call log and clears the call id. finishCall can be reached from the reject broadcast
 * registered in the constructor, from handleCallCanceled or from a failed confirmation; it sends
 * the end report at most once until the next startCall, and it hangs up on every call. The UI
 * reads state and toggles mute and speaker through null-guarded getters that return defaults when
 * there is no session.
 */
package com.garsarix.android.fragment.activitys.inbound;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.service.InboundNotificationService;
import com.garsarix.android.socket.parse.auth.ParseAuthBase;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryCatalog;
import com.google.gson.Gson;

import app.badge.BadgeCounter;
import app.calldb.CallDataDao;
import app.data.AppConstants;
import app.data.Preferences;
import app.data.RequestParams;
import app.net.ApiClient;
import app.util.Logger;

import voip.CallEventListener;
import voip.CallSession;

import java.lang.reflect.Method;

// Handles inbound call state and events
public class InboundCallManager {

	//Callbacks when the call state changes
	public voip.call.CallEventListener callbackListener = null;

	private Context context = null;
	private String webrtcId;
	private String callStart;
	/**
	 * Set by startCall and cleared by onCallEnded; handleCallCanceled compares against it, so a
	 * cancel that arrives after the call ended does nothing.
	 */
	private String callId;
	private BroadcastReceiver rejectReceiver;
	private CallDataDao callLogStore;
	private CallSession callSession = null;
	public String status;
	public boolean answered;

	/**
	 * Lets finishCall send the end report only once; startCall is the only place that resets it.
	 */
	private boolean processing = false;

	public InboundCallManager(Context context, CallDataDao callLogStore, CountryCatalog countryCatalog , CallSession callSession) {
		super();
		this.callSession = callSession;
		this.context = context;
		this.callLogStore = callLogStore;
		IntentFilter filter = new IntentFilter();
		// Must match the action of rejectIntent in InboundCallNotificationHelper, whose reject
		// button leads here with result code "1".
		filter.addAction(context.getPackageName() + ".INBOUND_REJECT");
		rejectReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction() != null && intent.getAction().equals(context.getPackageName() + ".INBOUND_REJECT")) {
					finishCall("1");
				}
			}
		};
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver stays
		// registered until unregisterRejectReceiver is called.
		ContextCompat.registerReceiver(context, rejectReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	CallEventListener callEventListener = new CallEventListener() {

		@Override
		public void endCellularCall() {
			// Hangs up only when CALL_PHONE is granted, reaching the hidden getITelephony through
			// reflection; any failure is swallowed, so the VoIP call continues either way.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				try {

					TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					Class<?> c = Class.forName(telephonyManager.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
					ITelephony.class.getMethod("endCall").invoke(telephonyService);
				} catch (Exception e) {
				}
			}
		}

		
		@Override
		public void onRegistered() {
			// The confirmation makes a network request, so it runs off the callback thread; a
			// failed confirmation ends the call.
			new Thread(checkAcceptTask).start();
		}

		@Override
		public void onAnswered() {
			// On P and later the ringing UI comes from a foreground service, so after answering it
			// is replaced by an ongoing notification that reopens InboundCalling.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				Intent intent = new Intent(context, InboundCalling.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

				InboundCallNotification.showCallNotification(context, context.getString(R.string.app_name), "Inbound Call", intent);
				InboundCallNotificationHelper.stopInboundService(context);
			}

			if (callbackListener != null) {
				callbackListener.onCallAnswered();
			}
		}

		@Override
		public void onCallEnded() {
			if(callSession != null){
				CallLogInfo callLogInfo ;
				// A positive answer time marks the call as answered, and the duration is in whole
				// seconds: answered at 1,000,000 ms and ended at 1,065,500 ms gives 65. Otherwise
				// the entry is type 2 with time -1 and unread, the same shape as
				// PushCallTask.recordCallLog.
				if (callSession.getAnswerTime() > 0) {
					callLogInfo = new CallLogInfo();
					callLogInfo.setCallingType(1);
					callLogInfo.setCallTime((int) ((System.currentTimeMillis() - callSession.getAnswerTime())/1000));
				} else {
					callLogInfo = new CallLogInfo();
					callLogInfo.setCallingType(2);
					callLogInfo.setCallTime(-1);
					callLogInfo.setIsReadCheck(0);
				}
				callLogInfo.setDate(System.currentTimeMillis());
				callLogInfo.setNationUniqueId(callSession.getCallerUniqueId());
				callLogInfo.setPhoneNumber(callSession.getPhoneNumber());
				callLogStore.addCallLog(context, callLogInfo);
			}
			// An unanswered call that was ended through finishCall (reject, cancel or failed
			// confirmation) is still logged above, but it does not raise the badge update or the
			// missed-call notification.
			if(getAnswerTime() <= 0){
				if (!finished) {
					BadgeCounter.updateBadge(context, callLogStore);
					InboundMissedNotification.notifyMissedCall(context);
				}
			}
			callId = null;
			callStart = null;

			if (context != null) {
				InboundCallNotification.cancelCallNotification(context);
				InboundCallNotificationHelper.stopInboundService(context);
			}

			if (callbackListener != null) {
				callbackListener.onCallEnded();
			}
		}

		@Override
		public void onIncomingCall() {
			InboundCallManager.this.showIncomingCall();
		}
		@Override
		public void onStateChanged() {
		}
	};

	// 착신 통화를 받았을 경우
	public void startCall(String sipLoginId, String sipLoginPwd, String wcip, int wcport, String nationUniqueId, String phoneNumber, String stunsvr, String dtlsOn, String callID, String callStart, String tlsOn,String turnsvr,String turnAddrIpV6,String turnId,String turnPwd) {
		// All three flags are reset here, so a finish from an earlier call cannot suppress this
		// call's end report or its missed-call notice.
		this.webrtcId = sipLoginId;
		this.callId = callID;
		this.callStart = callStart;
		this.answered = false;
		this.processing = false;
		this.finished = false;

		// Clears any leftover ringing notification or service before a new call starts.
		InboundCallNotification.cancelCallNotification(context);
		InboundCallNotificationHelper.stopInboundService(context);

		// The listener is attached before dial so that no session event is delivered to a stale
		// listener.
		callSession.setEventListener(true, callEventListener);

		// The stored preference is an index into soundUris and must be below its length.
		int ring = Preferences.getBellRing(context);
		callSession.dial(true,
				AppConstants.SoundResources.soundUris[ring],
				sipLoginId,
				sipLoginPwd,
				wcip,wcport,
				nationUniqueId,
				phoneNumber,
				stunsvr,
				dtlsOn,
				tlsOn,
				turnsvr,turnAddrIpV6,turnId,turnPwd);
	}

	/**
	 * On P and later, the caller id and number go to the foreground InboundNotificationService.
	 * Before P, this method posts the notification itself and opens InboundCalling at once by
	 * sending a PendingIntent whose request code comes from the clock.
	 */
	private void showIncomingCall() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Intent notifyIntent = new Intent(context, InboundNotificationService.class);
			notifyIntent.putExtra("CALLER_NATIONAL_UNIQUE_ID", callSession.getCallerUniqueId());
			notifyIntent.putExtra("CALLED_PHONE_NUMBER", callSession.getPhoneNumber());
			context.startForegroundService(notifyIntent);
		}else {

			Intent intent = new Intent(context, InboundCalling.class);
			InboundCallNotification.showCallNotification(context, context.getString(R.string.app_name), "Inbound Call", intent);

			Intent notifyIntent = new Intent(context, InboundCalling.class);
			notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notifyIntent, 0);

			try {
				notifyPendingIntent.send();
			} catch (Exception e) {
				Logger.error("Telink050Data", e.toString(), e);
			}
		}
	}

	// Ends the ringing by answering the call.
	public void answerCall() {
		// The flag is set even when there is no session to answer.
		this.answered = true;
		if(callSession != null){
			this.callSession.answer();
		}
	}

	public void unregisterRejectReceiver() {
		context.unregisterReceiver(rejectReceiver);
	}

	private boolean finished = false;

	/**
	 * A null code keeps the pending one: the default "3", or "1" after a reject. A session state
	 * of 2 or more overrides it with "0", so a reject during state 2 is reported as "0". Each call
	 * marks the call finished and hangs up, but only the first call sends the report.
	 */
	public void finishCall(String resultCode) {
		if(resultCode != null){
			this.resultCode = resultCode;
		}
		finished = true;
		if(!processing){
			processing = true;
			int state = callSession.getCallState();
			if(state >= 2){
				this.resultCode = "0";
			}
			// Taken now: onCallEnded clears callId and callStart, possibly before the thread runs.
			final java.util.Map<String, String> params = RequestParams.buildCallEndParams(context, callId, callStart, this.resultCode);
			// The network request runs on its own thread so the caller never blocks.
			new Thread(() -> ApiClient.request(context, RequestParams.ApiUrls.getInboundCallEndUrl(), params)).start();
		}

		if(callSession != null){
			callSession.hangUp();
		}
	}

	/**
	 * This is the code sent when finishCall receives null. startCall does not reset it, so a code
	 * set during an earlier call carries over.
	 */
	private String resultCode = "3";

	private Runnable checkAcceptTask = new Runnable() {
		@Override
		public void run() {

			// Uses callId, callStart and webrtcId as stored by startCall. An empty response or a
			// retCode other than 1 ends the call with the pending result code.
			String json = ApiClient.request(context, RequestParams.ApiUrls.getInboundAccountRegistUrl(), RequestParams.buildWebrtcParams(context, callId, callStart, webrtcId));

			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				ParseAuthBase rs = gson.fromJson(json, ParseAuthBase.class);
				if (rs.getRetCode() != 1) {
					InboundCallManager.this.finishCall(null);
				}
			} else {
				InboundCallManager.this.finishCall(null);
			}
		}
	};

	/**
	 * Null ids and ids of other calls are ignored.
	 */
	public void handleCallCanceled(String callId) {
		if (callId != null && this.callId != null) {
			if(callId.equals(this.callId)){
				finishCall(null);
			}
		}
	}

	/**
	 * Returns 0 without a session, which onCallEnded treats as not answered.
	 */
	public long getAnswerTime() {
		if(callSession != null){
			return callSession.getAnswerTime();
		}else{
			return 0;
		}
	}
	
	/**
	 * Returns -1 as a sentinel when there is no session.
	 */
	public int getCallState(){
		if(callSession != null){
			return callSession.getCallState();
		}else{
			return -1;
		}
	}

	/**
	 * isMuteOn and isMicrophoneMuted below return the same session value.
	 */
	public boolean isMuted() {
		if(callSession != null){
			return callSession.isMuted();
		}else{
			return false;
		}
	}

	public String getCallerUniqueId() {
		if(callSession != null){
			return callSession.getCallerUniqueId();
		}else{
			return null;
		}
	}
	
	public String getPhoneNumber(){
		if(callSession != null){
			return callSession.getPhoneNumber();
		}else{
			return null;
		}
	}

	public boolean isMuteOn() {
		if(callSession != null){
			return callSession.isMuted();
		}else{
			return false;
		}
	}

	public void sendDtmf(String digit) {
		if(callSession != null){
			callSession.sendDtmf(digit);
		}
	}

	public boolean isMicrophoneMuted() {
		if(callSession != null){
			return callSession.isMuted();
		}else{
			return false;
		}
	}

	/**
	 * The listener receives the onCallAnswered and onCallEnded events that callEventListener
	 * forwards.
	 */
	public void setCallbackListener(voip.call.CallEventListener listener){
		this.callbackListener = listener;
	}

	public void setMute(boolean on) { if (callSession != null) callSession.setMute(on); }

	public void setSpeaker(boolean on) { if (callSession != null) callSession.setSpeaker(on); }

	public boolean isSpeakerOn() {
		if(callSession != null){
			return callSession.isSpeakerOn();
		}else{
			return false;
		}
	}
}
