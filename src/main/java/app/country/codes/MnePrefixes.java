/*
 * Stores the two-digit strings 63 and 67 to 69 under "MNE" in the caller's map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MnePrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("67");
		pn3.values.add("69");
		pn3.values.add("68");
		pn3.values.add("63");
		
		
		
		data.put("MNE", pn3);
		
		
	}
	
	
}
