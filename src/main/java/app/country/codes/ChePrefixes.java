/*
 * Stores the six strings 74, 76 to 79 and 86 under "CHE"; each call builds a new holder, so put
 * replaces rather than extends.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ChePrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("79");
		pn3.values.add("78");
		pn3.values.add("77");
		pn3.values.add("86");
		pn3.values.add("74");
		pn3.values.add("76");
		
		
		
		data.put("CHE", pn3);
		
		
	}
	
	
}
