/*
 * Stores the four strings "9", "30", "50" and "89" under the key "KIR" in the supplied map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KirPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("30");
		pn3.values.add("9");
		pn3.values.add("89");
		pn3.values.add("50");
		
		
		
		data.put("KIR", pn3);
		
		
	}
	
	
}
