/*
 * Stores a holder containing only "6" under the key "PAN" in the given map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PanPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("6");
		
		
		
		data.put("PAN", pn3);
		
		
	}
	
	
}
