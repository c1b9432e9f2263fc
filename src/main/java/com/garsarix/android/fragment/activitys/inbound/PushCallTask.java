/*
 * Handles a push-reported inbound call on a background thread. It splits the raw caller string
 * into a dial code and a number, resolves the country, then either fetches a call account and
 * hands it to InboundCallManager.startCall, or reports the end and records a missed call. A
 * calling-status report is sent at the end of every path that does not throw. Any exception is
 * logged and stops the task.
 */
package com.garsarix.android.fragment.activitys.inbound;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.socket.parse.auth.ParseCallAccount;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.country.CountryItem;
import com.google.gson.Gson;

import app.badge.BadgeCounter;
import app.calldb.CallDataDao;
import app.data.RequestParams;
import app.net.ApiClient;
import app.util.Logger;
import app.util.PhoneUtils;

public class PushCallTask implements Runnable {

    private boolean answer;
    private CallDataDao callLogStore;
    private Context context;
    private String rawNumber;
    private CountryCatalog countryManager;
    private String callId;
    private String callStart;
    private InboundCallManager callHandler;

    /**
     * When answer is true, a call account is requested and the call started.
     * When false, the end is reported with code "2" and the call is logged as missed.
     */
    public PushCallTask(Context context, boolean answer, CallDataDao callLogStore, CountryCatalog countryManager, String rawNumber, String callId, String callStart, InboundCallManager callHandler) {
        this.context = context;
        this.answer = answer;
        this.callLogStore = callLogStore;
        this.countryManager = countryManager;
        this.rawNumber = rawNumber;
        this.callId = callId;
        this.callStart = callStart;
        this.callHandler = callHandler;
    }

    @Override
    public void run() {

        try {
            String dialCode = null;
            String number = null;
            String nationUniqueId = null;

            // "44@7700900123" gives index 2, dial code "44" and number "7700900123", and the
            // country found for "44" supplies nationUniqueId. "@7700900123" gives an empty dial
            // code, so no lookup and an empty nationUniqueId. A string without "@" is used whole
            // as the number.
            int index = rawNumber.indexOf("@");
            CountryItem searchedLocation;
            if(index >= 0) {
                if(index > 0){
                    dialCode = rawNumber.substring(0,index);
                }else{
                    dialCode = "";
                }
                // A trailing "@" leaves the number as an empty string.
                if(index < rawNumber.length()) {
                    number = rawNumber.substring(index + 1, rawNumber.length());
                }else{
                    number = "";
                }

                if(!TextUtils.isEmpty(dialCode)) {
                    searchedLocation = countryManager.findByPhoneNumber(dialCode);
                }else{
                    searchedLocation = null;
                }
            } else{
                searchedLocation = null;
                number = rawNumber;
            }

            if (searchedLocation != null){
                nationUniqueId = searchedLocation.alpha3;
            }else{
                nationUniqueId = "";
            }

            // Normalization applies to all three input shapes, so the logged number and the dialed
            // number are the same.
            number = PhoneUtils.normalizeNumber(number);

            if(answer){
                String result = ApiClient.request(context, RequestParams.ApiUrls.getInboundAccountRequestUrl(), RequestParams.buildCallStartParams(context, callId, callStart));
                if(!TextUtils.isEmpty(result)){
                    Gson gson = new Gson();
                    ParseCallAccount parseCallAccount = gson.fromJson(result, ParseCallAccount.class);
                    Logger.debug("Telink050Data", "PushProcessCall :: result :: " + result);
                    // A non-positive retCode, or an empty STUN address, WebRTC id or password,
                    // turns the call into a missed-call entry; no end report is sent in this
                    // branch.
                    if(parseCallAccount.getRetCode() <= 0 || TextUtils.isEmpty(parseCallAccount.getStunAddr()) || TextUtils.isEmpty(parseCallAccount.getWebrtcId()) || TextUtils.isEmpty(parseCallAccount.getWebrtcPwd())){
                        recordCallLog(nationUniqueId, number);
                    }else{
                        if(!TextUtils.isEmpty(parseCallAccount.getWebrtcId()) && !TextUtils.isEmpty(parseCallAccount.getWebrtcPwd())){
                            // An empty TLS flag is sent as "N".
                            callHandler.startCall(parseCallAccount.getWebrtcId(), parseCallAccount.getWebrtcPwd(),parseCallAccount.getWebrtcServerIp(),parseCallAccount.getWebrtcServerPort(), nationUniqueId, number, parseCallAccount.getStunAddr(), parseCallAccount.getIsDtls(),  callId, callStart, TextUtils.isEmpty(parseCallAccount.getIsTls()) ? "N" : parseCallAccount.getIsTls(),parseCallAccount.getTurnAddr(),parseCallAccount.getTurnAddrIpV6(),parseCallAccount.getTurnId(),parseCallAccount.getTurnPwd());                        }
                    }
                }else{
                    recordCallLog(nationUniqueId, number);
                }
            } else {
                // When the call is not taken, the end is reported with code "2" before the missed
                // call is recorded.
                ApiClient.request(context, RequestParams.ApiUrls.getInboundCallEndUrl(), RequestParams.buildCallEndParams(context, callId , callStart, "2"));
                recordCallLog(nationUniqueId, number);
            }

            // The final status goes out in every branch: "N" when answer is true, "Y"
            // otherwise.
            ApiClient.request(context, RequestParams.ApiUrls.getInboundStartPushUrl(), RequestParams.buildCallingStatusParams(context, callId, answer ? "N" : "Y"));

        } catch (Exception e) {
            // A null rawNumber, malformed JSON or a failed request ends up here, which also skips
            // the final status report.
            Logger.error("Telink050Data", e.toString(), e);
        }
    }

    /**
     * Writes the same unanswered entry shape as InboundCallManager.onCallEnded (type 2, time -1,
     * unread). It then broadcasts ACTION_CALL_END with the call id to this package, updates the
     * badge and posts the missed-call notification.
     */
    private void recordCallLog(String nationUniqueId, String number){
        CallLogInfo callLogInfo = new CallLogInfo();
        callLogInfo.setCallingType(2);
        callLogInfo.setCallTime(-1);
        callLogInfo.setIsReadCheck(0);
        callLogInfo.setDate(System.currentTimeMillis());
        callLogInfo.setNationUniqueId(nationUniqueId);
        callLogInfo.setPhoneNumber(number);
        callLogStore.addCallLog(context, callLogInfo);

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AppApplication.ACTION_CALL_END);
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.putExtra("CALL_ID", callId);
        context.sendBroadcast(broadcastIntent);
        BadgeCounter.updateBadge(context, callLogStore);

        InboundMissedNotification.notifyMissedCall(context);
    }

}
