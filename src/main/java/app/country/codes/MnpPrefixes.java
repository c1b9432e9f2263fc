/*
 * Stores seventeen three-digit strings under "MNP" in the supplied map, building a new holder per
 * call so put replaces any earlier "MNP" value.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MnpPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("989");
		pn3.values.add("788");
		pn3.values.add("789");
		pn3.values.add("838");
		pn3.values.add("868");
		pn3.values.add("858");
		pn3.values.add("484");
		pn3.values.add("848");
		// Fixed three-digit length means no entry is a leading part of another.
		pn3.values.add("285");
		pn3.values.add("488");
		pn3.values.add("286");
		pn3.values.add("287");
		pn3.values.add("888");
		pn3.values.add("483");
		pn3.values.add("878");
		pn3.values.add("898");
		pn3.values.add("588");
		
		
		
		data.put("MNP", pn3);
		
		
	}
	
	
}
