/*
 * Serves both as the rate item of a JSON reply and as one row of the rate_info SQLite table. The
 * field names match the column names, so one object moves between the two without renaming. Land
 * and mobile rates are kept apart as doubles stored in REAL columns, with a currency string
 * alongside.
 */
package com.garsarix.android.info;

import android.database.sqlite.SQLiteDatabase;

/**
 * A country's call rate, keyed by national_unique_id (alpha3). Field names are the JSON keys.
 */
public class RateInfo {

    public final static String TABLE_NAME = "rate_info";

    private String national_unique_id;
    private String rate_id;
    /**
     * Rate for landline numbers; mobile_rate is the rate for mobile numbers.
     */
    private double land_rate;
    private double mobile_rate;
    private String currency;

    /** Creates rate_info. */
    public static final void createTableRateInfo(SQLiteDatabase sqlDB) {
        // IF NOT EXISTS lets this run on every open without failing when the table already exists.
        sqlDB.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( national_unique_id TEXT, rate_id TEXT, "
                + "land_rate REAL, mobile_rate REAL, currency TEXT );");
    }

    public String getNational_unique_id() {
        return national_unique_id;
    }

    public void setNational_unique_id(String national_unique_id) {
        this.national_unique_id = national_unique_id;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public double getLand_rate() {
        return land_rate;
    }

    public void setLand_rate(double land_rate) {
        this.land_rate = land_rate;
    }

    public double getMobile_rate() {
        return mobile_rate;
    }

    public void setMobile_rate(double mobile_rate) {
        this.mobile_rate = mobile_rate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
