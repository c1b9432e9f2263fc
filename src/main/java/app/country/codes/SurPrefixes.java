/*
 * Stores fourteen strings under "SUR" in the caller's map: two-digit ones from 68 to 89 and the
 * three-digit "720" and "721".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SurPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("68");
		pn3.values.add("82");
		// No "72" entry exists, so 720 and 721 do not overlap any shorter entry.
		pn3.values.add("721");
		pn3.values.add("83");
		pn3.values.add("720");
		pn3.values.add("71");
		pn3.values.add("81");
		pn3.values.add("86");
		pn3.values.add("87");
		pn3.values.add("75");
		pn3.values.add("84");
		pn3.values.add("88");
		pn3.values.add("85");
		pn3.values.add("89");
		
		
		
		data.put("SUR", pn3);
		
		
	}
	
	
}
