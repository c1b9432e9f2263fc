/*
 * Holds one call log row in memory and creates its SQLite table. The fields map one to one onto
 * the columns, with seq_id as the autoincrement key, while check has no column. The defaults
 * describe a row with no database id yet, never connected and already read.
 */
package com.garsarix.android.info;

import android.database.sqlite.SQLiteDatabase;

/**
 * Row model for callog_info. callingType: 0 outgoing, 1 incoming answered, 2 missed. callTime is in
 * seconds, -1 when never connected. isReadCheck is 0 only for unread (missed) calls.
 */
public class CallLogInfo extends CommonInfo {

    public final static String TABLE_NAME = "callog_info";

    /**
     * Stays -1 until the row's database id is set; AUTOINCREMENT ids start at 1, so -1 never
     * matches a stored row.
     */
    private int seqId = -1;
    private String userName;
    private String nationUniqueId;
    private String phoneNumber;
    private int callingType;
    private long date;
    private long callTime = -1;
    /**
     * Defaults to 1, so a new row counts as read unless it is set to 0.
     */
    private int isReadCheck = 1;
    /**
     * No column holds this flag, so it never reaches the table.
     */
    private boolean check = false;

    public static final void createTableCallLogInfo(SQLiteDatabase sqlDB) {
        // IF NOT EXISTS lets this run on every database open without failing when the table is
        // already there.
        sqlDB.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( seq_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, nation_unique_id TEXT, phone_number TEXT, calling_type INTEGER, date INTEGER, "
                + "call_time INTEGER, read_check INTEGER );");
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNationUniqueId() {
        return nationUniqueId;
    }

    public void setNationUniqueId(String nationUniqueId) {
        this.nationUniqueId = nationUniqueId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getCallingType() {
        return callingType;
    }

    public void setCallingType(int callingType) {
        this.callingType = callingType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getIsReadCheck() {
        return isReadCheck;
    }

    public void setIsReadCheck(int isReadCheck) {
        this.isReadCheck = isReadCheck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
