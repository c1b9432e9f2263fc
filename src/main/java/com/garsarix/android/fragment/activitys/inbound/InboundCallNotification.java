/*
 * Posts and removes a single ongoing call notification under one fixed id, so a new post replaces
 * the previous one and cancelCallNotification removes whichever is shown. showCallNotification
 * wraps the caller's intent in a PendingIntent and builds the notification with icons, ticker,
 * title and text. It marks the notification ongoing and not auto-cancelled, so it stays until it
 * is cancelled. On Android 8.0 and later it first makes sure a silent "NOTI_ID_CALL" channel
 * exists, and rebuilds the notification on that channel.
 */
package com.garsarix.android.fragment.activitys.inbound;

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

public class InboundCallNotification extends Notification {

    public static void cancelCallNotification(Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(8001028);
    }

    public static void showCallNotification(Context context, String title, String text, Intent i) {

        // The request code is the current time cut to an int, so pending intents made at different
        // moments are not treated as the same one.
        PendingIntent contentIntent = PendingIntent.getActivity(context,  (int) System.currentTimeMillis(), i,  0);

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher) );
        builder.setSmallIcon(R.drawable.ic_noti);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(0);
        builder.setContentTitle(title);
        builder.setContentText(text);

        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false);
        builder.setOngoing(true);

        Notification notification = null;
        // build() needs API 16; older releases use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        final int NOTIFICATION_ID = 8001028;

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            // A Preferences flag records that the channel was made, so later calls skip creation.
            // The channel has no sound, lights or vibration.
            if( !Preferences.isCreateCallNoti(context) ) {
                final String channelId    = "NOTI_ID_CALL";
                final String channelName  = "CALL";

                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT );
                channel.setSound(null,null);
                channel.enableLights(false);
                channel.enableVibration(false);
                nm.createNotificationChannel(channel);
                Preferences.setCreateCallNoti(context, true);
            }

            // The notification built above carries no channel, so it is built again with this id,
            // which Android 8.0 and later require.
            builder.setChannelId("NOTI_ID_CALL");
            notification = builder.build();
        }

        nm.notify(NOTIFICATION_ID, notification);
    }
}
