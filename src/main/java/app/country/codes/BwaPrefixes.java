/*
 * Puts a one-entry holder, holding only "7", into the given map under "BWA".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BwaPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("7");
		
		
		
		data.put("BWA", pn3);
		
		
	}
	
	
}
