/*
 * Handles MiPush callbacks. Command, arrival and click callbacks are only logged. Pass-through
 * messages are read from their extras map and lead to one of three outcomes: a user-registration
 * notification, an AppService start carrying call data, or a plain notification. A successful
 * "register" result stores the push token and, for a registered user, posts it to the server on a
 * background PushRegistTask.
 */
package com.garsarix.android.telink050data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.garsarix.android.service.AppService;
import com.garsarix.android.util.noti.DefaultNotification;
import com.garsarix.android.util.noti.UserRegistNotification;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.data.Preferences;
import app.data.RequestParams;
import app.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MIMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        Logger.e("TTTTTT", "onCommandResult is called. " + commandMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.e("TTTTTT", "onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.e("TTTTTT", "onNotificationMessageClicked is called. " + message.toString());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.e("TTTTTT", "onReceivePassThroughMessage is called. " + message.toString());

        // Until Preferences reports the user as registered, pass-through messages are dropped
        // without any parsing or notification.
        if (!Preferences.isRegistered(context))
            return;

        Logger.d("Telink050Data", " MI onMessageReceived :: ");

        // MI_PUSH_KEY_NAME is never assigned after this line, so the next log line always prints
        // null.
        String MI_PUSH_KEY_NAME = null;
        Logger.d("Telink050Data", " MI PUSH_KEY_NAME :: " + MI_PUSH_KEY_NAME);

        String pageTitle = null;

        String callId = null;
        String callStart = null;
        String senderId = null;

        String messageType = null;

        // Each extra is read only if its key is present, so an absent key leaves its local null
        // and later checks treat it as missing.
        messageType = message.getExtra().containsKey("MT") ? message.getExtra().get("MT") : null;
        String noticeType = message.getExtra().containsKey("T") ? message.getExtra().get("T") : null;
        String url = message.getExtra().containsKey("U") ? message.getExtra().get("U") : null;

        String sTitle = message.getExtra().containsKey("N") ? message.getExtra().get("N") : null;
        String sDetail = message.getExtra().containsKey("C") ? message.getExtra().get("C") : null;
        pageTitle = message.getExtra().containsKey("TL") ? message.getExtra().get("TL") : null;

        // The MT extra picks the branch. A message that carries both MT and C takes only the MT
        // path, and its N, C, T, U and TL extras are ignored.
        if (!TextUtils.isEmpty(messageType)) {
            callId = message.getExtra().containsKey("CI") ? message.getExtra().get("CI") : null;
            callStart = message.getExtra().containsKey("CS") ? message.getExtra().get("CS") : null;
            senderId = message.getExtra().containsKey("SI") ? message.getExtra().get("SI") : null;

            // Type "31" only shows the registration notification with the sender and call ids and
            // a fixed string resource; AppService is not started for it.
            if(messageType.equals("31"))
            {
                UserRegistNotification.show(context, messageType, senderId, callId, context.getString(R.string.noti_user_regist));
            }
            else {
                if(callId != null)
                    Logger.d("Telink050Data", " MI PUSH_KEY_CALL_ID :: " + callId);
                if(callStart != null)
                    Logger.d("Telink050Data", " MI PUSH_KEY_CALL_START :: " + callStart);
                if(senderId != null)
                    Logger.d("Telink050Data", " MI PUSH_KEY_SENDER_ID :: " + senderId);
                if(messageType != null)
                    Logger.d("Telink050Data", " MI PUSH_KEY_MSG_TYPE :: " + messageType);
                // Every other non-empty type starts AppService with PUSH_MESSAGE set to true. Only
                // the call id, start, sender and type values that arrived are added, so the
                // service must treat missing extras as absent.
                Intent intent = new Intent(context, AppService.class);
                intent.putExtra("PUSH_MESSAGE", true);
                if (callId != null)
                    intent.putExtra("CALL_ID", callId);
                if (callStart != null)
                    intent.putExtra("CALL_START", callStart);
                if (senderId != null)
                    intent.putExtra("SENDER_ID", senderId);
                if (messageType != null)
                    intent.putExtra("MSG_TYPE", messageType);
                context.startService(intent);
            }
        } else if (!TextUtils.isEmpty(sDetail)) {
            DefaultNotification.show(context, sTitle, sDetail, noticeType, url, pageTitle);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        Logger.e("TTTTTT", "onReceiveRegisterResult is called. " + commandMessage.toString());

        // The token is the first command argument. For example, arguments ["abc"] give "abc",
        // while a null or empty list leaves token null.
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        String token = null;

        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        // Only a "register" command with result code 0 stores the token. Any other command or a
        // failed result changes nothing.
        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0) {
                Preferences.setMiPushToken(context, token);

                if (Preferences.isRegistered(context)) {    // 통방 로그인 되어 있을때만 변경 등록 날린다.
                    // The upload runs off the main thread, so this callback returns at once, and
                    // the outcome is only logged.
                    new PushRegistTask(context).runTask();
                }
            }
        }
    }


    /**
     * Inner AsyncTask that posts the current push-token parameters to the token-change URL. Any
     * failure is logged and swallowed, there is no retry, and nothing is reported back to the
     * receiver.
     */
    class PushRegistTask extends AsyncTask<Void, Void, Void> {
        private Context context = null;

        public PushRegistTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                String url = RequestParams.ApiUrls.getPushTokenChangeUrl();

                // The body comes from RequestParams.buildPushTokenParams, which runs after
                // setMiPushToken above, so the request depends on the token already being stored.
                Map<String, String> requestParams = RequestParams.buildPushTokenParams(context);

                FormBody.Builder formBuilder = new FormBody.Builder();

                for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }

                FormBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                // A status outside 200–299 closes the response and throws, and the catch below
                // turns that into a log entry.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response.toString());
                }

                // string() reads the whole body and closes the response.
                String result = response.body().string();
                Logger.d("TTTTTT", "MI push regist :: " + result);
            } catch (Exception ex) {
                Logger.exception("Telink050Data", ex.toString(), ex);
            }

            return null;
        }

        /**
         * Left empty, so no work runs on the main thread after the upload.
         */
        @Override
        protected void onPostExecute(final Void result) {
        }

        @Override
        protected void onCancelled() {
            this.cancel(true);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
        }

        /**
         * From API 11, THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
         * of waiting in the default serial queue. As with any AsyncTask, each instance can be run
         * only once.
         */
        @SuppressLint("InlinedApi")
        public final void runTask(Void... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            else
                execute(params);
        }
    }
}
