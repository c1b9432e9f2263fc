/*
 * Stores "694" and the five-digit "60044" and "60054" under "GUF" in the given map, replacing any
 * earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GufPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("694");
		pn3.values.add("60044");
		pn3.values.add("60054");
		
		
		
		data.put("GUF", pn3);
		
		
	}
	
	
}
