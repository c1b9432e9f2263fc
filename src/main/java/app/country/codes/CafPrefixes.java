/*
 * Stores five two-digit strings beginning with 7 (70, 72, 73, 75, 77) under "CAF" in the caller's
 * map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CafPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("77");
		pn3.values.add("70");
		pn3.values.add("72");
		pn3.values.add("73");
		pn3.values.add("75");
		
		
		
		data.put("CAF", pn3);
		
		
	}
	
	
}
