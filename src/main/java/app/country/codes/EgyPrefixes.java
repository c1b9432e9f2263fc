/*
 * Stores eleven strings beginning with 1 under "EGY": 10 to 12, 14, 16 to 19, and 150 to 152.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class EgyPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		// No two-digit "15" is listed; that range appears only as the three-digit 150 to 152.
		pn3.values.add("152");
		pn3.values.add("150");
		pn3.values.add("10");
		pn3.values.add("151");
		pn3.values.add("19");
		pn3.values.add("17");
		pn3.values.add("18");
		pn3.values.add("16");
		pn3.values.add("14");
		pn3.values.add("11");
		pn3.values.add("12");
		
		
		
		data.put("EGY", pn3);
		
		
	}
	
	
}
