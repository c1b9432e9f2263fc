/*
 * Builds the ongoing notification for a ringing inbound call and stops the foreground service that
 * displays it. The notification has small and expanded custom layouts showing the caller name and
 * number. Its accept button opens InboundCalling with ACCEPT set to true, and its reject button
 * sends this package's INBOUND_REJECT broadcast, which InboundCallManager handles. A full-screen
 * intent opens InboundCalling in a new, cleared task. On O and later the silent, high-importance
 * channel is created once, guarded by a preference flag.
 */
package com.garsarix.android.fragment.activitys.inbound;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garsarix.android.service.InboundNotificationService;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;

public class InboundCallNotificationHelper {

	public static void stopInboundService(Context context) {
		Intent serviceIntent = new Intent(context, InboundNotificationService.class);
		context.stopService(serviceIntent);
	}

	public static Notification buildCallNotification(Context context, String displayName, String number) {
		final String NOTIFICATION_CHANNEL_ID = "NOTI_ID_CALL_V10";
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The flag is set before the channel is created, so this block runs at most once while
			// the preference holds; the channel has no sound, no vibration and no badge.
			if (!Preferences.isCreateCallNotiV10(context)) {
				Preferences.setCreateCallNotiV10(context, true);
				CharSequence name = "Inbound CALL";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
				notificationChannel.setSound(null, null);
				notificationChannel.enableLights(true);
				notificationChannel.enableVibration(false);
				notificationChannel.setShowBadge(false);
				if (notificationManager != null) {
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
		}

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_inbound);
		remoteView.setTextViewText(R.id.tv_name ,  displayName);
		remoteView.setTextViewText(R.id.tv_number ,  number);

		RemoteViews remoteViewSmall = new RemoteViews(context.getPackageName(), R.layout.notification_inbound_small);
		remoteViewSmall.setTextViewText(R.id.tv_name ,  displayName);
		remoteViewSmall.setTextViewText(R.id.tv_number ,  number);


		Intent acceptIntent = new Intent(context, InboundCalling.class);
		acceptIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		acceptIntent.putExtra("ACCEPT", true);
		// A request code taken from the clock keeps each accept PendingIntent separate from
		// earlier ones.
		PendingIntent acceptPendingIntent = PendingIntent.getActivity(context,(int) System.currentTimeMillis(), acceptIntent, 0);
		remoteViewSmall.setOnClickPendingIntent(R.id.btn_accept, acceptPendingIntent);
		remoteView.setOnClickPendingIntent(R.id.btn_accept, acceptPendingIntent);

		Intent rejectIntent = new Intent();
		rejectIntent.setAction(context.getPackageName() + ".INBOUND_REJECT");
		rejectIntent.setPackage(context.getPackageName());
		// Request code 0 with a fixed action means the same reject PendingIntent is matched and
		// reused across notifications.
		PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(context, 0 , rejectIntent , 0);
		remoteViewSmall.setOnClickPendingIntent(R.id.btn_reject, rejectPendingIntent);
		remoteView.setOnClickPendingIntent(R.id.btn_reject, rejectPendingIntent);



		// The system uses this intent when it shows the call full-screen, starting InboundCalling
		// in a fresh task.
		Intent intent = new Intent(context, InboundCalling.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

		builder.setSmallIcon(R.drawable.ic_noti);
		builder.setWhen(System.currentTimeMillis());
		builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
		builder.setCustomContentView(remoteViewSmall);
		builder.setCustomBigContentView(remoteView);

		builder.setNumber(0);
		// Ongoing and not auto-cancelled, so the notification stays until it is cancelled in code
		// or its service stops.
		builder.setAutoCancel(false);
		builder.setOngoing(true);
		builder.setPriority(Notification.PRIORITY_MAX);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setCategory(Notification.CATEGORY_CALL);
		}

		builder.setFullScreenIntent(pendingIntent, true);
		return builder.build();
	}
}
