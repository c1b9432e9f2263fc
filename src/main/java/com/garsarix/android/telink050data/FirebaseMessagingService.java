/*
 * Handles Firebase data messages, but only when Preferences says the user is registered; otherwise
 * each message is dropped. Fields are read from the data map by short keys. A non-empty MT with
 * value "31" shows the user-registration notification. Any other MT forwards the call fields to
 * AppService as Intent extras. Without MT, a default notification is shown when content is
 * non-empty.
 */
package com.garsarix.android.telink050data;

import android.content.Intent;
import android.text.TextUtils;

import com.garsarix.android.service.AppService;
import com.garsarix.android.util.noti.DefaultNotification;
import com.garsarix.android.util.noti.UserRegistNotification;
import com.google.firebase.messaging.RemoteMessage;

import app.data.Preferences;
import app.util.Logger;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (Preferences.isRegistered(getApplicationContext())) {
            Logger.debug("Telink050Data", " FCM onMessageReceived :: ");

            // A key missing from the data map yields null.
            String noticeType = remoteMessage.getData().get("T");
            String url = remoteMessage.getData().get("U");
            String name = remoteMessage.getData().get("N");
            String content = remoteMessage.getData().get("C");
            String pageTitle = remoteMessage.getData().get("TL");
            String pushType = remoteMessage.getData().get("MT");

            Logger.debug("Telink050Data", " PUSH_KEY_NAME :: " + name);
            // TextUtils.isEmpty treats an empty MT the same as a missing one, so both take the
            // default-notification path.
            if (!TextUtils.isEmpty(pushType)) {
                String callId = remoteMessage.getData().get("CI");
                String callStart = remoteMessage.getData().get("CS");
                String senderId = remoteMessage.getData().get("SI");
                // "31" skips AppService entirely and passes the sender and call id to the
                // notification.
                if (pushType.equals("31")) {
                    UserRegistNotification.show(getApplicationContext(), pushType, senderId, callId, getApplicationContext().getString(R.string.noti_user_regist));
                } else {
                    if (callId != null) {
                        Logger.debug("Telink050Data", " FCM PUSH_KEY_CALL_ID :: " + callId);
                    }

                    if (callStart != null) {
                        Logger.debug("Telink050Data", " FCM PUSH_KEY_CALL_START :: " + callStart);
                    }

                    if (senderId != null) {
                        Logger.debug("Telink050Data", " FCM PUSH_KEY_SENDER_ID :: " + senderId);
                    }

                    if (pushType != null) {
                        Logger.debug("Telink050Data", " FCM PUSH_KEY_MSG_TYPE :: " + pushType);
                    }

                    // PUSH_MESSAGE is always true. Each other extra is added only when its value
                    // is present, so AppService sees a missing key rather than a null value.
                    Intent aIntent = new Intent(getApplicationContext(), AppService.class);
                    aIntent.putExtra("PUSH_MESSAGE", true);
                    if (callId != null) {
                        aIntent.putExtra("CALL_ID", callId);
                    }
                    if (callStart != null) {
                        aIntent.putExtra("CALL_START", callStart);
                    }
                    if (senderId != null) {
                        aIntent.putExtra("SENDER_ID", senderId);
                    }
                    if (pushType != null) {
                        aIntent.putExtra("MSG_TYPE", pushType);
                    }
                    getApplicationContext().startService(aIntent);

                }

            } else {
                // With no MT and empty content, nothing is shown.
                if (!TextUtils.isEmpty(content)) {
                    DefaultNotification.show(getApplicationContext(), name, content, noticeType, url, pageTitle);
                }
            }
        }
    }
}
