/*
 * Stores "7" and the three-digit 171 to 173 under "ERI" in the given map, replacing any earlier
 * entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class EriPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("171");
		pn3.values.add("7");
		pn3.values.add("172");
		pn3.values.add("173");
		
		
		
		data.put("ERI", pn3);
		
		
	}
	
	
}
