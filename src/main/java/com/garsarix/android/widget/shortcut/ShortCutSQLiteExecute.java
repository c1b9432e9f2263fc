/*
 * Stores speed-dial entries in an SQLite file whose table ShortCutInfo creates. The constructor
 * opens a writable database that every method then uses directly, so close must come last; after
 * it the field is null and the object cannot be used again. Rows are found by their position
 * column, not by row id. getAllItems lays the rows over a full list of placeholder slots, so
 * callers always receive SHORT_CUT_COUNT entries.
 */
package com.garsarix.android.widget.shortcut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Speed-dial rows (table speed_dial), one per occupied slot, addressed by position.
 */
public class ShortCutSQLiteExecute {

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Schema version 1 with no cursor factory; raising the version makes onUpgrade run.
			super(context, "app_database_shortcut.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			ShortCutInfo.createTableShortCut(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade only repeats the create step on the existing database; no migration or
			// drop is done here.
			onCreate(db);
		}
	}

	private DbHelper dbHelper;
	private SQLiteDatabase db;

	public ShortCutSQLiteExecute(Context context) {
		dbHelper = new DbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private ContentValues toValues(int position, String nationUniqueId, String userName, String phoneNumber, int contactId, String photoPath) {
		ContentValues values = new ContentValues();
		values.put(ShortCutInfo.COLUMN_POSITION, position);
		values.put(ShortCutInfo.COLUMN_NATION_UNIQUE_ID, nationUniqueId);
		values.put(ShortCutInfo.COLUMN_USER_NAME, userName);
		values.put(ShortCutInfo.COLUMN_PHONE_NUMBER, phoneNumber);
		values.put(ShortCutInfo.COLUMN_CONTACT_ID, contactId);
		values.put(ShortCutInfo.COLUMN_PHOTO_PATH, photoPath);
		return values;
	}

	public void insertDB(int position, String nationUniqueId, String userName, String phoneNumber, int contactId, String photoPath) {
		// Always adds a row; nothing here checks whether the position is already occupied.
		db.insert(ShortCutInfo.TABLE_NAME, null, toValues(position, nationUniqueId, userName, phoneNumber, contactId, photoPath));
	}

	/** Puts item's values into the row of the slot at position. */
	public void updateDB(int position, ShortCutInfo item) {
		// The position argument is written into the row as well as used to find it, so item's own
		// position is ignored; when no row has that position nothing changes.
		db.update(ShortCutInfo.TABLE_NAME, toValues(position, item.getNationUniqueId(), item.getUserName(), item.getPhoneNumber(), item.getContactId(), item.getPhotoPath()),
				ShortCutInfo.COLUMN_POSITION + " = ?", new String[]{String.valueOf(position)});
	}

	public void deleteItem(int position) {
		// Removes every row at that position; rows at other positions are not shifted.
		db.delete(ShortCutInfo.TABLE_NAME, ShortCutInfo.COLUMN_POSITION + " = ?", new String[]{String.valueOf(position)});
	}

	/** The slot at position, or null when it is empty. */
	public ShortCutInfo getBookMarkItemfromPositon(int position) {
		List<ShortCutInfo> items = query(ShortCutInfo.COLUMN_POSITION + " = ?", new String[]{String.valueOf(position)});
		// If more than one row matches, only the first in the result is returned.
		return items.isEmpty() ? null : items.get(0);
	}

	/** All SHORT_CUT_COUNT slots in position order; an empty slot has seqId -1. */
	public List<ShortCutInfo> getAllItems() {
		List<ShortCutInfo> items = new ArrayList<ShortCutInfo>();
		for (int i = 1; i <= ShortCutAllLayout.SHORT_CUT_COUNT; i++) {
			// Placeholders for slots 1..SHORT_CUT_COUNT, with index i-1 holding slot i.
			items.add(new ShortCutInfo(i));
		}
		for (ShortCutInfo info : query(null, null)) {
			// Rows outside 1..SHORT_CUT_COUNT are skipped. With a count of 9, a row at position 4
			// replaces index 3 and a row at position 12 is dropped; for a repeated position the
			// later row in the result wins.
			if (info.getPosition() >= 1 && info.getPosition() <= items.size()) {
				items.set(info.getPosition() - 1, info);
			}
		}
		return items;
	}

	private List<ShortCutInfo> query(String selection, String[] args) {
		List<ShortCutInfo> items = new ArrayList<ShortCutInfo>();
		// Null columns select every column, and rows come back sorted by position ascending.
		Cursor cursor = db.query(ShortCutInfo.TABLE_NAME, null, selection, args, null, null, ShortCutInfo.COLUMN_POSITION + " ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ShortCutInfo info = new ShortCutInfo();
				info.setSeqId(cursor.getInt(cursor.getColumnIndex(ShortCutInfo.COLUMN_SEQ)));
				info.setPosition(cursor.getInt(cursor.getColumnIndex(ShortCutInfo.COLUMN_POSITION)));
				info.setNationUniqueId(cursor.getString(cursor.getColumnIndex(ShortCutInfo.COLUMN_NATION_UNIQUE_ID)));
				info.setUserName(cursor.getString(cursor.getColumnIndex(ShortCutInfo.COLUMN_USER_NAME)));
				info.setPhoneNumber(cursor.getString(cursor.getColumnIndex(ShortCutInfo.COLUMN_PHONE_NUMBER)));
				info.setPhotoPath(cursor.getString(cursor.getColumnIndex(ShortCutInfo.COLUMN_PHOTO_PATH)));
				info.setContactId(cursor.getInt(cursor.getColumnIndex(ShortCutInfo.COLUMN_CONTACT_ID)));
				items.add(info);
			}
			// Closed once all rows are read; the returned objects hold the values already read and
			// no longer need the cursor.
			cursor.close();
		}
		return items;
	}
}
