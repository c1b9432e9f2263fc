/*
 * Runs one rate refresh per start command on a worker thread. It posts the release parameters to
 * the rate URL and parses the JSON reply with Gson into ParseWebRate. Only when the result is
 * "succ" and the data store accepts the data_rate list does it store the release number and
 * broadcast ACTION_RATE_UPDATE_COMPLETE. The service cannot be bound, and it stops itself with its
 * start id when the thread finishes, whatever the outcome.
 */
package com.garsarix.android.util.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.garsarix.android.info.RateInfo;
import com.garsarix.android.socket.parse.web.ParseWebBase;
import com.garsarix.android.telink050data.AppApplication;
import com.google.gson.Gson;

import app.data.Preferences;
import app.data.RequestParams;
import app.net.ApiClient;
import app.util.Logger;

import java.util.ArrayList;

/**
 * Posts app/rate with the stored release. A "succ" reply's data_rate list replaces rate_info
 * (an empty list keeps it), its release is stored, and ACTION_RATE_UPDATE_COMPLETE is sent.
 */
public class RateUpdate extends Service {
    static class ParseWebRate extends ParseWebBase {
        String release;
        ArrayList<RateInfo> data_rate;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        final AppApplication app = (AppApplication) getApplication();
        new Thread(() -> {
            try {
                String json = ApiClient.request(context, RequestParams.ApiUrls.getRateUrl(), RequestParams.buildReleaseParams(context));
                ParseWebRate rate = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ParseWebRate.class);
                // The order of the checks matters: saveRates runs only after the result check
                // passes, and a false return from it skips both the version store and the
                // broadcast.
                if (rate != null && rate.getResult() != null && "succ".equals(rate.getResult().getResult())
                        && app.getDataStore().saveRates(rate.data_rate)) {
                    if (!TextUtils.isEmpty(rate.release))
                        Preferences.setRateVersion(context, Integer.parseInt(rate.release));
                    context.sendBroadcast(new Intent(AppApplication.ACTION_RATE_UPDATE_COMPLETE));
                }
            } catch (Exception e) {
                Logger.error("Telink050Data", "RateUpdate error : " + e);
            }
            // Runs after both success and failure and stops only this start request;
            // START_NOT_STICKY means a killed process is not restarted to redo it.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }
}
