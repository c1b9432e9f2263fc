/*
 * Stores the single-digit strings "2", "4" and "5" under "GRL" in the supplied map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GrlPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("2");
		pn3.values.add("5");
		pn3.values.add("4");
		
		
		
		data.put("GRL", pn3);
		
		
	}
	
	
}
