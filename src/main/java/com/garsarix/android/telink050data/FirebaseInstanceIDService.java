/*
 * Keeps the Firebase instance token in sync. On each refresh the new token is saved in
 * Preferences, and only when the user is registered is it also posted to the server.
 * RegisterPushTask turns the map from RequestParams.buildPushTokenParams into form fields and
 * sends one synchronous OkHttp POST on a background thread. A failure, including a non-success
 * HTTP status, is only logged, and nothing retries the call.
 */
package com.garsarix.android.telink050data;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.data.Preferences;
import app.data.RequestParams;
import app.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.info("MyFirebaseIIDService", "Refreshed token 111 : " + refreshedToken);

        // The token is saved before the registration check, so it is stored even when nothing is
        // sent.
        Preferences.setPushToken(getApplicationContext(), refreshedToken);

        // 서버로 토큰갱신
        if (Preferences.isRegistered(getApplicationContext())) {
            RegisterPushTask registerTask = new RegisterPushTask();
            registerTask.startRegistration();
        }
    }

    class RegisterPushTask extends AsyncTask<Void, Void, Void> {

        public RegisterPushTask() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Every exception, including the IOException thrown below for a non-success status, is
            // logged and dropped here.
            try {
                OkHttpClient client = new OkHttpClient();

                String postUrl = RequestParams.ApiUrls.getPushTokenChangeUrl();
                Map<String, String> map = RequestParams.buildPushTokenParams(FirebaseInstanceIDService.this.getApplicationContext());

                FormBody.Builder builder = new FormBody.Builder();
                // Each map entry becomes one form field, in the map's iteration order.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }

                FormBody formBody = builder.build();

                Request request = new Request.Builder()
                        .url(postUrl)
                        .post(formBody)
                        .build();

                // execute blocks until the reply arrives, which is allowed because doInBackground
                // runs off the main thread.
                Response response = client.newCall(request).execute();

                if (!response.isSuccessful()) {
                    // The response is closed before throwing so its connection is released; the
                    // success path reads the body with string(), which also consumes it.
                    response.close();
                    throw new IOException("Unexpected code " + response.toString());
                }

                Logger.debug("TTTTTT", "push regist :: " + response.body().string());
            } catch (Exception e) {
                Logger.error("Telink050Data", e.toString(), e);
            }

            return null;
        }

        @SuppressLint("InlinedApi")
        public final void startRegistration(Void... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // HONEYCOMB 보다 버전이 높든 같은 경우
                super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                super.execute(params);
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onCancelled() {
            cancel(true);
        }

    }
}
