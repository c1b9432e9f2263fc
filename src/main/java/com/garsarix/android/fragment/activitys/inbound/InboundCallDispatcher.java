package com.garsarix.android.fragment.activitys.inbound;

import android.content.Context;
import android.content.Intent;

import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.util.country.CountryCatalog;

import app.calldb.CallDataDao;

public class InboundCallDispatcher{

	/**
	 * Status must be non-null. "21" starts PushCallTask on a new thread, which parses rawNumber
	 * as the caller's number. "22" and "23" broadcast ACTION_CALL_END with the call id to this
	 * package. Other statuses are ignored.
	 */
	public static void dispatchCallEvent(Context context, boolean autoAnswer, CallDataDao callLogStore, CountryCatalog countryManager,
										 String rawNumber, String status, String callId, String callStart, InboundCallManager callHandler) {

		if(status.equals("21")){
			new Thread(new PushCallTask(context, autoAnswer, callLogStore, countryManager, rawNumber, callId, callStart, callHandler )).start();

		}else if(status.equals("23") || status.equals("22")){
			if (callId != null) {
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction(AppApplication.ACTION_CALL_END);
				broadcastIntent.setPackage(context.getPackageName());
				broadcastIntent.putExtra("CALL_ID", callId);
				context.sendBroadcast(broadcastIntent);
			}
		}
	}

}
