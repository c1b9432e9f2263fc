/*
 * Stores "9" and "817" under the key "PHL" in the supplied map, replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PhlPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("817");
		pn3.values.add("9");
		
		
		
		data.put("PHL", pn3);
		
		
	}
	
	
}
