/*
 * Posts a missed-call notification that opens MainActivity, vibrates by default and dismisses
 * itself when tapped. It always uses one fixed notification id, so each new missed call replaces
 * the previous notification instead of adding another. On O and later the channel is created once,
 * guarded by a preference flag. The notification is rebuilt after its channel id is set.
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

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;

/**
 * Extending Notification lets the unqualified Builder below resolve to Notification.Builder.
 */
public class InboundMissedNotification extends Notification {

	public static void notifyMissedCall(Context context)
	{
		Intent notifyIntent = new Intent(context, MainActivity.class);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// A request code taken from the clock keeps this PendingIntent distinct from earlier ones.
		PendingIntent notifyPendingIntent = PendingIntent.getActivity(context,(int) System.currentTimeMillis(),  notifyIntent, 0);
		String appName = context.getString(R.string.app_name);
		String message = context.getString(R.string.callhistory_missed_call);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Builder builder = new Builder(context);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		builder.setSmallIcon(R.drawable.ic_noti);
		builder.setTicker(message);
		builder.setWhen(System.currentTimeMillis());
		builder.setNumber(0);
		builder.setContentTitle(appName);
		builder.setContentText(message);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setContentIntent(notifyPendingIntent);
		builder.setAutoCancel(true);

		Notification notification;
		// Below Jelly Bean only getNotification is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "NOTI_ID_MISSED"; // The id of the channel.
			if (!Preferences.isCreateMissedNoti(context)) {
				CharSequence name = "Missed call";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
				notificationChannel.enableLights(false);
				notificationChannel.enableVibration(true);
				mNotificationManager.createNotificationChannel(notificationChannel);
				Preferences.setCreateMissedNoti(context, true);

			}
			// The notification built above has no channel yet, so it is built again after the
			// channel id is set.
			builder.setChannelId(CHANNEL_ID);
			// Rebuild so the channel id is part of the posted notification
			notification = builder.build();
		}

		// The fixed id means a later missed call overwrites this notification.
		mNotificationManager.notify(8001027, notification);

	}

}
