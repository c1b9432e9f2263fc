/*
 * Refreshes the stored version data once per start. A worker thread posts the app version
 * parameters to the server-check URL, saves the reply, calls
 * MainActivity.sendVersionUpdateFinished and then stops only this start id.
 */
package com.garsarix.android.util.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garsarix.android.fragment.activitys.MainActivity;

import app.data.Preferences;
import app.data.RequestParams;
import app.net.ApiClient;

/**
 * Posts app/check/server, stores the reply as VERSION_DATA ("" on failure) and tells MainActivity.
 */
public class VersionUpdate extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        new Thread(() -> {
            String json = ApiClient.request(context, RequestParams.ApiUrls.getServerCheckUrl(), RequestParams.buildAppVersionParams(context));
            // Written with no check of the reply, so after the notification the stored data is
            // always that of the latest attempt, failed or not.
            Preferences.setVersionData(context, json);
            MainActivity.sendVersionUpdateFinished(context);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }
}
