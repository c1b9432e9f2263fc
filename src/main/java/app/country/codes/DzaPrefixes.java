/*
 * Stores nine strings of one to three digits under the key "DZA" in the supplied map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class DzaPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("79");
		pn3.values.add("66");
		pn3.values.add("96");
		pn3.values.add("78");
		pn3.values.add("77");
		// Three-digit entries share the holder with one- and two-digit ones, so lengths vary.
		pn3.values.add("699");
		pn3.values.add("698");
		pn3.values.add("5");
		pn3.values.add("697");
		
		
		
		data.put("DZA", pn3);
		
		
	}
	
	
}
