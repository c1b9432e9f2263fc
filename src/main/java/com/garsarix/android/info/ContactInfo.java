/*
 * Defines the SQLite contact_info table and carries one of its rows in memory.
 * createTableCotactInfo builds the CREATE TABLE statement from the COLUMN_ constants, then adds
 * indexes on the sync phone number and nation unique id columns. The getters and setters hold a
 * row's values, plus object-only fields with no column: isCheck, chosung, isUpdate and
 * isTempInAddress.
 */
package com.garsarix.android.info;

import android.database.sqlite.SQLiteDatabase;

public class ContactInfo extends CommonInfo {

    /**
     * These names are used both by the CREATE TABLE statement and, being public, by query code
     * elsewhere; because the statement uses IF NOT EXISTS, renaming a column changes only newly
     * created databases, not an existing table.
     */
    public final static String TABLE_NAME = "contact_info";

    public final static String COLUMN_SEQ = "seq";
    public final static String COLUMN_CONTACT_ID = "contact_id";
    public final static String COLUMN_CONTACT_VERSION = "contact_version";
    public final static String COLUMN_USER_NAME = "user_name";
    public final static String COLUMN_CONTACT_PHONE_NUMBER = "contact_phone_number";
    public final static String COLUMN_SYNC_PHONE_NUMBER = "sync_phone_number";
    public final static String COLUMN_NATION_UNIQUE_ID = "nation_unique_id";
    public final static String COLUMN_PHOTO_ID = "photo_id";
    public final static String COLUMN_IS_FAVORITE = "is_favorite";
    public final static String COLUMN_FAVORITE_ORDER_BY = "favorite_order_by";
    public final static String COLUMN_IS_IN_ADDRESS = "is_in_address";

    private int seq;
    private int contactId;
    private int contactVersion;
    private String userName;
    private String contactPhoneNumber;
    private String syncPhoneNumber;
    private String nationUniqueId;
    private int photoId;
    private int isInAddress;

    /**
     * isCheck, chosung and isUpdate have no table column; they start as false, empty and false and
     * change only through their setters.
     */
    private boolean isCheck = false;
    private String chosung = "";// 초성
    private boolean isUpdate = false;
    /**
     * A new object starts with isFavorite at 2 and favoriteOrderby at 0; this class gives the
     * favorite values no other meaning.
     */
    private int isFavorite = 2;// 즐겨찾기 여부
    private long favoriteOrderby = 0;

    /**
     * Can run against a database where the table and indexes already exist, because each statement
     * uses IF NOT EXISTS; the column order follows the constants above.
     */
    public static final void createTableCotactInfo(SQLiteDatabase sqlDB) {
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("CREATE TABLE IF NOT EXISTS ").append(ContactInfo.TABLE_NAME).append("( ");
        // With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns seq on insert and does not reuse
        // the ids of deleted rows.
        sbQuery.append(String.format("%s INTEGER PRIMARY KEY AUTOINCREMENT, ", ContactInfo.COLUMN_SEQ)); // 시퀀스
        sbQuery.append(String.format("%s INTEGER, ", ContactInfo.COLUMN_CONTACT_ID)); // 연락처 아이디
        sbQuery.append(String.format("%s INTEGER, ", ContactInfo.COLUMN_CONTACT_VERSION)); // 버전
        sbQuery.append(String.format("%s TEXT, ", ContactInfo.COLUMN_USER_NAME)); // 이름
        sbQuery.append(String.format("%s TEXT, ", ContactInfo.COLUMN_CONTACT_PHONE_NUMBER)); // 기기 저장 번호
        sbQuery.append(String.format("%s TEXT, ", ContactInfo.COLUMN_SYNC_PHONE_NUMBER)); // 숫자만 번호
        sbQuery.append(String.format("%s TEXT, ", ContactInfo.COLUMN_NATION_UNIQUE_ID)); // 국가별 유니크 아이디
        sbQuery.append(String.format("%s INTEGER, ", ContactInfo.COLUMN_PHOTO_ID)); // 사진 아이디
        sbQuery.append(String.format("%s INTEGER, ", ContactInfo.COLUMN_IS_FAVORITE)); // 즐겨찾기 여부
        // SQLite maps the declared type LONG to NUMERIC affinity, which stores whole numbers as
        // integers, so large order values keep their value.
        sbQuery.append(String.format("%s LONG, ", ContactInfo.COLUMN_FAVORITE_ORDER_BY)); // 정렬 순서
        // The last column has no trailing comma because the closing parenthesis follows; a column
        // added after it needs one.
        sbQuery.append(String.format("%s INTEGER ", ContactInfo.COLUMN_IS_IN_ADDRESS)); //주소록 등록 여부
        sbQuery.append(" );");
        sqlDB.execSQL(sbQuery.toString());
        // The two indexes let lookups by sync phone number or nation unique id avoid a full table
        // scan; both names carry the renewal_ prefix.
        sqlDB.execSQL("CREATE INDEX IF NOT EXISTS renewal_" + ContactInfo.TABLE_NAME + "_sync_phone_number_idx ON " + ContactInfo.TABLE_NAME + "(" + ContactInfo.COLUMN_SYNC_PHONE_NUMBER + ")");
        sqlDB.execSQL("CREATE INDEX IF NOT EXISTS renewal_" + ContactInfo.TABLE_NAME + "_nation_unique_id_idx ON " + ContactInfo.TABLE_NAME + "(" + ContactInfo.COLUMN_NATION_UNIQUE_ID + ")");
    }

    public String getChosung() {
        return chosung;
    }

    public int getContactId() {
        return contactId;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public int getContactVersion() {
        return contactVersion;
    }

    public long getFavoriteOrderby() {
        return favoriteOrderby;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsInAddress() {
        return isInAddress;
    }

    public int getIsTempInAddress() {
        return isTempInAddress;
    }

    /**
     * Declared here between the accessors; like isCheck, it has no table column.
     */
    private int isTempInAddress;

    public String getNationUniqueId() {
        return nationUniqueId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getSeq() {
        return seq;
    }

    public String getSyncPhoneNumber() {
        return syncPhoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setChosung(String chosung) {
        this.chosung = chosung;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public void setContactVersion(int contactVersion) {
        this.contactVersion = contactVersion;
    }

    public void setFavoriteOrderby(long favoriteOrderby) {
        this.favoriteOrderby = favoriteOrderby;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsInAddress(int isInAddress) {
        this.isInAddress = isInAddress;
    }

    public void setIsTempInAddress(int isTempInAddress) {
        this.isTempInAddress = isTempInAddress;
    }

    public void setNationUniqueId(String nationUniqueId) {
        this.nationUniqueId = nationUniqueId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSyncPhoneNumber(String syncPhoneNumber) {
        this.syncPhoneNumber = syncPhoneNumber;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
