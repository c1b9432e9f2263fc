/*
 * On the broadcast it receives, fetches the current Firebase push token, stores it in Preferences
 * and, if the app is registered, posts it to the push-token-change API. onReceive saves its
 * Context in a field and starts PushRegisterTask, whose doInBackground reads that field on a
 * worker thread. Errors are logged, not rethrown.
 */
package com.garsarix.android.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import app.data.Preferences;
import app.data.RequestParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppReplaceReceiver extends BroadcastReceiver{

    /**
     * Shared with PushRegisterTask; it is set in onReceive before the task starts, so the task
     * sees the context of that broadcast.
     */
    private Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        PushRegisterTask pushRegisterTask = new PushRegisterTask();
        // onReceive returns at once, and the upload carries on in the thread pool after the
        // receiver has returned.
        pushRegisterTask.executeTask();
    }

    class PushRegisterTask extends AsyncTask<Void, Void, Void> {

        public PushRegisterTask() {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The token is stored before any server call, so the local copy is kept even if
                // the request below fails.
                String pushToken = FirebaseInstanceId.getInstance().getToken();

                Preferences.setPushToken(context, pushToken);

                // Only a registered install posts the token; otherwise the work ends after saving
                // it.
                if(Preferences.isRegistered(context)) {
                    try {
                        OkHttpClient client = new OkHttpClient();

                        String requestUrl = RequestParams.ApiUrls.getPushTokenChangeUrl();

                        Map<String, String> param = RequestParams.buildPushTokenParams(context);

                        FormBody.Builder formBuilder = new FormBody.Builder();

                        // Each entry from buildPushTokenParams becomes one form field under the
                        // same key.
                        for (Map.Entry<String, String> entry : param.entrySet()) {
                            formBuilder.add(entry.getKey(), entry.getValue());
                        }

                        FormBody body = formBuilder.build();
                        final Request request = new Request.Builder()
                                .url(requestUrl)
                                .post(body)
                                .build();

                        // execute blocks this worker thread until the response arrives, which is
                        // why the request runs in doInBackground.
                        Response response = client.newCall(request).execute();

                        // A response outside the 2xx range is closed and turned into an
                        // IOException, which the inner catch logs.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Unexpected code " + response.toString());
                        }

                        Log.i("TTTTTT", "push regist :: "+ response.body().string());

                    } catch(Exception e) {
                        Log.e("Telink050Data", e.toString(), e);
                    }
                }

            } catch(Exception e) {
                Log.e("Telink050Data", e.toString(), e);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @SuppressLint("InlinedApi")
        public final void executeTask(Void... params) {

            // From HONEYCOMB on, plain execute runs tasks one at a time on a single thread, so the
            // thread pool executor is named explicitly; older versions use execute.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                super.execute(params);
            }

        }

    }

}
