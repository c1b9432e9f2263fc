/*
 * Builds and posts a general notification that opens MainActivity, carrying the message type and,
 * for type "2", the URL and page title. Every post uses one fixed id, so a new one replaces the
 * last and cancel removes it. On Android O and later it shares the "NOTI_ID_EVENT" channel and its
 * creation flag in Preferences with UserRegistNotification.
 */
package com.garsarix.android.util.noti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;

public class DefaultNotification extends Notification {

    /**
     * Clears whichever notification show last posted under the shared id.
     */
    public static void cancel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(8001024);
    }

    @SuppressWarnings("deprecation")
    public static void show(Context context, String title, String message, String messageType, String url, String pageTitle) {
        Intent notificationIntent = new Intent(context, MainActivity.class);

        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity, which gets the intent through
        // onNewIntent, and closes any activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // MT is always put, even when null. U and TL are added only for type "2" and only when
        // they are non-empty.
        notificationIntent.putExtra("MT", messageType);

        if ("2".equals(messageType) && !TextUtils.isEmpty(url))
            notificationIntent.putExtra("U", url);
        if("2".equals(messageType) && !TextUtils.isEmpty(pageTitle))
            notificationIntent.putExtra("TL", pageTitle);

        // Using the current time as the request code keeps this PendingIntent apart from earlier
        // ones, so with flags 0 an older intent's extras are not reused. The int cast truncates,
        // so two posts in the same millisecond would share a code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti;

        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        builder.setSmallIcon(R.drawable.ic_noti);
        builder.setTicker(message);

        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(0);

        // A null or empty title falls back to the app name.
        String sTitle = context.getString(R.string.app_name);
        if (!TextUtils.isEmpty(title))
            sTitle = title;

        builder.setContentTitle(sTitle);
        builder.setContentText(message);

        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        // build() exists from API 16; older releases use the deprecated getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            noti = builder.build();
        } else {
            noti = builder.getNotification();
        }

        // The channel is created only while the preference flag is unset, and the flag is set
        // right after creation. A second call therefore skips creation and only attaches the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "NOTI_ID_EVENT";
            if(!Preferences.isCreateEventNoti(context))
            {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Event", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
                Preferences.setCreateEventNoti(context, true);
            }
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // rebuild so the notification carries the channel
            noti = builder.build();
        }

        // The fixed id means a second message replaces the first instead of stacking.
        notificationManager.notify(8001024, noti);
    }
}
