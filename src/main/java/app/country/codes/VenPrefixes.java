/*
 * Stores a holder containing only "4" under the key "VEN" in the given map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class VenPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("4");
		
		
		
		data.put("VEN", pn3);
		
		
	}
	
	
}
