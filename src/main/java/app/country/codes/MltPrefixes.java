/*
 * Stores "7" and "9" under the key "MLT" in the supplied map, replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MltPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("7");
		pn3.values.add("9");
		
		
		
		data.put("MLT", pn3);
		
		
	}
	
	
}
