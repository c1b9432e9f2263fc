// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: the service that
// a delivered FCM message (intent action com.google.firebase.MESSAGING_EVENT, data as string
// extras) reaches; it hands the data to onMessageReceived().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs onMessageReceived on the main thread; Firebase runs it on a background thread.
        if (intent != null && ACTION.equals(intent.getAction()))
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
