/*
 * Posts and removes the single ongoing call notification, which opens the given intent when
 * tapped. showNotification builds it; on Android O and later it creates a silent call channel once
 * and rebuilds the notification with that channel id. cancelNotification removes it by the same
 * fixed id.
 */
package com.garsarix.android.fragment.activitys.mvoip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.garsarix.android.telink050data.R;

import app.data.Preferences;

public class MvoipCallNotification extends Notification {
    public static void showNotification(Context context, String title, String body, Intent intent) {

        // The request code is the current time cast to int, so calls made at different moments get
        // distinct PendingIntents; the flags are 0.
        PendingIntent pi = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, 0);

        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        mBuilder.setSmallIcon(R.drawable.ic_noti);
        mBuilder.setTicker(context.getString(R.string.app_name));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setNumber(0);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setContentIntent(pi);
        // Ongoing and not auto-cancelled, so it stays until cancelNotification removes it.
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);

        Notification notification;

        // build() exists from Jelly Bean on; earlier releases use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
        } else {
            notification = mBuilder.getNotification();
        }

        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            // The channel is created only once; a stored flag remembers it
            if (!Preferences.isCreateCallNoti(context)) {
                // The channel has no sound, lights or vibration.
                NotificationChannel mChannel = new NotificationChannel("NOTI_ID_CALL", "CALL", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setSound(null, null);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mManager.createNotificationChannel(mChannel);
                Preferences.setCreateCallNoti(context, true);
            }
            mBuilder.setChannelId("NOTI_ID_CALL");
            // Rebuilt so the notification carries the channel id, replacing the one built above.
            notification = mBuilder.build();
        }

        // A fixed id, so each call replaces the notification already shown and cancelNotification
        // can remove it.
        mManager.notify(8001026, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager mManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.cancel(8001026);
    }
}
