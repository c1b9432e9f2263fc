/*
 * Posts the user-registration notification that opens MainActivity with the message type, sender
 * id and call id as extras. It uses its own fixed id, so it can appear alongside
 * DefaultNotification's notification, and cancel removes only this one. On Android O and later it
 * uses the same "NOTI_ID_EVENT" channel and one-time creation flag as DefaultNotification.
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

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;

public class UserRegistNotification extends Notification {

    /**
     * Removes only the notification posted by show under this class's id.
     */
    public static void cancel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(8001030);
    }

    @SuppressWarnings("deprecation")
    public static void show(Context context, String messageType, String senderId, String callId, String message) {
        Intent notificationIntent = new Intent(context, MainActivity.class);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // All three extras are put even when null, so MainActivity receives the keys with null
        // values.
        notificationIntent.putExtra("MT", messageType);
        notificationIntent.putExtra("SI", senderId);
        notificationIntent.putExtra("CI", callId);

        // The time-based request code gives each post its own PendingIntent, so extras from an
        // earlier notification are not reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti;

        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        builder.setSmallIcon(R.drawable.ic_noti);
        builder.setTicker(message);

        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(0);

        // The title is always the app name, and the passed message is used only as ticker and body
        // text.
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);

        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            noti = builder.build();
        } else {
            noti = builder.getNotification();
        }

        // If DefaultNotification has already set the shared preference flag, channel creation is
        // skipped here and only the channel id is attached.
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

        // Posting again with this id replaces the previous registration notification.
        notificationManager.notify(8001030, noti);
    }
}
