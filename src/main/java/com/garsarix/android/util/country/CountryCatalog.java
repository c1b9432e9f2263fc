/*
 * Builds a country catalog from a fixed list of entries and indexes it four ways. Each entry
 * carries letter codes, a dial code, a localized name and capital, and a GMT offset string. The
 * four indexes are a sorted, sectioned list for display and hash tables keyed by letter code, by
 * two-letter code and by dial prefix. The constructor fills a flag-drawable table and then the
 * catalog; reload refills the catalog, and clear empties it but keeps the flags. The two finders
 * resolve a country from a number's leading digits, and getFlagResource turns a two- or
 * three-letter code into a drawable id.
 */
package com.garsarix.android.util.country;

import android.content.Context;
import android.text.TextUtils;

import com.garsarix.android.telink050data.R;

import app.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * All state lives in public fields that the loaders fill and the lookups read, so code outside
 * this class can read or replace the tables directly.
 */
public class CountryCatalog {

    /**
     * Kept because loadCountries reads every name and capital through it, both in the constructor
     * and on each reload, so the strings come from this context's resources.
     */
    public Context context = null;
    /**
     * Maps letter codes to drawable resource ids. It is created by loadFlags and is not touched by
     * clear or reload, so flag lookups by three-letter code keep working after the catalog is
     * emptied.
     */
    public Hashtable<String, Integer> flagResIds = null;
    /**
     * Display list in sorted order, with a separator item (itemType 0) inserted before the first
     * entry of each index letter. Entries whose keys collide in the hash tables are still all
     * present here.
     */
    public ArrayList<CountryItem> countries = null;
    /**
     * Keyed by the first code of each entry, including four-letter codes such as USAA, DOMA and
     * ISRP that let variants of one country sit side by side. The extra dial prefixes and the
     * hinted lookups in findByCodeAndNumber fetch entries from this table.
     */
    public Hashtable<String, CountryItem> countriesByAlpha3 = null;
    /**
     * Two-letter lookup, used by getFlagResource to translate a two-letter code into a flag key.
     * Where entries share a two-letter code only one keeps it: USAA and USAH are skipped so US
     * stays with USA, and for DO, PR and IL the entry visited last in sorted order wins.
     */
    public Hashtable<String, CountryItem> countriesByAlpha2 = null;
    /**
     * Dial prefix to entry, with digit-only keys of one to five characters. Shared prefixes get a
     * single owner because some entries are skipped in loadCountries, and longer prefixes added
     * after the loop point back to some of the skipped entries.
     */
    public Hashtable<String, CountryItem> countriesByDialCode = null;

    /**
     * Both loaders run eagerly here. loadFlags does not read the catalog and loadCountries does
     * not read the flags, but both tables must exist before any lookup is made.
     */
    public CountryCatalog(Context context) {
        this.context = context;
        loadFlags();
        loadCountries();
    }

    /**
     * Fills the four catalog structures from the list below. Existing containers are reused rather
     * than replaced, so a call adds to whatever they already hold: the list gains another full set
     * of entries and separators, while the hash tables overwrite equal keys. Calling clear()
     * before reload() therefore yields a catalog built from scratch.
     */
    private void loadCountries() {

        // The null checks let reload reuse the containers that clear emptied, so any references to
        // these objects held elsewhere keep seeing the refilled data.
        if (countries == null) {
            countries = new ArrayList<>();
        }
        if (countriesByAlpha3 == null) {
            countriesByAlpha3 = new Hashtable<>();
        }
        if (countriesByAlpha2 == null) {
            countriesByAlpha2 = new Hashtable<>();
        }
        if (countriesByDialCode == null) {
            countriesByDialCode = new Hashtable<>();
        }

        // upperLetter remembers the letter of the last separator emitted. Starting it as an empty
        // string makes the first entry emit a separator unless its own index letter were empty.
        String tempLetter = "";
        String upperLetter = "";
        // Entries are collected here first because they must be sorted and sectioned before
        // anything reaches countries.
        ArrayList<CountryItem> tempCountries = new ArrayList<>();
        // Arguments are, in order: the letter code used as the alpha3 key, the two-letter code,
        // the dial code as a digit string without a plus sign, the localized name, the localized
        // capital and a GMT offset string. Names and capitals are read through context, so they
        // follow the context's language.
        tempCountries.add(new CountryItem("ABW", "AW", "297", context.getString(R.string.country_aruba), context.getString(R.string.capital_aruba), "GMT-04:00"));
        tempCountries.add(new CountryItem("AFG", "AF", "93", context.getString(R.string.country_afghanistan), context.getString(R.string.capital_afghanistan), "GMT+04:30"));
        tempCountries.add(new CountryItem("AGO", "AO", "244", context.getString(R.string.country_angola), context.getString(R.string.capital_angola), "GMT+01:00"));
        tempCountries.add(new CountryItem("AIA", "AI", "1264", context.getString(R.string.country_anguilla), context.getString(R.string.capital_anguilla), "GMT-04:00"));
        // A five-digit dial code. Keys this long are the first ones the finders try, so a number
        // starting 35818 resolves to this entry before FIN's 358 is considered.
        tempCountries.add(new CountryItem("ALA", "AX", "35818", context.getString(R.string.country_aland_islands), context.getString(R.string.capital_aland_islands), "GMT+02:00"));
        tempCountries.add(new CountryItem("ALB", "AL", "355", context.getString(R.string.country_albania), context.getString(R.string.capital_albania), "GMT+02:00"));
        tempCountries.add(new CountryItem("AND", "AD", "376", context.getString(R.string.country_andorra), context.getString(R.string.capital_andorra), "GMT+02:00"));
        tempCountries.add(new CountryItem("ARE", "AE", "971", context.getString(R.string.country_united_arab_emirates), context.getString(R.string.capital_united_arab_emirates), "GMT+04:00"));
        tempCountries.add(new CountryItem("ARG", "AR", "54", context.getString(R.string.country_argentina), context.getString(R.string.capital_argentina), "GMT-03:00"));
        tempCountries.add(new CountryItem("ARM", "AM", "374", context.getString(R.string.country_armenia), context.getString(R.string.capital_armenia), "GMT+05:00"));
        tempCountries.add(new CountryItem("ASC", "AC", "247", context.getString(R.string.country_ascension_island), context.getString(R.string.capital_ascension_island), "GMT"));
        tempCountries.add(new CountryItem("ASM", "AS", "1684", context.getString(R.string.country_american_samoa), context.getString(R.string.capital_american_samoa), "GMT-11:00"));
        tempCountries.add(new CountryItem("ATA", "AQ", "672", context.getString(R.string.country_antarctica), context.getString(R.string.capital_antarctica), "GMT-04:00"));
        tempCountries.add(new CountryItem("ATF", "TF", "262", context.getString(R.string.country_french_southern_and_antarctic_lands), context.getString(R.string.capital_french_southern_and_antarctic_lands), "GMT+03:00"));
        tempCountries.add(new CountryItem("ATG", "AG", "1268", context.getString(R.string.country_antigua_and_barbuda), context.getString(R.string.capital_antigua_and_barbuda), "GMT-04:00"));
        tempCountries.add(new CountryItem("AUS", "AU", "61", context.getString(R.string.country_australia), context.getString(R.string.capital_australia), "GMT+10:00"));
        tempCountries.add(new CountryItem("AUT", "AT", "43", context.getString(R.string.country_austria), context.getString(R.string.capital_austria), "GMT+02:00"));
        tempCountries.add(new CountryItem("AZE", "AZ", "994", context.getString(R.string.country_azerbaijan), context.getString(R.string.capital_azerbaijan), "GMT+05:00"));
        tempCountries.add(new CountryItem("BDI", "BI", "257", context.getString(R.string.country_burundi), context.getString(R.string.capital_burundi), "GMT+02:00"));
        tempCountries.add(new CountryItem("BEL", "BE", "32", context.getString(R.string.country_belgium), context.getString(R.string.capital_belgium), "GMT+01:00"));
        tempCountries.add(new CountryItem("BEN", "BJ", "229", context.getString(R.string.country_benin), context.getString(R.string.capital_benin), "GMT+01:00"));
        tempCountries.add(new CountryItem("BES", "BQ", "599", context.getString(R.string.country_caribbean_netherlands), context.getString(R.string.capital_caribbean_netherlands), "GMT+02:00"));
        tempCountries.add(new CountryItem("BFA", "BF", "226", context.getString(R.string.country_burkina_faso), context.getString(R.string.capital_burkina_faso), "GMT"));
        tempCountries.add(new CountryItem("BGD", "BD", "880", context.getString(R.string.country_bangladesh), context.getString(R.string.capital_bangladesh), "GMT+06:00"));
        tempCountries.add(new CountryItem("BGR", "BG", "359", context.getString(R.string.country_bulgaria), context.getString(R.string.capital_bulgaria), "GMT+03:00"));
        tempCountries.add(new CountryItem("BHR", "BH", "973", context.getString(R.string.country_bahrain), context.getString(R.string.capital_bahrain), "GMT+03:00"));
        tempCountries.add(new CountryItem("BHS", "BS", "1242", context.getString(R.string.country_bahamas), context.getString(R.string.capital_bahamas), "GMT-04:00"));
        tempCountries.add(new CountryItem("BIH", "BA", "387", context.getString(R.string.country_bosnia_and_herzegovina), context.getString(R.string.capital_bosnia_and_herzegovina), "GMT+02:00"));
        tempCountries.add(new CountryItem("BLM", "BL", "590", context.getString(R.string.country_saint_barthelemy), context.getString(R.string.capital_saint_barthelemy), "GMT-04:00"));
        tempCountries.add(new CountryItem("BLR", "BY", "375", context.getString(R.string.country_belarus), context.getString(R.string.capital_belarus), "GMT+03:00"));
        tempCountries.add(new CountryItem("BLZ", "BZ", "501", context.getString(R.string.country_belize), context.getString(R.string.capital_belize), "GMT-06:00"));
        tempCountries.add(new CountryItem("BMU", "BM", "1441", context.getString(R.string.country_bermuda), context.getString(R.string.capital_bermuda), "GMT-03:00"));
        tempCountries.add(new CountryItem("BOL", "BO", "591", context.getString(R.string.country_bolivia), context.getString(R.string.capital_bolivia), "GMT-04:00"));
        tempCountries.add(new CountryItem("BRA", "BR", "55", context.getString(R.string.country_brazil), context.getString(R.string.capital_brazil), "GMT-03:00"));
        tempCountries.add(new CountryItem("BRB", "BB", "1246", context.getString(R.string.country_barbados), context.getString(R.string.capital_barbados), "GMT-04:00"));
        tempCountries.add(new CountryItem("BRN", "BN", "673", context.getString(R.string.country_brunei), context.getString(R.string.capital_brunei), "GMT+08:00"));
        tempCountries.add(new CountryItem("BTN", "BT", "975", context.getString(R.string.country_bhutan), context.getString(R.string.capital_bhutan), "GMT+06:00"));
        tempCountries.add(new CountryItem("BWA", "BW", "267", context.getString(R.string.country_botswana), context.getString(R.string.capital_botswana), "GMT+02:00"));
        tempCountries.add(new CountryItem("CAF", "CF", "236", context.getString(R.string.country_central_african_republic), context.getString(R.string.capital_central_african_republic), "GMT+01:00"));
        // CAN shares dial code 1 with USA. It is kept out of the dial table by the exclusion list
        // and reached instead through the four-digit area prefixes added after the loop, or
        // through the USA/CAN hint in findByCodeAndNumber.
        tempCountries.add(new CountryItem("CAN", "CA", "1", context.getString(R.string.country_canada), context.getString(R.string.capital_canada), "GMT-05:00"));
        // CCK and CXR both use 61891. CXR is excluded from the dial table, so this prefix resolves
        // to CCK.
        tempCountries.add(new CountryItem("CCK", "CC", "61891", context.getString(R.string.country_cocos_islands), context.getString(R.string.capital_cocos_islands), "GMT+06:30"));
        tempCountries.add(new CountryItem("CHE", "CH", "41", context.getString(R.string.country_switzertland), context.getString(R.string.capital_switzertland), "GMT+01:00"));
        tempCountries.add(new CountryItem("CHL", "CL", "56", context.getString(R.string.country_chile), context.getString(R.string.capital_chile), "GMT-03:00"));
        tempCountries.add(new CountryItem("CHN", "CN", "86", context.getString(R.string.country_china), context.getString(R.string.capital_china), "GMT+08:00"));
        tempCountries.add(new CountryItem("CIV", "CI", "225", context.getString(R.string.country_cote_d_lvoire), context.getString(R.string.capital_cote_d_lvoire), "GMT"));
        tempCountries.add(new CountryItem("CMR", "CM", "237", context.getString(R.string.country_cameroon), context.getString(R.string.capital_cameroon), "GMT+01:00"));
        tempCountries.add(new CountryItem("COD", "CD", "243", context.getString(R.string.country_democratic_republic_of_the_congo), context.getString(R.string.capital_democratic_republic_of_the_congo), "GMT+02:00"));
        tempCountries.add(new CountryItem("COG", "CG", "242", context.getString(R.string.country_republic_of_the_congo), context.getString(R.string.capital_republic_of_the_congo), "GMT+01:00"));
        tempCountries.add(new CountryItem("COK", "CK", "682", context.getString(R.string.country_cook_islands), context.getString(R.string.capital_cook_islands), "GMT-10:00"));
        tempCountries.add(new CountryItem("COL", "CO", "57", context.getString(R.string.country_colombia), context.getString(R.string.capital_colombia), "GMT-05:00"));
        tempCountries.add(new CountryItem("COM", "KM", "269", context.getString(R.string.country_comoros), context.getString(R.string.capital_comoros), "GMT+03:00"));
        tempCountries.add(new CountryItem("CPV", "CV", "238", context.getString(R.string.country_cape_verde), context.getString(R.string.capital_cape_verde), "GMT-01:00"));
        tempCountries.add(new CountryItem("CRI", "CR", "506", context.getString(R.string.country_costa_rica), context.getString(R.string.capital_costa_rica), "GMT-06:00"));
        tempCountries.add(new CountryItem("CUB", "CU", "53", context.getString(R.string.country_cuba), context.getString(R.string.capital_cuba), "GMT-04:00"));
        tempCountries.add(new CountryItem("CUW", "CW", "5999", context.getString(R.string.country_curacao), context.getString(R.string.capital_curacao), "GMT-04:00"));
        tempCountries.add(new CountryItem("CXR", "CX", "61891", context.getString(R.string.country_christmas_island), context.getString(R.string.capital_christmas_island), "GMT+07:00"));
        tempCountries.add(new CountryItem("CYM", "KY", "1345", context.getString(R.string.country_cayman_islands), context.getString(R.string.capital_cayman_islands), "GMT-05:00"));
        tempCountries.add(new CountryItem("CYP", "CY", "357", context.getString(R.string.country_cyprus), context.getString(R.string.capital_cyprus), "GMT+02:00"));
        tempCountries.add(new CountryItem("CZE", "CZ", "420", context.getString(R.string.country_czech_republic), context.getString(R.string.capital_czech_republic), "GMT+02:00"));
        tempCountries.add(new CountryItem("DEU", "DE", "49", context.getString(R.string.country_germany), context.getString(R.string.capital_germany), "GMT+01:00"));
        tempCountries.add(new CountryItem("DGA", "DG", "246", context.getString(R.string.country_diego_garcia), context.getString(R.string.capital_diego_garcia), "GMT-06:00"));
        tempCountries.add(new CountryItem("DJI", "DJ", "253", context.getString(R.string.country_djibouti), context.getString(R.string.capital_djibouti), "GMT+03:00"));
        tempCountries.add(new CountryItem("DMA", "DM", "1767", context.getString(R.string.country_dominica), context.getString(R.string.capital_dominica), "GMT-04:00"));
        tempCountries.add(new CountryItem("DNK", "DK", "45", context.getString(R.string.country_denmark), context.getString(R.string.capital_denmark), "GMT+01:00"));
        // One country is split into three entries so that each of its dial codes, 1809, 1829 and
        // 1849, gets its own key in the dial table. All three share DO, so only one of them
        // remains under DO in the two-letter table.
        tempCountries.add(new CountryItem("DOMA", "DO", "1809", context.getString(R.string.country_dominican_republic), context.getString(R.string.capital_dominican_republic), "GMT-04:00"));
        tempCountries.add(new CountryItem("DOMB", "DO", "1829", context.getString(R.string.country_dominican_republic), context.getString(R.string.capital_dominican_republic), "GMT-04:00"));
        tempCountries.add(new CountryItem("DOMC", "DO", "1849", context.getString(R.string.country_dominican_republic), context.getString(R.string.capital_dominican_republic), "GMT-04:00"));
        tempCountries.add(new CountryItem("DZA", "DZ", "213", context.getString(R.string.country_algeria), context.getString(R.string.capital_algeria), "GMT+01:00"));
        tempCountries.add(new CountryItem("ECU", "EC", "593", context.getString(R.string.country_ecuador), context.getString(R.string.capital_ecuador), "GMT-05:00"));
        tempCountries.add(new CountryItem("EGY", "EG", "20", context.getString(R.string.country_egypt), context.getString(R.string.capital_egypt), "GMT+02:00"));
        tempCountries.add(new CountryItem("ERI", "ER", "291", context.getString(R.string.country_eritrea), context.getString(R.string.capital_eritrea), "GMT+03:00"));
        tempCountries.add(new CountryItem("ESP", "ES", "34", context.getString(R.string.country_spain), context.getString(R.string.capital_spain), "GMT+02:00"));
        tempCountries.add(new CountryItem("EST", "EE", "372", context.getString(R.string.country_estonia), context.getString(R.string.capital_estonia), "GMT+03:00"));
        tempCountries.add(new CountryItem("ETH", "ET", "251", context.getString(R.string.country_ethiopia), context.getString(R.string.capital_ethiopia), "GMT+03:00"));
        tempCountries.add(new CountryItem("FIN", "FI", "358", context.getString(R.string.country_finland), context.getString(R.string.capital_finland), "GMT+03:00"));
        tempCountries.add(new CountryItem("FJI", "FJ", "679", context.getString(R.string.country_fiji), context.getString(R.string.capital_fiji), "GMT+12:00"));
        tempCountries.add(new CountryItem("FLK", "FK", "500", context.getString(R.string.country_falkland_islands), context.getString(R.string.capital_falkland_islands), "GMT-03:00"));
        tempCountries.add(new CountryItem("FRA", "FR", "33", context.getString(R.string.country_france), context.getString(R.string.capital_france), "GMT+02:00"));
        tempCountries.add(new CountryItem("FRO", "FO", "298", context.getString(R.string.country_faroe_islands), context.getString(R.string.capital_faroe_islands), "GMT+01:00"));
        tempCountries.add(new CountryItem("FSM", "FM", "691", context.getString(R.string.country_micronesia), context.getString(R.string.capital_micronesia), "GMT"));
        tempCountries.add(new CountryItem("GAB", "GA", "241", context.getString(R.string.country_gabon), context.getString(R.string.capital_gabon), "GMT+01:00"));
        tempCountries.add(new CountryItem("GBR", "GB", "44", context.getString(R.string.country_united_kingdom), context.getString(R.string.capital_united_kingdom), "GMT+01:00"));
        tempCountries.add(new CountryItem("GEO", "GE", "995", context.getString(R.string.country_georgia), context.getString(R.string.capital_georgia), "GMT+04:00"));
        // GGY, IMN and JEY share 44 with GBR and are all excluded from the dial table, which
        // leaves 44 to GBR. findByCodeAndNumber returns them when its code hint names one of them.
        tempCountries.add(new CountryItem("GGY", "GG", "44", context.getString(R.string.country_guernsey), context.getString(R.string.capital_guernsey), "GMT+01:00"));
        tempCountries.add(new CountryItem("GHA", "GH", "233", context.getString(R.string.country_ghana), context.getString(R.string.capital_ghana), "GMT"));
        tempCountries.add(new CountryItem("GIB", "GI", "350", context.getString(R.string.country_gibraltar), context.getString(R.string.capital_gibraltar), "GMT+02:00"));
        tempCountries.add(new CountryItem("GIN", "GN", "224", context.getString(R.string.country_guinea), context.getString(R.string.capital_guinea), "GMT"));
        tempCountries.add(new CountryItem("GLP", "GP", "590", context.getString(R.string.country_guadeloupe), context.getString(R.string.capital_guadeloupe), "GMT-04:00"));
        tempCountries.add(new CountryItem("GMB", "GM", "220", context.getString(R.string.country_gambia), context.getString(R.string.capital_gambia), "GMT"));
        tempCountries.add(new CountryItem("GNB", "GW", "245", context.getString(R.string.country_guinea_bissau), context.getString(R.string.capital_guinea_bissau), "GMT"));
        tempCountries.add(new CountryItem("GNQ", "GQ", "240", context.getString(R.string.country_equatorial_guinea), context.getString(R.string.capital_equatorial_guinea), "GMT+01:00"));
        tempCountries.add(new CountryItem("GRC", "GR", "30", context.getString(R.string.country_greece), context.getString(R.string.capital_greece), "GMT+02:00"));
        tempCountries.add(new CountryItem("GRD", "GD", "1473", context.getString(R.string.country_grenada), context.getString(R.string.capital_grenada), "GMT-04:00"));
        tempCountries.add(new CountryItem("GRL", "GL", "299", context.getString(R.string.country_greenland), context.getString(R.string.capital_greenland), "GMT-02:00"));
        tempCountries.add(new CountryItem("GTM", "GT", "502", context.getString(R.string.country_guatemala), context.getString(R.string.capital_guatemala), "GMT+06:00"));
        tempCountries.add(new CountryItem("GUF", "GF", "594", context.getString(R.string.country_french_guiana), context.getString(R.string.capital_french_guiana), "GMT-03:00"));
        tempCountries.add(new CountryItem("GUM", "GU", "1671", context.getString(R.string.country_usa_guam), context.getString(R.string.capital_usa_guam), "GMT+10:00"));
        tempCountries.add(new CountryItem("GUY", "GY", "592", context.getString(R.string.country_guyana), context.getString(R.string.capital_guyana), "GMT-04:00"));
        tempCountries.add(new CountryItem("HKG", "HK", "852", context.getString(R.string.country_hongkong), context.getString(R.string.capital_hongkong), "GMT+07:00"));
        tempCountries.add(new CountryItem("HND", "HN", "504", context.getString(R.string.country_honduras), context.getString(R.string.capital_honduras), "GMT-06:00"));
        tempCountries.add(new CountryItem("HRV", "HR", "385", context.getString(R.string.country_croatia), context.getString(R.string.capital_croatia), "GMT+02:00"));
        tempCountries.add(new CountryItem("HTI", "HT", "509", context.getString(R.string.country_haiti), context.getString(R.string.capital_haiti), "GMT-05:00"));
        tempCountries.add(new CountryItem("HUN", "HU", "36", context.getString(R.string.country_hungary), context.getString(R.string.capital_hungary), "GMT+02:00"));
        tempCountries.add(new CountryItem("IDN", "ID", "62", context.getString(R.string.country_indonesia), context.getString(R.string.capital_indonesia), "GMT+07:00"));
        tempCountries.add(new CountryItem("IMN", "IM", "44", context.getString(R.string.country_isle_of_man), context.getString(R.string.capital_isle_of_man), "GMT"));
        tempCountries.add(new CountryItem("IND", "IN", "91", context.getString(R.string.country_india), context.getString(R.string.capital_india), "GMT+05:30"));
        tempCountries.add(new CountryItem("IOT", "IO", "246", context.getString(R.string.country_british_indian_ocean_territory), context.getString(R.string.capital_british_indian_ocean_territory), "GMT+06:00"));
        tempCountries.add(new CountryItem("IRL", "IE", "353", context.getString(R.string.country_ireland), context.getString(R.string.capital_ireland), "GMT+01:00"));
        tempCountries.add(new CountryItem("IRN", "IR", "98", context.getString(R.string.country_iran), context.getString(R.string.capital_iran), "GMT+03:30"));
        tempCountries.add(new CountryItem("IRQ", "IQ", "964", context.getString(R.string.country_iraq), context.getString(R.string.capital_iraq), "GMT+03:00"));
        tempCountries.add(new CountryItem("ISL", "IS", "354", context.getString(R.string.country_iceland), context.getString(R.string.capital_iceland), "GMT"));
        tempCountries.add(new CountryItem("ISR", "IL", "972", context.getString(R.string.country_israel), context.getString(R.string.capital_israel), "GMT+03:00"));
        // Shares both 972 and IL with ISR. It is excluded from the dial table so 972 stays with
        // ISR, and the five-digit prefixes added after the loop route particular 972 numbers here.
        tempCountries.add(new CountryItem("ISRP", "IL", "972", context.getString(R.string.country_israel_palestinian),context.getString(R.string.capital_israel),"GMT+03:00"));
        tempCountries.add(new CountryItem("ITA", "IT", "39", context.getString(R.string.country_italy), context.getString(R.string.capital_italy), "GMT+02:00"));
        tempCountries.add(new CountryItem("JAM", "JM", "1876", context.getString(R.string.country_jamaica), context.getString(R.string.capital_jamaica), "GMT+19:00"));
        tempCountries.add(new CountryItem("JEY", "JE", "44", context.getString(R.string.country_bailiwick_of_jersey), context.getString(R.string.capital_bailiwick_of_jersey), "GMT"));
        tempCountries.add(new CountryItem("JOR", "JO", "962", context.getString(R.string.country_jordan), context.getString(R.string.capital_jordan), "GMT+03:00"));
        tempCountries.add(new CountryItem("JPN", "JP", "81", context.getString(R.string.country_japan), context.getString(R.string.capital_japan), "GMT+09:00"));
        // KAZ and RUS share 7. KAZ is excluded, so 7 belongs to RUS, and the prefix 77 added after
        // the loop sends those numbers to KAZ.
        tempCountries.add(new CountryItem("KAZ", "KZ", "7", context.getString(R.string.country_kazakhstan), context.getString(R.string.capital_kazakhstan), "GMT+06:00"));
        tempCountries.add(new CountryItem("KEN", "KE", "254", context.getString(R.string.country_kenya), context.getString(R.string.capital_kenya), "GMT+03:00"));
        tempCountries.add(new CountryItem("KGZ", "KG", "996", context.getString(R.string.country_kyrgyzstan), context.getString(R.string.capital_kyrgyzstan), "GMT+06:00"));
        tempCountries.add(new CountryItem("KHM", "KH", "855", context.getString(R.string.country_cambodia), context.getString(R.string.capital_cambodia), "GMT+07:00"));
        tempCountries.add(new CountryItem("KIR", "KI", "686", context.getString(R.string.country_kiribati), context.getString(R.string.capital_kiribati), "GMT+14:00"));
        tempCountries.add(new CountryItem("KNA", "KN", "1869", context.getString(R.string.country_st_kitts_nevis), context.getString(R.string.capital_st_kitts_nevis), "GMT-04:00"));
        tempCountries.add(new CountryItem("KOR", "KR", "82", context.getString(R.string.country_korea), context.getString(R.string.capital_korea), "GMT+09:00"));
        tempCountries.add(new CountryItem("KWT", "KW", "965", context.getString(R.string.country_kuwait), context.getString(R.string.capital_kuwait), "GMT+03:00"));
        tempCountries.add(new CountryItem("LAO", "LA", "856", context.getString(R.string.country_laos), context.getString(R.string.capital_laos), "GMT+07:00"));
        tempCountries.add(new CountryItem("LBN", "LB", "961", context.getString(R.string.country_lebanon), context.getString(R.string.capital_lebanon), "GMT+03:00"));
        tempCountries.add(new CountryItem("LBR", "LR", "231", context.getString(R.string.country_liberia), context.getString(R.string.capital_liberia), "GMT"));
        tempCountries.add(new CountryItem("LBY", "LY", "218", context.getString(R.string.country_libya), context.getString(R.string.capital_libya), "GMT+02:00"));
        tempCountries.add(new CountryItem("LCA", "LC", "1758", context.getString(R.string.country_saint_lucia), context.getString(R.string.capital_saint_lucia), "GMT-04:00"));
        tempCountries.add(new CountryItem("LIE", "LI", "423", context.getString(R.string.country_liechtenein), context.getString(R.string.capital_liechtenein), "GMT+02:00"));
        tempCountries.add(new CountryItem("LKA", "LK", "94", context.getString(R.string.country_sri_lanka), context.getString(R.string.capital_sri_lanka), "GMT+05:30"));
        tempCountries.add(new CountryItem("LSO", "LS", "266", context.getString(R.string.country_lesotho), context.getString(R.string.capital_lesotho), "GMT+02:00"));
        tempCountries.add(new CountryItem("LTU", "LT", "370", context.getString(R.string.country_lithuania), context.getString(R.string.capital_lithuania), "GMT+02:00"));
        tempCountries.add(new CountryItem("LUX", "LU", "352", context.getString(R.string.country_luxembourg), context.getString(R.string.capital_luxembourg), "GMT+01:00"));
        tempCountries.add(new CountryItem("LVA", "LV", "371", context.getString(R.string.country_latvia), context.getString(R.string.capital_latvia), "GMT+03:00"));
        tempCountries.add(new CountryItem("MAC", "MO", "853", context.getString(R.string.country_macau), context.getString(R.string.capital_macau), "GMT+08:00"));
        tempCountries.add(new CountryItem("MAF", "MF", "590", context.getString(R.string.country_collectivity_of_saint_martin), context.getString(R.string.capital_collectivity_of_saint_martin), "GMT-04:00"));
        tempCountries.add(new CountryItem("MAR", "MA", "212", context.getString(R.string.country_morocco), context.getString(R.string.capital_morocco), "GMT"));
        tempCountries.add(new CountryItem("MCO", "MC", "377", context.getString(R.string.country_monaco), context.getString(R.string.capital_monaco), "GMT+02:00"));
        tempCountries.add(new CountryItem("MDA", "MD", "373", context.getString(R.string.country_moldova), context.getString(R.string.capital_moldova), "GMT+03:00"));
        tempCountries.add(new CountryItem("MDG", "MG", "261", context.getString(R.string.country_madagascar), context.getString(R.string.capital_madagascar), "GMT+03:00"));
        tempCountries.add(new CountryItem("MDV", "MV", "960", context.getString(R.string.country_maldives), context.getString(R.string.capital_maldives), "GMT+05:00"));
        tempCountries.add(new CountryItem("MEX", "MX", "52", context.getString(R.string.country_mexico), context.getString(R.string.capital_mexico), "GMT-07:00"));
        tempCountries.add(new CountryItem("MHL", "MH", "692", context.getString(R.string.country_marshall_islands), context.getString(R.string.capital_marshall_islands), "GMT+12:00"));
        tempCountries.add(new CountryItem("MKD", "MK", "389", context.getString(R.string.country_macedonia), context.getString(R.string.capital_macedonia), "GMT+02:00"));
        tempCountries.add(new CountryItem("MLI", "ML", "223", context.getString(R.string.country_mali), context.getString(R.string.capital_mali), "GMT"));
        tempCountries.add(new CountryItem("MLT", "MT", "356", context.getString(R.string.country_malta), context.getString(R.string.capital_malta), "GMT+01:00"));
        tempCountries.add(new CountryItem("MMR", "MM", "95", context.getString(R.string.country_myanmar), context.getString(R.string.capital_myanmar), "GMT+06:30"));
        tempCountries.add(new CountryItem("MNE", "ME", "382", context.getString(R.string.country_montenegro), context.getString(R.string.capital_montenegro), "GMT+02:00"));
        tempCountries.add(new CountryItem("MNG", "MN", "976", context.getString(R.string.country_mongolia), context.getString(R.string.capital_mongolia), "GMT+08:00"));
        tempCountries.add(new CountryItem("MNP", "MP", "1670", context.getString(R.string.country_saipan), context.getString(R.string.capital_saipan), "GMT+10:00"));
        tempCountries.add(new CountryItem("MOZ", "MZ", "258", context.getString(R.string.country_mozambique), context.getString(R.string.capital_mozambique), "GMT+02:00"));
        tempCountries.add(new CountryItem("MRT", "MR", "222", context.getString(R.string.country_mauritania), context.getString(R.string.capital_mauritania), "GMT"));
        tempCountries.add(new CountryItem("MSR", "MS", "1664", context.getString(R.string.country_montserrat), context.getString(R.string.capital_montserrat), "GMT-04:00"));
        tempCountries.add(new CountryItem("MTQ", "MQ", "596", context.getString(R.string.country_fench_martinique), context.getString(R.string.capital_fench_martinique), "GMT-04:00"));
        tempCountries.add(new CountryItem("MUS", "MU", "230", context.getString(R.string.country_mauritius), context.getString(R.string.capital_mauritius), "GMT+04:00"));
        tempCountries.add(new CountryItem("MWI", "MW", "265", context.getString(R.string.country_malawi), context.getString(R.string.capital_malawi), "GMT+02:00"));
        tempCountries.add(new CountryItem("MYS", "MY", "60", context.getString(R.string.country_malaysia), context.getString(R.string.capital_malaysia), "GMT+08:00"));
        tempCountries.add(new CountryItem("MYT", "YT", "262", context.getString(R.string.country_mayotte), context.getString(R.string.capital_mayotte), "GMT+03:00"));
        tempCountries.add(new CountryItem("NAM", "NA", "264", context.getString(R.string.country_namibia), context.getString(R.string.capital_namibia), "GMT+02:00"));
        tempCountries.add(new CountryItem("NCL", "NC", "687", context.getString(R.string.country_new_caledonia), context.getString(R.string.capital_new_caledonia), "GMT+11:00"));
        tempCountries.add(new CountryItem("NER", "NE", "227", context.getString(R.string.country_niger), context.getString(R.string.capital_niger), "GMT+01:00"));
        tempCountries.add(new CountryItem("NFK", "NF", "672", context.getString(R.string.country_norfolk_island), context.getString(R.string.capital_norfolk_island), "GMT+11:30"));
        tempCountries.add(new CountryItem("NGA", "NG", "234", context.getString(R.string.country_nigeria), context.getString(R.string.capital_nigeria), "GMT+01:00"));
        tempCountries.add(new CountryItem("NIC", "NI", "505", context.getString(R.string.country_nicaragua), context.getString(R.string.capital_nicaragua), "GMT-06:00"));
        tempCountries.add(new CountryItem("NIU", "NU", "683", context.getString(R.string.country_niue), context.getString(R.string.capital_niue), "GMT-11:00"));
        tempCountries.add(new CountryItem("NLD", "NL", "31", context.getString(R.string.country_netherlands), context.getString(R.string.capital_netherlands), "GMT+01:00"));
        tempCountries.add(new CountryItem("NOR", "NO", "47", context.getString(R.string.country_norway), context.getString(R.string.capital_norway), "GMT+02:00"));
        tempCountries.add(new CountryItem("NPL", "NP", "977", context.getString(R.string.country_nepal), context.getString(R.string.capital_nepal), "GMT+05:45"));
        tempCountries.add(new CountryItem("NRU", "NR", "674", context.getString(R.string.country_nauru), context.getString(R.string.capital_nauru), "GMT+12:00"));
        tempCountries.add(new CountryItem("NZL", "NZ", "64", context.getString(R.string.country_new_zealand), context.getString(R.string.capital_new_zealand), "GMT+12:00"));
        tempCountries.add(new CountryItem("OMN", "OM", "968", context.getString(R.string.country_oman), context.getString(R.string.capital_oman), "GMT+04:00"));
        tempCountries.add(new CountryItem("PAK", "PK", "92", context.getString(R.string.country_pakistan), context.getString(R.string.capital_pakistan), "GMT+05:00"));
        tempCountries.add(new CountryItem("PAN", "PA", "507", context.getString(R.string.country_panama), context.getString(R.string.capital_panama), "GMT-05:00"));
        tempCountries.add(new CountryItem("PER", "PE", "51", context.getString(R.string.country_peru), context.getString(R.string.capital_peru), "GMT-05:00"));
        tempCountries.add(new CountryItem("PHL", "PH", "63", context.getString(R.string.country_philippines), context.getString(R.string.capital_philippines), "GMT+08:00"));
        tempCountries.add(new CountryItem("PLW", "PW", "680", context.getString(R.string.country_palau), context.getString(R.string.capital_palau), "GMT+09:00"));
        tempCountries.add(new CountryItem("PNG", "PG", "675", context.getString(R.string.country_papua_new_guinea), context.getString(R.string.capital_papua_new_guinea), "GMT+10:00"));
        tempCountries.add(new CountryItem("POL", "PL", "48", context.getString(R.string.country_poland), context.getString(R.string.capital_poland), "GMT+02:00"));
        // Split like the DOMA–DOMC entries, giving 1787 and 1939 separate dial keys.
        tempCountries.add(new CountryItem("PRIA", "PR", "1787", context.getString(R.string.country_puerto_rico), context.getString(R.string.capital_puerto_rico), "GMT-04:00"));
        tempCountries.add(new CountryItem("PRIB", "PR", "1939", context.getString(R.string.country_puerto_rico), context.getString(R.string.capital_puerto_rico), "GMT-04:00"));
        tempCountries.add(new CountryItem("PRT", "PT", "351", context.getString(R.string.country_portugal), context.getString(R.string.capital_portugal), "GMT+01:00"));
        tempCountries.add(new CountryItem("PRY", "PY", "595", context.getString(R.string.country_paraguay), context.getString(R.string.capital_paraguay), "GMT-04:00"));
        tempCountries.add(new CountryItem("PSE", "PS", "970", context.getString(R.string.country_palestinian_territory), context.getString(R.string.capital_palestinian_territory), "GMT+02:00"));
        tempCountries.add(new CountryItem("PYF", "PF", "689", context.getString(R.string.country_french_polynesia), context.getString(R.string.capital_french_polynesia), "GMT-10:00"));
        tempCountries.add(new CountryItem("QAT", "QA", "974", context.getString(R.string.country_qatar), context.getString(R.string.capital_qatar), "GMT+03:00"));
        tempCountries.add(new CountryItem("REU", "RE", "262", context.getString(R.string.country_reunion), context.getString(R.string.capital_reunion), "GMT+04:00"));
        tempCountries.add(new CountryItem("ROU", "RO", "40", context.getString(R.string.country_romania), context.getString(R.string.capital_romania), "GMT+02:00"));
        tempCountries.add(new CountryItem("RUS", "RU", "7", context.getString(R.string.country_russia), context.getString(R.string.capital_russia), "GMT+07:00"));
        tempCountries.add(new CountryItem("RWA", "RW", "250", context.getString(R.string.country_rwanda), context.getString(R.string.capital_rwanda), "GMT+02:00"));
        tempCountries.add(new CountryItem("SAU", "SA", "966", context.getString(R.string.country_saudi_arabia), context.getString(R.string.capital_saudi_arabia), "GMT+03:00"));
        tempCountries.add(new CountryItem("SDN", "SD", "249", context.getString(R.string.country_sudan), context.getString(R.string.capital_sudan), "GMT+03:00"));
        tempCountries.add(new CountryItem("SEN", "SN", "221", context.getString(R.string.country_senegal), context.getString(R.string.capital_senegal), "GMT"));
        tempCountries.add(new CountryItem("SGP", "SG", "65", context.getString(R.string.country_singapore), context.getString(R.string.capital_singapore), "GMT+08:00"));
        tempCountries.add(new CountryItem("SHN", "SH", "290", context.getString(R.string.country_saint_helena), context.getString(R.string.capital_saint_helena), "GMT"));
        tempCountries.add(new CountryItem("SLB", "SB", "677", context.getString(R.string.country_solomon_islands), context.getString(R.string.capital_solomon_islands), "GMT+11:00"));
        tempCountries.add(new CountryItem("SLE", "SL", "232", context.getString(R.string.country_sierra_leone), context.getString(R.string.capital_sierra_leone), "GMT"));
        tempCountries.add(new CountryItem("SLV", "SV", "503", context.getString(R.string.country_el_salvador), context.getString(R.string.capital_el_salvador), "GMT-06:00"));
        tempCountries.add(new CountryItem("SMR", "SM", "378", context.getString(R.string.country_san_marino), context.getString(R.string.capital_san_marino), "GMT+02:00"));
        tempCountries.add(new CountryItem("SOM", "SO", "252", context.getString(R.string.country_somalia), context.getString(R.string.capital_somalia), "GMT+03:00"));
        tempCountries.add(new CountryItem("SPM", "PM", "508", context.getString(R.string.country_st_pierre_et_miquelon), context.getString(R.string.capital_st_pierre_et_miquelon), "GMT-03:00"));
        tempCountries.add(new CountryItem("SRB", "RS", "381", context.getString(R.string.country_serbia), context.getString(R.string.capital_serbia), "GMT+02:00"));
        tempCountries.add(new CountryItem("SSD", "SS", "211", context.getString(R.string.country_south_sudan), context.getString(R.string.capital_south_sudan), "GMT+03:00"));
        tempCountries.add(new CountryItem("STP", "ST", "239", context.getString(R.string.country_sao_tome_and_principe), context.getString(R.string.capital_sao_tome_and_principe), "GMT"));
        tempCountries.add(new CountryItem("SUR", "SR", "597", context.getString(R.string.country_suriname), context.getString(R.string.capital_suriname), "GMT-03:00"));
        tempCountries.add(new CountryItem("SVK", "SK", "421", context.getString(R.string.country_slovakia), context.getString(R.string.capital_slovakia), "GMT+02:00"));
        tempCountries.add(new CountryItem("SVN", "SI", "386", context.getString(R.string.country_slovenia), context.getString(R.string.capital_slovenia), "GMT+02:00"));
        tempCountries.add(new CountryItem("SWE", "SE", "46", context.getString(R.string.country_sweden), context.getString(R.string.capital_sweden), "GMT+01:00"));
        tempCountries.add(new CountryItem("SWZ", "SZ", "268", context.getString(R.string.country_swaziland), context.getString(R.string.capital_swaziland), "GMT+02:00"));
        tempCountries.add(new CountryItem("SXM", "SX", "1721", context.getString(R.string.country_sint_maarten), context.getString(R.string.capital_sint_maarten), "GMT"));
        tempCountries.add(new CountryItem("SYC", "SC", "248", context.getString(R.string.country_seychelles), context.getString(R.string.capital_seychelles), "GMT+04:00"));
        tempCountries.add(new CountryItem("SYR", "SY", "963", context.getString(R.string.country_syria), context.getString(R.string.capital_syria), "GMT+03:00"));
        tempCountries.add(new CountryItem("TAA", "TA", "290", context.getString(R.string.country_tristan_da_cunha), context.getString(R.string.capital_tristan_da_cunha), "GMT"));
        tempCountries.add(new CountryItem("TCA", "TC", "1649", context.getString(R.string.country_turks_and_caicos_islands), context.getString(R.string.capital_turks_and_caicos_islands), "GMT-04:00"));
        tempCountries.add(new CountryItem("TCD", "TD", "235", context.getString(R.string.country_chad), context.getString(R.string.capital_chad), "GMT+01:00"));
        tempCountries.add(new CountryItem("TGO", "TG", "228", context.getString(R.string.country_togo), context.getString(R.string.capital_togo), "GMT"));
        tempCountries.add(new CountryItem("THA", "TH", "66", context.getString(R.string.country_thailand), context.getString(R.string.capital_thailand), "GMT+07:00"));
        tempCountries.add(new CountryItem("TJK", "TJ", "992", context.getString(R.string.country_tajikistan), context.getString(R.string.capital_tajikistan), "GMT+05:00"));
        tempCountries.add(new CountryItem("TKL", "TK", "690", context.getString(R.string.country_tokelau), context.getString(R.string.capital_tokelau), "GMT-10:00"));
        tempCountries.add(new CountryItem("TKM", "TM", "993", context.getString(R.string.country_turkmenistan), context.getString(R.string.capital_turkmenistan), "GMT+05:00"));
        tempCountries.add(new CountryItem("TLS", "TL", "670", context.getString(R.string.country_east_timor), context.getString(R.string.capital_east_timor), "GMT+09:00"));
        tempCountries.add(new CountryItem("TON", "TO", "676", context.getString(R.string.country_tonga), context.getString(R.string.capital_tonga), "GMT+13:00"));
        tempCountries.add(new CountryItem("TTO", "TT", "1868", context.getString(R.string.country_trinidad_and_tobago), context.getString(R.string.capital_trinidad_and_tobago), "GMT-04:00"));
        tempCountries.add(new CountryItem("TUN", "TN", "216", context.getString(R.string.country_tunisia), context.getString(R.string.capital_tunisia), "GMT+01:00"));
        tempCountries.add(new CountryItem("TUR", "TR", "90", context.getString(R.string.country_turkey), context.getString(R.string.capital_turkey), "GMT+03:00"));
        tempCountries.add(new CountryItem("TUV", "TV", "688", context.getString(R.string.country_tuvalu), context.getString(R.string.capital_tuvalu), "GMT"));
        tempCountries.add(new CountryItem("TWN", "TW", "886", context.getString(R.string.country_taiwan), context.getString(R.string.capital_taiwan), "GMT+08:00"));
        tempCountries.add(new CountryItem("TZA", "TZ", "255", context.getString(R.string.country_tanzania), context.getString(R.string.capital_tanzania), "GMT+03:00"));
        tempCountries.add(new CountryItem("UGA", "UG", "256", context.getString(R.string.country_uganda), context.getString(R.string.capital_uganda), "GMT+03:00"));
        tempCountries.add(new CountryItem("UKR", "UA", "380", context.getString(R.string.country_ukraine), context.getString(R.string.capital_ukraine), "GMT+03:00"));
        tempCountries.add(new CountryItem("URY", "UY", "598", context.getString(R.string.country_uruguay), context.getString(R.string.capital_uruguay), "GMT-03:00"));
        tempCountries.add(new CountryItem("USA", "US", "1", context.getString(R.string.country_usa), context.getString(R.string.capital_usa), "GMT-05:00"));
        // USAA and USAH have their own four-digit dial codes, 1907 and 1808, which beat USA's 1 in
        // the longest-prefix search. They are left out of the two-letter table so that US keeps
        // meaning USA.
        tempCountries.add(new CountryItem("USAA", "US", "1907", context.getString(R.string.country_usa_alaska), context.getString(R.string.capital_usa_alaska), "GMT-08:00"));
        tempCountries.add(new CountryItem("USAH", "US", "1808", context.getString(R.string.country_usa_hawaii), context.getString(R.string.capital_usa_hawaii), "GMT-08:00"));
        tempCountries.add(new CountryItem("UZB", "UZ", "998", context.getString(R.string.country_uzbekistan), context.getString(R.string.capital_uzbekistan), "GMT+05:00"));
        tempCountries.add(new CountryItem("VAT", "VA", "379", context.getString(R.string.country_vatican_city), context.getString(R.string.capital_vatican_city), "GMT+01:00"));
        tempCountries.add(new CountryItem("VCT", "VC", "1784", context.getString(R.string.country_st_vincent_and_the_grenadines), context.getString(R.string.capital_st_vincent_and_the_grenadines), "GMT-04:00"));
        tempCountries.add(new CountryItem("VEN", "VE", "58", context.getString(R.string.country_venezuela), context.getString(R.string.capital_venezuela), "GMT-04:30"));
        tempCountries.add(new CountryItem("VGB", "VG", "1284", context.getString(R.string.country_british_virgin_islands), context.getString(R.string.capital_british_virgin_islands), "GMT-04:00"));
        tempCountries.add(new CountryItem("VIR", "VI", "1340", context.getString(R.string.country_us_virgin_islands), context.getString(R.string.capital_us_virgin_islands), "GMT-04:00"));
        tempCountries.add(new CountryItem("VNM", "VN", "84", context.getString(R.string.country_vietnam), context.getString(R.string.capital_vietnam), "GMT+07:00"));
        tempCountries.add(new CountryItem("VUT", "VU", "678", context.getString(R.string.country_vanuatu), context.getString(R.string.capital_vanuatu), "GMT+11:00"));
        tempCountries.add(new CountryItem("WLF", "WF", "681", context.getString(R.string.country_wallis_and_futuna_islands), context.getString(R.string.capital_wallis_and_futuna_islands), "GMT+12:00"));
        tempCountries.add(new CountryItem("WSM", "WS", "685", context.getString(R.string.country_western_samoa), context.getString(R.string.capital_western_samoa), "GMT-11:00"));
        tempCountries.add(new CountryItem("YEM", "YE", "967", context.getString(R.string.country_yemen), context.getString(R.string.capital_yemen), "GMT+03:00"));
        tempCountries.add(new CountryItem("ZAF", "ZA", "27", context.getString(R.string.country_south_africa), context.getString(R.string.capital_south_africa), "GMT+02:00"));
        tempCountries.add(new CountryItem("ZMB", "ZM", "260", context.getString(R.string.country_zambia), context.getString(R.string.capital_zambia), "GMT+02:00"));
        tempCountries.add(new CountryItem("ZWE", "ZW", "263", context.getString(R.string.country_zimbabwe), context.getString(R.string.capital_zimbabwe), "GMT+02:00"));

        // Uses CountryItem's natural ordering. The loop below compares each entry's letter only
        // with the previous one, so it relies on this sort placing entries with the same index
        // letter next to each other; otherwise one letter would get more than one separator.
        Collections.sort(tempCountries);

        // Builds the sectioned list: a separator item precedes each new index letter
        final int max = tempCountries.size();
        for (int i = 0; i < max; i++) {
            // The first character of the localized name goes through PhoneUtils.toIndexLetter and
            // is upper-cased to give the section key. An empty name would make substring(0,1)
            // throw StringIndexOutOfBoundsException.
            tempLetter = PhoneUtils.toIndexLetter(tempCountries.get(i).name.substring(0,1)).toUpperCase();
            // Stored on the entry too, so a separator and the entries under it carry the same
            // sectionLetter.
            tempCountries.get(i).sectionLetter = tempLetter;
            // Worked case: the first entry with letter A finds upperLetter empty, so a separator
            // named A is added before it. The next A entry finds upperLetter equal to A and adds
            // none, and the first B entry triggers a new separator.
            if (!upperLetter.equals(tempLetter)) {
                upperLetter = tempLetter;
                // Built with the no-argument constructor. itemType 0 marks it as a separator, and
                // its name holds the letter itself.
                CountryItem sep = new CountryItem();
                sep.itemType = 0;
                sep.name = upperLetter;
                sep.sectionLetter = upperLetter;
                countries.add(sep);
            }
            // Added after any separator, so a separator directly precedes the first entry of its
            // letter.
            countries.add(tempCountries.get(i));
            // Each entry is indexed by its letter code whatever the exclusions below decide. The
            // extra dial prefixes after the loop depend on this.
            countriesByAlpha3.put(tempCountries.get(i).alpha3, tempCountries.get(i));
            if (tempCountries.get(i).alpha3.equals("USAA") || tempCountries.get(i).alpha3.equals("USAH")) {
                // these share their alpha2 code with USA
            } else {
                // Hashtable.put replaces the value on an equal key, so for shared codes like DO,
                // PR or IL the entry visited last in sorted order ends up here.
                countriesByAlpha2.put(tempCountries.get(i).alpha2, tempCountries.get(i));
            }
            // Entries in this test are left out of the dial table so that the entry sharing their
            // code keeps it. As a result 1 stays USA, 7 stays RUS, 44 stays GBR, 590 stays GLP,
            // 290 stays SHN, 672 stays NFK, 61891 stays CCK and 972 stays ISR.
            if (tempCountries.get(i).alpha3.equals("CAN")
                    || tempCountries.get(i).alpha3.equals("KAZ")
                    || tempCountries.get(i).alpha3.equals("JEY")
                    || tempCountries.get(i).alpha3.equals("IMN")
                    || tempCountries.get(i).alpha3.equals("GGY")
                    || tempCountries.get(i).alpha3.equals("MAF")
                    || tempCountries.get(i).alpha3.equals("BLM")
                    || tempCountries.get(i).alpha3.equals("BESS")
                    || tempCountries.get(i).alpha3.equals("BESE")
                    || tempCountries.get(i).alpha3.equals("TAA")
                    || tempCountries.get(i).alpha3.equals("ATA")
                    || tempCountries.get(i).alpha3.equals("CXR")
                    || tempCountries.get(i).alpha3.equals("ESH")
                    || tempCountries.get(i).alpha3.equals("ISRP")
                    ) {
                // not looked up by its own dial code
            } else {
                // Entries that share a code but are not excluded still collide. 262 is used by
                // ATF, MYT and REU, and 246 by DGA and IOT, so the entry visited last in sorted
                // order owns each of those prefixes.
                countriesByDialCode.put(tempCountries.get(i).dialCode, tempCountries.get(i));
            }
        }
        // Extra dial prefixes for entries excluded above
        countriesByDialCode.put("1204", countriesByAlpha3.get("CAN"));
        // Each value comes from countriesByAlpha3, which the loop has just filled. Hashtable
        // rejects null values, so if the CAN entry were missing from the list these puts would
        // throw NullPointerException. The four-digit keys beat USA's 1 in the longest-prefix
        // search: 14165550000 misses 14165, hits 1416 and resolves to CAN.
        countriesByDialCode.put("1226", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1236", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1249", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1250", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1289", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1306", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1343", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1365", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1403", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1416", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1418", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1431", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1437", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1438", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1450", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1506", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1514", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1519", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1579", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1581", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1587", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1604", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1613", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1639", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1647", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1705", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1709", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1778", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1780", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1782", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1807", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1819", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1867", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1873", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1902", countriesByAlpha3.get("CAN"));
        countriesByDialCode.put("1905", countriesByAlpha3.get("CAN"));
        // Two digits beat RUS's single 7 in the longest-prefix search. So 77012345 misses 77012,
        // 7701 and 770, then hits 77 and gives KAZ. 74951234 misses down to 7 and gives RUS.
        countriesByDialCode.put("77", countriesByAlpha3.get("KAZ"));
        // Five-digit prefixes are tried first, so 972591234 hits 97259 and resolves to ISRP.
        // 972312345 misses 97231 and 9723, then hits 972 and falls to ISR.
        countriesByDialCode.put("97222", countriesByAlpha3.get("ISRP"));
        countriesByDialCode.put("97242", countriesByAlpha3.get("ISRP"));
        countriesByDialCode.put("97282", countriesByAlpha3.get("ISRP"));
        countriesByDialCode.put("97292", countriesByAlpha3.get("ISRP"));
        countriesByDialCode.put("97259", countriesByAlpha3.get("ISRP"));
        countriesByDialCode.put("97256", countriesByAlpha3.get("ISRP"));
    }

    /**
     * Builds a new table on each call, replacing any earlier one. Several keys point at one
     * drawable, and some keys have no catalog entry, such as EUR; getFlagResource still answers
     * for those when given that code directly.
     */
    private void loadFlags() {
        flagResIds = new Hashtable<>();
        flagResIds.put("GHA", R.drawable.flag_ghana);
        flagResIds.put("GAB", R.drawable.flag_gabon);
        flagResIds.put("GUY", R.drawable.flag_guyana);
        flagResIds.put("GMB", R.drawable.flag_gambia);
        // Several territories reuse another flag drawable: GLP, NCL, REU, MYT and ATF share
        // flag_france, and ASC and GBR share flag_united_kingdom.
        flagResIds.put("GLP", R.drawable.flag_france);
        flagResIds.put("GTM", R.drawable.flag_guatemala);
        flagResIds.put("GUM", R.drawable.flag_guam);
        flagResIds.put("GRD", R.drawable.flag_grenada);
        flagResIds.put("GEO", R.drawable.flag_georgia);
        flagResIds.put("GRC", R.drawable.flag_greece);
        flagResIds.put("GRL", R.drawable.flag_greenland);
        flagResIds.put("GNB", R.drawable.flag_guinea_bissau);
        flagResIds.put("GIN", R.drawable.flag_guinea);
        flagResIds.put("NAM", R.drawable.flag_namibia);
        flagResIds.put("NGA", R.drawable.flag_nigeria);
        flagResIds.put("ZAF", R.drawable.flag_south_africa);
        flagResIds.put("NLD", R.drawable.flag_netherlands);
        flagResIds.put("NPL", R.drawable.flag_nepal);
        flagResIds.put("NOR", R.drawable.flag_norway);
        flagResIds.put("NZL", R.drawable.flag_new_zealand);
        flagResIds.put("NCL", R.drawable.flag_france);
        flagResIds.put("NER", R.drawable.flag_niger);
        flagResIds.put("NIC", R.drawable.flag_nicaragua);
        flagResIds.put("TWN", R.drawable.flag_taiwan);
        flagResIds.put("DNK", R.drawable.flag_denmark);
        flagResIds.put("DMA", R.drawable.flag_dominica);
        flagResIds.put("DEU", R.drawable.flag_germany);
        flagResIds.put("LAO", R.drawable.flag_laos);
        flagResIds.put("LBR", R.drawable.flag_liberia);
        flagResIds.put("LVA", R.drawable.flag_latvia);
        flagResIds.put("RUS", R.drawable.flag_russian_federation);
        flagResIds.put("LBN", R.drawable.flag_lebanon);
        flagResIds.put("LSO", R.drawable.flag_lesotho);
        flagResIds.put("REU", R.drawable.flag_france);
        flagResIds.put("ROU", R.drawable.flag_romania);
        flagResIds.put("LUX", R.drawable.flag_luxembourg);
        flagResIds.put("RWA", R.drawable.flag_rwanda);
        flagResIds.put("LBY", R.drawable.flag_libya);
        flagResIds.put("LTU", R.drawable.flag_lithuania);
        flagResIds.put("LIE", R.drawable.flag_liechtenstein);
        flagResIds.put("MDG", R.drawable.flag_madagascar);
        flagResIds.put("MTQ", R.drawable.flag_martinique);
        flagResIds.put("MHL", R.drawable.flag_marshall_islands);
        flagResIds.put("MYTA", R.drawable.flag_france);
        flagResIds.put("MYTB", R.drawable.flag_france);
        flagResIds.put("MAC", R.drawable.flag_macao);
        flagResIds.put("MKD", R.drawable.flag_macedonia);
        flagResIds.put("MWI", R.drawable.flag_malawi);
        flagResIds.put("MYS", R.drawable.flag_malaysia);
        flagResIds.put("MLI", R.drawable.flag_mali);
        flagResIds.put("MEX", R.drawable.flag_mexico);
        flagResIds.put("MCO", R.drawable.flag_monaco);
        flagResIds.put("MAR", R.drawable.flag_morocco);
        flagResIds.put("MUS", R.drawable.flag_mauritius);
        flagResIds.put("MRT", R.drawable.flag_mauritania);
        flagResIds.put("MOZ", R.drawable.flag_mozambique);
        flagResIds.put("MSR", R.drawable.flag_montserrat);
        flagResIds.put("MDA", R.drawable.flag_moldova);
        flagResIds.put("MDV", R.drawable.flag_maldives);
        flagResIds.put("MLT", R.drawable.flag_malta);
        flagResIds.put("MNG", R.drawable.flag_mongolia);
        // Also the flag for USAA and USAH whenever those codes are passed directly, because
        // getFlagResource shortens them to USA.
        flagResIds.put("USA", R.drawable.flag_america);
        flagResIds.put("VGB", R.drawable.flag_british_virgin_islands);
        flagResIds.put("MMR", R.drawable.flag_myanmar);
        flagResIds.put("FSM", R.drawable.flag_micronesia);
        flagResIds.put("VUT", R.drawable.flag_vanuatu);
        flagResIds.put("BHR", R.drawable.flag_bahrain);
        flagResIds.put("BRB", R.drawable.flag_barbados);
        flagResIds.put("VAT", R.drawable.flag_vatican_city);
        flagResIds.put("BHS", R.drawable.flag_bahamas);
        flagResIds.put("BGD", R.drawable.flag_bangladesh);
        flagResIds.put("BMU", R.drawable.flag_bermuda);
        flagResIds.put("BEN", R.drawable.flag_benin);
        flagResIds.put("VEN", R.drawable.flag_venezuela);
        flagResIds.put("VNM", R.drawable.flag_vietnam);
        flagResIds.put("BLR", R.drawable.flag_belarus);
        flagResIds.put("BLZ", R.drawable.flag_belize);
        flagResIds.put("BEL", R.drawable.flag_belgium);
        flagResIds.put("BIH", R.drawable.flag_bosnia);
        flagResIds.put("BWA", R.drawable.flag_botswana);
        flagResIds.put("BOL", R.drawable.flag_bolivia);
        flagResIds.put("BDI", R.drawable.flag_burundi);
        flagResIds.put("BFA", R.drawable.flag_burkina_faso);
        flagResIds.put("BTN", R.drawable.flag_bhutan);
        flagResIds.put("BGR", R.drawable.flag_bulgaria);
        flagResIds.put("BRA", R.drawable.flag_brazil);
        flagResIds.put("BRN", R.drawable.flag_brunei);
        flagResIds.put("SAU", R.drawable.flag_saudi_arabia);
        flagResIds.put("MNP", R.drawable.flag_saipan);
        flagResIds.put("CYP", R.drawable.flag_cyprus);
        flagResIds.put("SMR", R.drawable.flag_san_marino);
        flagResIds.put("WSM", R.drawable.flag_samoa);
        flagResIds.put("SEN", R.drawable.flag_senegal);
        flagResIds.put("SRB", R.drawable.flag_serbia_and_montenegro);
        flagResIds.put("SYC", R.drawable.flag_seychelles);
        flagResIds.put("LCA", R.drawable.flag_saint_lucia);
        flagResIds.put("VCT", R.drawable.flag_saint_vicent_and_the_grenadines);
        flagResIds.put("KNA", R.drawable.flag_saint_kitts_and_nevis);
        flagResIds.put("SDN", R.drawable.flag_sudan);
        flagResIds.put("SUR", R.drawable.flag_suriname);
        flagResIds.put("LKA", R.drawable.flag_sri_lanka);
        flagResIds.put("SWZ", R.drawable.flag_swaziland);
        flagResIds.put("SWE", R.drawable.flag_sweden);
        flagResIds.put("CHE", R.drawable.flag_switzerland);
        flagResIds.put("ESP", R.drawable.flag_spain);
        flagResIds.put("SVK", R.drawable.flag_slovakia);
        flagResIds.put("SVN", R.drawable.flag_slovenia);
        flagResIds.put("SYR", R.drawable.flag_syria);
        flagResIds.put("SLE", R.drawable.flag_sierra_leone);
        flagResIds.put("SGP", R.drawable.flag_singapore);
        flagResIds.put("ARE", R.drawable.flag_uae);
        flagResIds.put("ABW", R.drawable.flag_aruba);
        flagResIds.put("ARM", R.drawable.flag_armenia);
        flagResIds.put("ARG", R.drawable.flag_argentina);
        flagResIds.put("ASM", R.drawable.flag_american_samoa);
        flagResIds.put("ASC", R.drawable.flag_united_kingdom);
        flagResIds.put("ISL", R.drawable.flag_iceland);
        flagResIds.put("HTI", R.drawable.flag_haiti);
        flagResIds.put("IRL", R.drawable.flag_ireland);
        flagResIds.put("AZE", R.drawable.flag_azerbaijan);
        flagResIds.put("AFG", R.drawable.flag_afghanistan);
        flagResIds.put("AND", R.drawable.flag_andorra);
        flagResIds.put("AIA", R.drawable.flag_anguilla);
        flagResIds.put("ATG", R.drawable.flag_antigua_and_barbuda);
        flagResIds.put("USAA", R.drawable.flag_alaska);
        flagResIds.put("ALB", R.drawable.flag_albania);
        flagResIds.put("DZA", R.drawable.flag_algeria);
        flagResIds.put("AGO", R.drawable.flag_angola);
        flagResIds.put("ERI", R.drawable.flag_eritrea);
        flagResIds.put("EST", R.drawable.flag_estonia);
        flagResIds.put("ECU", R.drawable.flag_ecuador);
        flagResIds.put("ETH", R.drawable.flag_ethiopia);
        flagResIds.put("SLV", R.drawable.flag_el_salvador);
        flagResIds.put("GBR", R.drawable.flag_united_kingdom);
        flagResIds.put("VIR", R.drawable.flag_us_virgin_islands);
        flagResIds.put("YEM", R.drawable.flag_yemen);
        flagResIds.put("OMN", R.drawable.flag_oman);
        flagResIds.put("AUT", R.drawable.flag_austria);
        flagResIds.put("HND", R.drawable.flag_honduras);
        flagResIds.put("JOR", R.drawable.flag_jordan);
        flagResIds.put("UGA", R.drawable.flag_uganda);
        flagResIds.put("URY", R.drawable.flag_uruguay);
        flagResIds.put("UZB", R.drawable.flag_uzbekistan);
        flagResIds.put("UKR", R.drawable.flag_ukraine);
        flagResIds.put("IRQ", R.drawable.flag_iraq);
        flagResIds.put("IRN", R.drawable.flag_iran);
        flagResIds.put("ISR", R.drawable.flag_israel);
        flagResIds.put("EGY", R.drawable.flag_egypt);
        flagResIds.put("ITA", R.drawable.flag_italy);
        flagResIds.put("IND", R.drawable.flag_india);
        flagResIds.put("IDN", R.drawable.flag_indonesia);
        flagResIds.put("JPN", R.drawable.flag_japan);
        flagResIds.put("JAM", R.drawable.flag_jamaica);
        flagResIds.put("ZMB", R.drawable.flag_zambia);
        flagResIds.put("GNQ", R.drawable.flag_equatorial_guinea);
        flagResIds.put("CHN", R.drawable.flag_china);
        flagResIds.put("CAF", R.drawable.flag_central_african_republic);
        flagResIds.put("DJI", R.drawable.flag_djibouti);
        flagResIds.put("GIB", R.drawable.flag_gibraltar);
        flagResIds.put("ZWE", R.drawable.flag_zimbabwe);
        flagResIds.put("TCD", R.drawable.flag_chad);
        flagResIds.put("CZE", R.drawable.flag_czech_republic);
        flagResIds.put("CHL", R.drawable.flag_chile);
        flagResIds.put("CMR", R.drawable.flag_cameroon);
        flagResIds.put("KAZ", R.drawable.flag_kazakhstan);
        flagResIds.put("QAT", R.drawable.flag_qatar);
        flagResIds.put("CPV", R.drawable.flag_cape_verde);
        flagResIds.put("KHM", R.drawable.flag_cambodia);
        flagResIds.put("CAN", R.drawable.flag_canada);
        flagResIds.put("KEN", R.drawable.flag_kenya);
        flagResIds.put("CYM", R.drawable.flag_cayman_islands);
        flagResIds.put("COM", R.drawable.flag_comoros);
        flagResIds.put("CRI", R.drawable.flag_costa_rica);
        flagResIds.put("COL", R.drawable.flag_colombia);
        flagResIds.put("COD", R.drawable.flag_democratic_republic_congo);
        flagResIds.put("CUB", R.drawable.flag_cuba);
        flagResIds.put("KWT", R.drawable.flag_kuwait);
        flagResIds.put("HRV", R.drawable.flag_croatia);
        flagResIds.put("KGZ", R.drawable.flag_kyrgyzstan);
        flagResIds.put("KIR", R.drawable.flag_kiribati);
        flagResIds.put("TJK", R.drawable.flag_tajikistan);
        flagResIds.put("TZA", R.drawable.flag_tanzania);
        flagResIds.put("THA", R.drawable.flag_thailand);
        flagResIds.put("TUR", R.drawable.flag_turkey);
        flagResIds.put("TCA", R.drawable.flag_turks_and_caicos_islands);
        flagResIds.put("TGO", R.drawable.flag_togo);
        flagResIds.put("TON", R.drawable.flag_tonga);
        flagResIds.put("TKM", R.drawable.flag_turkmenistan);
        flagResIds.put("TUN", R.drawable.flag_tunisia);
        flagResIds.put("TTO", R.drawable.flag_trinidad_and_tobago);
        flagResIds.put("PAN", R.drawable.flag_panama);
        flagResIds.put("PRY", R.drawable.flag_paraguay);
        flagResIds.put("FRO", R.drawable.flag_faroe_islands);
        flagResIds.put("PAK", R.drawable.flag_pakistan);
        flagResIds.put("PNG", R.drawable.flag_papua_new_guinea);
        flagResIds.put("PER", R.drawable.flag_peru);
        flagResIds.put("PRT", R.drawable.flag_portugal);
        flagResIds.put("FLK", R.drawable.flag_falkland_islands);
        flagResIds.put("POL", R.drawable.flag_poland);
        flagResIds.put("FRA", R.drawable.flag_france);
        flagResIds.put("PRIA", R.drawable.flag_puerto_rico);
        flagResIds.put("PRIB", R.drawable.flag_puerto_rico);
        flagResIds.put("GUF", R.drawable.flag_guinea);
        flagResIds.put("FJI", R.drawable.flag_fiji);
        flagResIds.put("FIN", R.drawable.flag_finland);
        flagResIds.put("PHL", R.drawable.flag_philippines);
        flagResIds.put("USAH", R.drawable.flag_hawaii);
        flagResIds.put("HUN", R.drawable.flag_hungary);
        flagResIds.put("AUS", R.drawable.flag_australia);
        flagResIds.put("HKG", R.drawable.flag_hong_kong);
        flagResIds.put("ATA", R.drawable.flag_antartica);
        flagResIds.put("COG", R.drawable.flag_congo);
        flagResIds.put("COK", R.drawable.flag_cook_islands);
        flagResIds.put("DGA", R.drawable.flag_diego_garcia_i);
        // The four-letter keys DOMA–DOMC are reached through the two-letter code. getFlagResource
        // replaces DO with the alpha3 of the entry holding it and does not shorten that result. A
        // four-letter code passed in directly is cut to three letters and finds the DOM key
        // instead.
        flagResIds.put("DOMA", R.drawable.flag_dominican_republic);
        flagResIds.put("DOMB", R.drawable.flag_dominican_republic);
        flagResIds.put("DOMC", R.drawable.flag_dominican_republic);
        flagResIds.put("PYF", R.drawable.flag_french_polynesia);
        flagResIds.put("MNE", R.drawable.flag_montenegro);
        flagResIds.put("NRU", R.drawable.flag_nauru);
        flagResIds.put("NIU", R.drawable.flag_niue);
        flagResIds.put("PLW", R.drawable.flag_palau);
        flagResIds.put("SOM", R.drawable.flag_somalia);
        flagResIds.put("SPM", R.drawable.flag_saint_pierre);
        flagResIds.put("STP", R.drawable.flag_sao_tome_and_principe);
        flagResIds.put("SXM", R.drawable.flag_sint_maarten);
        flagResIds.put("SHN", R.drawable.flag_saint_helena);
        flagResIds.put("TKL", R.drawable.flag_tokelau);
        flagResIds.put("TUV", R.drawable.flag_tuvalu);
        flagResIds.put("WLF", R.drawable.flag_wallis_and_futuna);
        flagResIds.put("TLS", R.drawable.flag_timor_leste);
        flagResIds.put("KOR", R.drawable.flag_korea);
        flagResIds.put("ALA", R.drawable.flag_aland_islands);
        flagResIds.put("BESB", R.drawable.flag_bonaire);
        flagResIds.put("IOT", R.drawable.flag_british_indian_ocean_territory);
        flagResIds.put("CXR", R.drawable.flag_christmas_island);
        flagResIds.put("CCK", R.drawable.flag_cocos_islands);
        flagResIds.put("CIV", R.drawable.flag_cote_d_ivoire);
        flagResIds.put("CUW", R.drawable.flag_curacao);
        flagResIds.put("GGY", R.drawable.flag_guernsey);
        flagResIds.put("IMN", R.drawable.flag_isle_of_man);
        flagResIds.put("JEY", R.drawable.flag_jersey);
        flagResIds.put("PRK", R.drawable.flag_dominican_republic);
        flagResIds.put("NFK", R.drawable.flag_norfolk_island);
        flagResIds.put("PSE", R.drawable.flag_palestinian_territory);
        flagResIds.put("BESS", R.drawable.flag_saba);
        flagResIds.put("BLM", R.drawable.flag_saint_barthelemy);
        flagResIds.put("MAF", R.drawable.flag_saint_martin);
        flagResIds.put("BESE", R.drawable.flag_sint_eustatius);
        flagResIds.put("ESH", R.drawable.flag_western_sahara);
        flagResIds.put("TAA", R.drawable.flag_tristan_da_cunha);
        flagResIds.put("SLB", R.drawable.flag_united_kingdom);
        flagResIds.put("BES", R.drawable.flag_netherlands);
        flagResIds.put("MYT", R.drawable.flag_france);
        // Three-letter forms for shortened codes: passing DOMB or PRIA straight to getFlagResource
        // cuts them to DOM or PRI, which resolve here.
        flagResIds.put("DOM", R.drawable.flag_dominican_republic);
        flagResIds.put("PRI", R.drawable.flag_puerto_rico);

        flagResIds.put("SSD", R.drawable.flag_south_sudan);

        flagResIds.put("ATF", R.drawable.flag_france);

        // A key with no catalog entry, reachable only by calling getFlagResource with EUR itself.
        flagResIds.put("EUR", R.drawable.flag_euro);
    }

    /**
     * Empties the catalog but not flagResIds, and keeps the container objects so reload can refill
     * them. Until then both finders return null, and two-letter codes in getFlagResource give
     * flag_blank. Three-letter codes still find their flags.
     */
    public void clear() {
        countries.clear();
        countriesByAlpha3.clear();
        countriesByAlpha2.clear();
        countriesByDialCode.clear();
    }

    /**
     * Expects the number to begin with the country code as bare digits. Every dial key is digits
     * only, so a leading plus sign or 00 matches nothing and the result is null. A null number
     * throws NullPointerException at length(), and an empty one goes straight to default and
     * returns null.
     */
    public CountryItem findByPhoneNumber(String phoneNumber) {
        int checkCount = phoneNumber.length();
        // Five is the longest dial key, so at most the first five digits are examined.
        if (checkCount > 5) {
            checkCount = 5;
        }
        CountryItem possibleCountry = null;
        // Longest matching dial prefix wins
        switch (checkCount) {
            // No case ends with break, so each miss falls into the next shorter prefix and a
            // number of five or more digits tries five, four, three, two and one characters in
            // turn. Worked case: 12045551234 misses 12045, hits 1204 and gives CAN, while 15551234
            // misses down to 1 and gives USA.
            case 5:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 5));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            case 4:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 4));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            case 3:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 3));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            // Shorter inputs start lower down because checkCount equals their length: the input 44
            // enters here directly and finds GBR.
            case 2:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 2));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            case 1:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 1));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            // Reached after every lookup missed, or for an empty number. possibleCountry is null
            // at this point.
            default:
                return possibleCountry;
        }
    }

    /**
     * Runs the same longest-prefix search as findByPhoneNumber, with alfa3 as a hint for entries
     * the dial table cannot tell apart. Two early checks handle numbers that so far hold only a
     * shared country code. Overrides at the three- and two-digit steps return the hinted entry
     * instead of the prefix's owner. A null or empty alfa3 gives the plain search, and a null
     * phoneNumber throws NullPointerException.
     */
    public CountryItem findByCodeAndNumber(String alfa3, String phoneNumber) {
        int checkCount = phoneNumber.length();
        CountryItem possibleCountry = null;
        if (!TextUtils.isEmpty(alfa3)) {
            // A number of one to three digits starting with 1 cannot yet be placed by area prefix,
            // so the hint decides between USA and CAN. (CAN, 12) returns CAN, where the table
            // alone would give USA for 1. From four digits on the prefixes take over: (CAN,
            // 14165...) hits 1416, but (CAN, 12125...) falls through to 1 and yields USA.
            if ((alfa3.equals("USA") || alfa3.equals("CAN")) && checkCount < 4 && checkCount > 0 && phoneNumber.startsWith("1")) {
                possibleCountry = countriesByAlpha3.get(alfa3);
                // If the hinted entry is missing, as after clear, the number goes through the
                // normal search.
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            }
        }
        if (!TextUtils.isEmpty(alfa3)) {
            // The same idea for the shared 7, applied only to the bare single digit, because 77
            // already points to KAZ. (RUS, 7) and (KAZ, 7) each return the hinted entry; without a
            // hint, 7 gives RUS.
            if ((alfa3.equals("KAZ") || alfa3.equals("RUS")) && checkCount == 1 && phoneNumber.startsWith("7")) {
                possibleCountry = countriesByAlpha3.get(alfa3);
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            }
        }
        // The cap comes after the early checks, which need the real length.
        if (checkCount > 5) {
            checkCount = 5;
        }
        // On a miss, cases fall through as in findByPhoneNumber. Here a hit at three or two digits
        // returns at once with either the hinted entry or the table's owner, so shorter prefixes
        // are not tried after such a hit.
        switch (checkCount) {
            case 5:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 5));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            case 4:
                possibleCountry = countriesByDialCode.get(phoneNumber.substring(0, 4));
                if (possibleCountry != null) {
                    return possibleCountry;
                }
            case 3:
                if (countriesByDialCode.get(phoneNumber.substring(0, 3)) != null) {
                    // Several entries are skipped by the dial table, so a three-digit hit would
                    // name the owning country instead (590, 290 and 672 are shared this way). When
                    // alfa3 is one of these codes and the number starts with its dial code, the
                    // alfa3 entry is returned. An alfa3 with no item in countriesByAlpha3 gets the
                    // table's hit.
                    if (("MAF".equals(alfa3) || "BLM".equals(alfa3) || "BESS".equals(alfa3) || "BESE".equals(alfa3) || "TAA".equals(alfa3) || "ATA".equals(alfa3) || "ESH".equals(alfa3))
                            && countriesByAlpha3.containsKey(alfa3) && phoneNumber.startsWith(countriesByAlpha3.get(alfa3).dialCode)) {
                        // Worked case: (MAF, 590690123) misses 59069 and 5906, then hits 590,
                        // which GLP owns. MAF is in the alpha3 table and its dial code 590 starts
                        // the number, so MAF is returned. (TAA, 2908) returns TAA instead of SHN
                        // the same way, and (ATA, 6721234) returns ATA instead of NFK.
                        return countriesByAlpha3.get(alfa3);
                    }
                    // Any other hint, including one for a different country, gets the prefix's
                    // owner: (FRA, 590690123) still returns GLP.
                    return countriesByDialCode.get(phoneNumber.substring(0, 3));
                }
            case 2:
                if (countriesByDialCode.get(phoneNumber.substring(0, 2)) != null) {
                    // The same override for codes that share 44 with GBR. It is reached only after
                    // the five-, four- and three-digit lookups all missed. For example alfa3 "JEY"
                    // with "447700" misses "44770", "4477" and "447", hits "44", and returns the
                    // JEY entry rather than GBR. Any other two-digit hit keeps the table's country.
                    if (("JEY".equals(alfa3) || "IMN".equals(alfa3) || "GGY".equals(alfa3)) && phoneNumber.startsWith("44")) {
                        return countriesByAlpha3.get(alfa3);
                    }
                    return countriesByDialCode.get(phoneNumber.substring(0, 2));
                }
            case 1:
                // The single-digit owners are 1 (USA) and 7 (RUS), and no hint applies at this
                // step, so (CAN, 12125...) ends here with USA.
                if (countriesByDialCode.get(phoneNumber.substring(0, 1)) != null) {
                    return countriesByDialCode.get(phoneNumber.substring(0, 1));
                }
            // possibleCountry is still null here. The early checks return as soon as it holds an
            // entry, and cases 5 and 4 return whenever their lookup is non-null.
            default:
                return possibleCountry;
        }
    }

    /**
     * Accepts a two-letter code, a three-letter code or a longer one and returns a drawable id.
     * Anything it cannot place yields flag_blank rather than an exception.
     */
    public int getFlagResource(String code) {
        if (TextUtils.isEmpty(code)) {
            return R.drawable.flag_blank;
        }
        // A known two-letter code is replaced by the full alpha3 of the entry holding it, and that
        // result is not shortened because the truncation sits in the else branch. So US gives USA
        // and flag_america, while DO gives the four-letter key of whichever DOMA–DOMC entry owns
        // it. An unknown two-letter code stays as it is and ends as flag_blank.
        if (code.length() == 2 && countriesByAlpha2.containsKey(code)) {
            code = countriesByAlpha2.get(code).alpha3;
        } else if (code.length() > 3) {
            // Directly passed codes longer than three characters keep only their first three: USAH
            // becomes USA and PRIB becomes PRI.
            code = code.substring(0, 3);
        }
        // flagResIds is set in the constructor, but the field is public and could since have been
        // set to null.
        if (flagResIds == null) {
            return R.drawable.flag_blank;
        }
        // Hashtable.get returns null for a missing key, and unboxing that into the int return
        // value would throw NullPointerException, so the key is tested first.
        if (!flagResIds.containsKey(code)) {
            return R.drawable.flag_blank;
        }
        return flagResIds.get(code);
    }

    /**
     * Rebuilds the catalog with fresh string lookups through context and leaves the flag table as
     * it is. loadCountries adds to the existing containers, so call clear() first if the list
     * should hold one copy of each entry.
     */
    public void reload() {
        loadCountries();
    }
}
