/*
 * Stores a holder containing only "9" under the key "SVK" in the given map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SvkPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("9");
		
		
		
		data.put("SVK", pn3);
		
		
	}
	
	
}
