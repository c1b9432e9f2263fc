package app.badge;

import android.content.Context;
import android.content.Intent;

import app.calldb.CallDataDao;

import com.garsarix.android.telink050data.AppApplication;

public class BadgeCounter {


	/**
	 * The badge shows the unread call-log count, e.g. 4 unread calls sends "4".
	 */
	static public void updateBadge(Context context, CallDataDao db) {

		int cnt = db.countUnreadCallLogs();

		sendBadgeCount(context, "" + cnt);

	}


	static public void sendBadgeCount(Context context, String count)
	{
		int c = 0;
		// A count that does not parse leaves c at 0, which clears the badge.
		try {
			c = Integer.parseInt(count);
		} catch (Exception e) {}


		Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

		localIntent.putExtra("badge_count_package_name", AppApplication.class.getPackage().getName());
		localIntent.putExtra("badge_count_class_name", "com.garsarix.android.fragment.activitys.EmptyActivity");

		if (c == 0) {
			localIntent.putExtra("badge_count", 0);
		} else {
			localIntent.putExtra("badge_count", c);
		}

		context.sendBroadcast(localIntent);
	}

}
