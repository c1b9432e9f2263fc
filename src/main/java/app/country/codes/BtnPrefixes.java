/*
 * Stores four strings of mixed length, "9", "16", "17" and "77", under "BTN" in the given map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BtnPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("77");
		pn3.values.add("17");
		pn3.values.add("9");
		pn3.values.add("16");
		
		
		
		data.put("BTN", pn3);
		
		
	}
	
	
}
