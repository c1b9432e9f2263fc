/*
 * Opens the call database file at schema version 1 and creates its contact, call log and rate
 * tables through static methods on the three info classes. onUpgrade reruns the same creation
 * without dropping any table.
 */
package app.calldb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.info.RateInfo;

public class CallDbHelper extends SQLiteOpenHelper {

	public CallDbHelper(Context context) {
		super(context, "app_database_call.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ContactInfo.createTableCotactInfo(db);
		CallLogInfo.createTableCallLogInfo(db);
		RateInfo.createTableRateInfo(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
