/*
 * Started service that, when its start intent carries a true PUSH_MESSAGE extra, reads the sender,
 * message type, call id and call start extras and passes them, with the application's call-idle
 * flag, data store, country manager and inbound manager, to
 * InboundCallDispatcher.dispatchCallEvent. Binding returns a LocalBinder that has no members.
 */
package com.garsarix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garsarix.android.fragment.activitys.inbound.InboundCallDispatcher;
import com.garsarix.android.telink050data.AppApplication;

public class AppService extends Service {
	
    private final IBinder binder = new LocalBinder();
    
	public class LocalBinder extends Binder {

	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or a PUSH_MESSAGE extra that is absent or false, skips dispatch; the
		// superclass start result is returned either way.
		if(intent != null && intent.getBooleanExtra("PUSH_MESSAGE", false)) {
			String callerNationalUniqueId = intent.getStringExtra("SENDER_ID");
			String msgType = intent.getStringExtra("MSG_TYPE");
			String callId = intent.getStringExtra("CALL_ID");
			String start = intent.getStringExtra("CALL_START");
			// The cast requires the application object to be an AppApplication, otherwise it
			// throws ClassCastException.
			AppApplication app = (AppApplication) getApplication();
			boolean isCallIdle =  app.isCallIdle();

			InboundCallDispatcher.dispatchCallEvent(
					AppService.this,
					isCallIdle,
					app.getDataStore(),
					app.getCountryManager(),
					callerNationalUniqueId,msgType,
					callId, start,
					app.inboundManager);
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
