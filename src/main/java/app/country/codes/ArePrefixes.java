/*
 * Stores a holder containing only "5" under the key "ARE" in the given map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ArePrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("5");
		
		
		
		data.put("ARE", pn3);
		
		
	}
	
	
}
