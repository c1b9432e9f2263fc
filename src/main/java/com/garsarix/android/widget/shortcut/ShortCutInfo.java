/*
 * One speed-dial slot as stored in the speed_dial table, with the table's column names and its
 * creation SQL. Default values mark an empty slot: seqId -1 means no stored row, and position is
 * the slot's 1-based number.
 */
package com.garsarix.android.widget.shortcut;

import android.database.sqlite.SQLiteDatabase;

/**
 * ShortCutAllLayout treats an entry whose seqId is -1 as an empty slot.
 */
public class ShortCutInfo {
	// DB의 TABLE과 COLUMN명
	public static final String TABLE_NAME = "speed_dial";
	public static final String COLUMN_SEQ = "seq_id";
	public static final String COLUMN_POSITION = "position";
	public static final String COLUMN_NATION_UNIQUE_ID = "nation_unique_id";
	public static final String COLUMN_USER_NAME = "user_name";
	public static final String COLUMN_PHONE_NUMBER = "phone_number";
	public static final String COLUMN_PHOTO_PATH = "photo_path";
	public static final String COLUMN_CONTACT_ID = "contact_id";

	private int position = -1;
	private String nationUniqueId = "";
	private String userName = "";
	private String phoneNumber = "";
	private String photoPath = "";
	/**
	 * -1 until a contact is set.
	 */
	private int contactId = -1;
	/**
	 * Set from the table's auto-increment key; -1 means the entry has no stored row.
	 */
	private int seqId = -1;

	public ShortCutInfo() {}
	/**
	 * Builds an empty placeholder for the given 1-based slot.
	 */
	public ShortCutInfo(int position) {
		this.position = position;
	}

	/**
	 * TABLE을 생성하는 SQL문을 실행한다.
	 **/
	public static final void createTableShortCut(SQLiteDatabase db) {
		// Produces CREATE TABLE IF NOT EXISTS speed_dial( seq_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, position INTEGER, then four TEXT columns and contact_id INTEGER ); which
		// does nothing when the table already exists.
		String str = new StringBuffer()
				.append("CREATE TABLE IF NOT EXISTS ")
				.append(TABLE_NAME).append("( ")
				.append( String.format( "%s INTEGER PRIMARY KEY AUTOINCREMENT, ", COLUMN_SEQ ))
				.append( String.format( "%s INTEGER, ", COLUMN_POSITION ))
				.append( String.format( "%s TEXT, ", COLUMN_NATION_UNIQUE_ID ))
				.append( String.format( "%s TEXT, ", COLUMN_USER_NAME ))
				.append( String.format( "%s TEXT, ", COLUMN_PHONE_NUMBER ))
				.append( String.format( "%s TEXT, ", COLUMN_PHOTO_PATH ))
				.append( String.format( "%s INTEGER ", COLUMN_CONTACT_ID ))
				.append(" );").toString();

		db.execSQL(str);
	}

	public int getContactId() {
		return contactId;
	}
	public String getNationUniqueId() {
		return nationUniqueId;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public int getPosition() {
		return position;
	}
	public int getSeqId() {
		return seqId;
	}
	public String getUserName() {
		return userName;
	}
	public void setContactId(int contactId) {
		this.contactId = contactId;
	}
	public void setNationUniqueId(String nationUniqueId) {
		this.nationUniqueId = nationUniqueId;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
