/*
 * Stores call logs, contacts and calling rates in a local SQLite database and reads them back as
 * info objects for the app's screens. The constructor opens one writable handle, and every method
 * shares it until close is called. The three private converters build the ContentValues used for
 * inserts and updates. Each write method opens its own transaction. saveContact, updateFavorite
 * and updateFavorites can instead run inside a transaction that the caller opens with
 * beginTransaction and ends with commitTransaction. The read methods map cursor rows back into
 * objects, optionally adding header entries that group rows by day or by initial.
 */
package app.calldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.info.RateInfo;
import com.garsarix.android.telink050data.R;

import app.util.DateFormatUtils;
import app.util.Logger;
import app.util.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CallDataDao {
	/**
	 * One writable handle, opened in the constructor; every method uses it, so a transaction begun
	 * here covers all calls made on this DAO until it ends.
	 */
	private SQLiteDatabase db;
	private CallDbHelper dbHelper;

	public CallDataDao(Context context) {
		dbHelper = new CallDbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * seq_id is not put here, so the database assigns it on insert; addCallLog then reads it back.
	 */
	private ContentValues callLogToValues(CallLogInfo info) {
		ContentValues values = new ContentValues();
		values.put("name", info.getUserName());
		values.put("nation_unique_id", info.getNationUniqueId());
		values.put("phone_number", info.getPhoneNumber());
		values.put("calling_type", info.getCallingType());
		values.put("date", info.getDate());
		values.put("call_time", info.getCallTime());
		values.put("read_check", info.getIsReadCheck());
		return values;
	}

	private ContentValues contactToValues(ContactInfo info) {
		ContentValues values = new ContentValues();
		values.put("contact_id", info.getContactId());
		values.put("contact_version", info.getContactVersion());
		values.put("user_name", info.getUserName());
		values.put("contact_phone_number", info.getContactPhoneNumber());
		values.put("sync_phone_number", info.getSyncPhoneNumber());
		values.put("nation_unique_id", info.getNationUniqueId());
		values.put("photo_id", info.getPhotoId());
		values.put("is_in_address", info.getIsInAddress());
		values.put("is_favorite", info.getIsFavorite());
		values.put("favorite_order_by", info.getFavoriteOrderby());
		return values;
	}

	private ContentValues rateToValues(RateInfo info) {
		ContentValues values = new ContentValues();
		values.put("national_unique_id", info.getNational_unique_id());
		values.put("rate_id", info.getRate_id());
		values.put("land_rate", info.getLand_rate());
		values.put("mobile_rate", info.getMobile_rate());
		values.put("currency", info.getCurrency());
		return values;
	}

	/**
	 * Sets read_check to 1 only on rows where it is 0, so countUnreadCallLogs returns 0
	 * afterwards.
	 */
	public void markAllCallLogsRead() {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("read_check", 1);
			db.update("callog_info", values, String.format("%s = ?", "read_check"), new String[]{"0"});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Nulling the field makes a second close do nothing, since the null check skips it.
	 */
	public void close() {
		try {
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		}
	}

	/**
	 * Returns -1 without touching the database when the phone number is empty. Otherwise it
	 * inserts the row and takes seqId from getLatestCallLog, which reads the row with the greatest
	 * date inside the same transaction. Any exception, including a null result from
	 * getLatestCallLog, is logged. The transaction then ends without being marked successful, so
	 * the insert is rolled back and -1 is returned.
	 */
	public int addCallLog(Context context, CallLogInfo info) {
		if (TextUtils.isEmpty(info.getPhoneNumber())) {
			return -1;
		}
		int seqId = -1;
		try {
			db.beginTransaction();
			ContentValues values = callLogToValues(info);
			db.insert("callog_info", null, values);
			seqId = getLatestCallLog(context).getSeqId();
			// Runs before the commit, so the notification is sent even though the insert only
			// becomes final at endTransaction.
			MainActivity.sendUpdateCallLog(context, 0, null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
		return seqId;
	}

	/**
	 *
	 * @param info
	 * @param ownTransaction 为true时在独立事务中执行
	 */
	public void saveContact(ContactInfo info, boolean ownTransaction ) {
		if (info == null) {
			return;
		}

		// When ownTransaction is false, no transaction is opened here. The caller must own one, as
		// saveContacts does, or use beginTransaction and commitTransaction.
		if(ownTransaction)
			db.beginTransaction();

		try {
			// A row is matched on the three columns sync_phone_number, nation_unique_id and
			// contact_id together; the same triple forms the key in getContactMap.
			ContactInfo existing = getContact(info.getSyncPhoneNumber(), info.getNationUniqueId(), info.getContactId() );
			ContentValues values = contactToValues(info);
			if (existing == null) {
				db.insert("contact_info", null, values);
			} else {
				// An is_in_address value of 2 removes the existing row instead of updating it.
				// Entries loaded through getContactMap carry 2, so saving one of them unchanged
				// deletes its row. A new contact with value 2 is still inserted, because this
				// branch is only reached when a row exists.
				if ( info.getIsInAddress() == 2 ) {
					db.delete("contact_info", String.format("%s = ? and %s = ? and %s = ?", "sync_phone_number",
									"nation_unique_id", "contact_id"),
							new String[]{info.getSyncPhoneNumber(), info.getNationUniqueId(), info.getContactId() + ""});
				} else {
					db.update("contact_info", values, String.format("%s = ? and %s = ? and %s = ?", "sync_phone_number",
									"nation_unique_id", "contact_id"),
							new String[]{info.getSyncPhoneNumber(), info.getNationUniqueId(), info.getContactId() + ""});
				}
			}

			if(ownTransaction)
				db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			if(ownTransaction)
				db.endTransaction();
		}
	}

	/**
	 * Every contact is written inside this single transaction. saveContact catches its own
	 * exceptions, so one failing contact is logged and skipped, and the rest are still committed.
	 */
	public void saveContacts(List<ContactInfo> infos) {
		if (infos == null) {
			return;
		}

		db.beginTransaction();
		try {
			for (ContactInfo info : infos) {
				saveContact(info, false);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces the whole rate table in one transaction. An empty list deletes nothing and returns
	 * true, so the old rates stay. On an exception it returns false, and endTransaction in finally
	 * rolls back the delete and any inserts.
	 */
	public boolean saveRates(List<RateInfo> rates) {
		if (rates == null) {
			return false;
		}

		try {
			db.beginTransaction();
			if (rates.size() > 0) {
				// 先删除所有
				db.delete("rate_info", null, null);
			}
			for (int i = 0; i < rates.size(); i++) {
				RateInfo info = rates.get(i);
				ContentValues values = rateToValues(info);
				db.insert("rate_info", null, values);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * Both tables are emptied in one transaction, so either both are cleared or, on failure,
	 * neither is.
	 */
	public void clearContactsAndCallLogs() {
		try {
			db.beginTransaction();
			db.delete("contact_info", null, null);
			db.delete("callog_info", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
	}

	public void deleteCallLog(CallLogInfo callLogInfo) {
		try {
			db.beginTransaction();
			db.delete("callog_info", String.format("%s = ?", "seq_id"), new String[]{callLogInfo.getSeqId() + ""});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes by seq_id, one statement per entry; the list must not be null, or the loop throws
	 * and no entries are deleted.
	 */
	public void deleteCallLogs(List<CallLogInfo> callLogInfos) {
		try {
			db.beginTransaction();
			for (CallLogInfo callLogInfo : callLogInfos) {
				db.delete("callog_info", String.format("%s = ?", "seq_id"), new String[]{callLogInfo.getSeqId() + ""});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rows come newest first. With showHeader, a header entry is added whenever the yyyy/MM/dd day
	 * string changes, and today's day is shown as the localized "today" text. Rows on days A, A, B
	 * give: header A, row, row, header B, row. Because the order is date DESC, each day gets
	 * exactly one header.
	 */
	public ArrayList<CallLogInfo> getCallLogs(Context context, boolean showHeader) {
		ArrayList<CallLogInfo> infos = new ArrayList<CallLogInfo>();
		String columns[] = new String[]{"seq_id", "name", "nation_unique_id",
				"phone_number", "calling_type", "date", "call_time",
				"read_check"};
		// The cursor is ordered by date DESC, and the header grouping below relies on that order.
		Cursor cursor = db.query("callog_info", columns, null, null, null, null, "date DESC");
		String todayString = DateFormatUtils.format(System.currentTimeMillis(), "yyyy/MM/dd");
		// Starts empty, so the first row's day always differs from it and always gets a header.
		String headerString = "";
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CallLogInfo info = new CallLogInfo();
				info.setSeqId(cursor.getInt(cursor.getColumnIndex("seq_id")));
				info.setUserName(cursor.getString(cursor.getColumnIndex("name")));
				info.setNationUniqueId(cursor.getString(cursor.getColumnIndex("nation_unique_id")));
				info.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
				info.setCallingType(cursor.getInt(cursor.getColumnIndex("calling_type")));
				info.setDate(cursor.getLong(cursor.getColumnIndex("date")));
				info.setCallTime(cursor.getLong(cursor.getColumnIndex("call_time")));
				info.setIsReadCheck(cursor.getInt(cursor.getColumnIndex("read_check")));

				if (showHeader) {
					String temp = DateFormatUtils.format(info.getDate(), "yyyy/MM/dd");
					if (temp.equals(todayString)) {
						temp = context.getString(R.string.history_index_today);
					}
					if (!headerString.equals(temp)) {
						headerString = temp;
						CallLogInfo headerInfo = new CallLogInfo();
						headerInfo.setHeader(true);
						headerInfo.setHeaderName(headerString);
						infos.add(headerInfo);
					}
				}
				infos.add(info);
			}
			cursor.close();
		}
		return infos;
	}

	// 获取在地址簿中的联系人
	public List<ContactInfo> getContacts( boolean showHeader ) {
		List<ContactInfo> infos = new ArrayList<ContactInfo>();
		String columns[] = new String[] { "seq", "contact_id",
				"contact_version", "user_name", "contact_phone_number",
				"sync_phone_number", "nation_unique_id", "photo_id",
				"is_in_address", "is_favorite", "favorite_order_by",
		};
		Cursor cursor = db.query("contact_info", columns, String.format("%s = ?", "is_in_address"),
				new String[] { String.valueOf(1) }, null, null, "user_name COLLATE LOCALIZED ASC");
		if (cursor != null) {
			String headerString = "";
			while (cursor.moveToNext()) {
				ContactInfo info = new ContactInfo();
				// seq is loaded here because updateFavorite and updateFavorites locate rows by
				// seq.
				info.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
				info.setContactId(cursor.getInt(cursor.getColumnIndex("contact_id")));
				info.setContactVersion(cursor.getInt(cursor.getColumnIndex("contact_version")));
				info.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
				info.setContactPhoneNumber(cursor.getString(cursor.getColumnIndex("contact_phone_number")));
				info.setSyncPhoneNumber(cursor.getString(cursor.getColumnIndex("sync_phone_number")));
				info.setNationUniqueId(cursor.getString(cursor.getColumnIndex("nation_unique_id")));
				info.setPhotoId(cursor.getInt(cursor.getColumnIndex("photo_id")));
				info.setIsFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
				info.setFavoriteOrderby(cursor.getLong(cursor.getColumnIndex("favorite_order_by")));

				if (showHeader) {
					String temp = PhoneUtils.getPinyinInitial(info.getUserName());
					if(!TextUtils.isEmpty(temp))
						temp = temp.substring(0, 1);
					if (!headerString.equals(temp)) {
						headerString = temp;
						ContactInfo headerInfo = new ContactInfo();
						headerInfo.setHeader(true);
						headerInfo.setHeaderName(headerString);
						infos.add(headerInfo);
					}
				}
				infos.add(info);
			}
			cursor.close();
		}
		return infos;
	}

	// 获取所有联系人，键为 国家ID@同步号码@联系人ID
	public Map<String, ContactInfo> getContactMap() {
		Map<String, ContactInfo> contactInfos = null;
		// seq is not among these columns, so the returned contacts do not carry their row's seq
		// for updateFavorite.
		String columns[] = new String[] { "contact_id",
				"contact_version", "user_name", "contact_phone_number",
				"sync_phone_number", "nation_unique_id", "photo_id",
				"is_in_address", "is_favorite", "favorite_order_by", };
		Cursor cursor = db.query("contact_info", columns, null, null, null, null, null);
		if (cursor != null) {

			contactInfos = new HashMap<String, ContactInfo>();

			while (cursor.moveToNext()) {
				ContactInfo info = new ContactInfo();
				info.setContactId(cursor.getInt(cursor.getColumnIndex("contact_id")));
				info.setContactVersion(cursor.getInt(cursor.getColumnIndex("contact_version")));
				info.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
				info.setContactPhoneNumber(cursor.getString(cursor.getColumnIndex("contact_phone_number")));
				info.setSyncPhoneNumber(cursor.getString(cursor.getColumnIndex("sync_phone_number")));
				info.setNationUniqueId(cursor.getString(cursor.getColumnIndex("nation_unique_id")));
				info.setPhotoId(cursor.getInt(cursor.getColumnIndex("photo_id")));
				// Each loaded contact is marked 2, and the stored is_in_address goes to the temp
				// field instead. saveContact treats 2 as a delete, so any entry still at 2 when
				// saved back removes its row.
				info.setIsInAddress(2);
				info.setIsFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
				info.setIsTempInAddress(cursor.getInt(cursor.getColumnIndex("is_in_address")));
				info.setFavoriteOrderby(cursor.getLong(cursor.getColumnIndex("favorite_order_by")));

				// Key is nation@sync@contactId; for example, "X@Y@7" for nation id X, sync number
				// Y and contact id 7.
				contactInfos.put(String.format("%s@%s@%d", info.getNationUniqueId(), info.getSyncPhoneNumber(), info.getContactId()), info);
			}
			cursor.close();
		}
		return contactInfos;
	}

	public CallLogInfo getLatestCallLog(Context context) {
		CallLogInfo info = null;
		String columns[] = new String[]{"seq_id", "name", "nation_unique_id",
				"phone_number", "calling_type", "date", "call_time",
				"read_check"};
		// The limit is passed through the orderBy argument and is appended after ORDER BY, so at
		// most the single newest row is read. The method returns null when the table is empty.
		Cursor cursor = db.query("callog_info", columns, null, null, null, null, "date DESC limit 0, 1");
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = new CallLogInfo();
				info.setSeqId(cursor.getInt(cursor.getColumnIndex("seq_id")));
				info.setUserName(cursor.getString(cursor.getColumnIndex("name")));
				info.setNationUniqueId(cursor.getString(cursor.getColumnIndex("nation_unique_id")));
				info.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
				info.setCallingType(cursor.getInt(cursor.getColumnIndex("calling_type")));
				info.setDate(cursor.getLong(cursor.getColumnIndex("date")));
				info.setCallTime(cursor.getLong(cursor.getColumnIndex("call_time")));
				info.setIsReadCheck(cursor.getInt(cursor.getColumnIndex("read_check")));
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * Reads every row of rate_info and keys it by national_unique_id, so a later row with the same
	 * id replaces an earlier one.
	 */
	public Hashtable<String, RateInfo> getRateMap(String national_unique_id, String rate_id, String currency) {
		Hashtable<String, RateInfo> rateInfos = new Hashtable<String, RateInfo>();

		String columns[] = new String[] { "national_unique_id", "rate_id", "land_rate",
				"mobile_rate", "currency" };
		Cursor cursor = db.query("rate_info", columns, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				RateInfo info = new RateInfo();
				info.setNational_unique_id(cursor.getString(cursor.getColumnIndex("national_unique_id")));
				info.setLand_rate(cursor.getDouble(cursor.getColumnIndex("land_rate")));
				info.setMobile_rate(cursor.getDouble(cursor.getColumnIndex("mobile_rate")));
				info.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
				info.setRate_id(cursor.getString(cursor.getColumnIndex("rate_id")));
				rateInfos.put(cursor.getString(cursor.getColumnIndex("national_unique_id")), info);
			}
			cursor.close();
		}
		return rateInfos;
	}

	/**
	 * COUNT always returns exactly one row, so moveToFirst succeeds and column 0 holds the number
	 * of rows with read_check 0.
	 */
	public int countUnreadCallLogs() {
		int count = 0;
		Cursor cursor = db.rawQuery(String.format("SELECT COUNT( %s ) FROM %s WHERE %s = %s", "seq_id",
				"callog_info", "read_check", "0"), null);
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns the first row matching all three key parts, or null when none match. contactId is
	 * bound as its decimal string.
	 */
	public ContactInfo getContact(String syncPhoneNumber, String nationUniqueId, int contactId ) {
		ContactInfo info = null;
		String columns[] = new String[] { "seq", "contact_id",
				"contact_version", "user_name", "contact_phone_number",
				"sync_phone_number", "nation_unique_id", "photo_id",
				"is_in_address", "is_favorite", "favorite_order_by",
		};

		Cursor cursor = db.query("contact_info", columns,
				String.format("%s = ? and %s = ? and %s = ?", "sync_phone_number",
						"nation_unique_id", "contact_id"),
				new String[] { syncPhoneNumber, nationUniqueId, contactId + "" }, null, null, null);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = new ContactInfo();
				info.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
				info.setContactId(cursor.getInt(cursor.getColumnIndex("contact_id")));
				info.setContactVersion(cursor.getInt(cursor.getColumnIndex("contact_version")));
				info.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
				info.setContactPhoneNumber(cursor.getString(cursor.getColumnIndex("contact_phone_number")));
				info.setSyncPhoneNumber(cursor.getString(cursor.getColumnIndex("sync_phone_number")));
				info.setNationUniqueId(cursor.getString(cursor.getColumnIndex("nation_unique_id")));
				info.setPhotoId(cursor.getInt(cursor.getColumnIndex("photo_id")));
				info.setIsInAddress(cursor.getInt(cursor.getColumnIndex("is_in_address")));
				info.setIsFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
				info.setFavoriteOrderby(cursor.getLong(cursor.getColumnIndex("favorite_order_by")));
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * Updates only call_time on the row with this seq_id. It then calls
	 * MainActivity.sendUpdateCallLog with the duration and the country values before the commit. A
	 * failure is logged and rolls the update back.
	 */
	public void updateCallTime(Context context, int seqId, int callTime, String countryName, String countryCode) {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("call_time", callTime);

			db.update("callog_info", values, String.format("%s = ?", "seq_id"),
					new String[] { seqId + "" });
			MainActivity.sendUpdateCallLog(context, callTime, countryName, countryCode);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Writes only is_favorite and favorite_order_by, locating the row by seq. Contacts should
	 * therefore come from getContacts or getContact, which load seq.
	 */
	public void updateFavorite(ContactInfo info, boolean ownTransaction) {

		if (info == null)
			return;

		if(ownTransaction)
			db.beginTransaction();

		try {
			ContentValues values = new ContentValues();
			values.put("is_favorite", info.getIsFavorite() );
			values.put("favorite_order_by", info.getFavoriteOrderby() );

			db.update("contact_info", values, String.format("%s = ?", "seq"),
					new String[] { info.getSeq() + "" });
			if(ownTransaction)
				db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			if(ownTransaction)
				db.endTransaction();
		}
	}

	/**
	 * As in saveContact, ownTransaction false means the caller must already hold a transaction.
	 */
	public void updateFavorites( List<ContactInfo> infos, boolean ownTransaction ) {

		if (infos == null)
			return;

		if(ownTransaction)
			db.beginTransaction();

		try {
			// Each contact is updated by its own seq. A failure stops the loop; when
			// ownTransaction is true, all updates in this batch are rolled back.
			for( ContactInfo info : infos ) {
				ContentValues values = new ContentValues();
				values.put("is_favorite", info.getIsFavorite() );
				values.put("favorite_order_by", info.getFavoriteOrderby() );

				db.update("contact_info", values, String.format("%s = ?", "seq"),
						new String[] {info.getSeq() + "" });
			}
			if(ownTransaction)
				db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		} finally {
			if(ownTransaction)
				db.endTransaction();
		}
	}

	/**
	 * Ends a transaction opened by beginTransaction below and marks it successful. Call it only
	 * once per beginTransaction, or endTransaction runs with no transaction open.
	 */
	public void commitTransaction() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void beginTransaction() {
		db.beginTransaction();
	}
}
