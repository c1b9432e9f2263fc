/*
 * Stores the single-digit strings 3 to 6 under "AND" in the supplied map; a null map throws
 * NullPointerException at put.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AndPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("3");
		pn3.values.add("6");
		pn3.values.add("5");
		pn3.values.add("4");
		
		
		
		data.put("AND", pn3);
		
		
	}
	
	
}
