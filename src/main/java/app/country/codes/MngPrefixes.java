/*
 * Stores five strings under "MNG": "8", "9", "50", "55" and "56", none a leading part of another.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MngPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("56");
		pn3.values.add("55");
		pn3.values.add("9");
		pn3.values.add("8");
		pn3.values.add("50");
		
		
		
		data.put("MNG", pn3);
		
		
	}
	
	
}
