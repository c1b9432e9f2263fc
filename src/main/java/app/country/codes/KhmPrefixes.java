/*
 * Stores eighteen strings under "KHM": mostly two-digit ones from 67 to 89, plus "1", "9" and the
 * four-digit "2336".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KhmPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("67");
		pn3.values.add("69");
		pn3.values.add("78");
		pn3.values.add("68");
		pn3.values.add("77");
		// "2336" is the only four-digit entry, and no entry here is a leading part of another.
		pn3.values.add("2336");
		pn3.values.add("1");
		pn3.values.add("82");
		pn3.values.add("83");
		pn3.values.add("70");
		pn3.values.add("9");
		pn3.values.add("80");
		pn3.values.add("81");
		pn3.values.add("86");
		pn3.values.add("84");
		pn3.values.add("89");
		pn3.values.add("85");
		pn3.values.add("76");
		
		
		
		data.put("KHM", pn3);
		
		
	}
	
	
}
