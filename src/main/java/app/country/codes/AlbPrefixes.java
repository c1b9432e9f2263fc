/*
 * Stores the four strings 66 to 69 under the key "ALB" in the map passed in, replacing any earlier
 * entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AlbPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("67");
		pn3.values.add("66");
		pn3.values.add("69");
		pn3.values.add("68");
		
		
		
		data.put("ALB", pn3);
		
		
	}
	
	
}
