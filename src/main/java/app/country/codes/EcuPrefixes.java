/*
 * Stores seven strings under "ECU": "8", "9", 690 and 790 to 793.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class EcuPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("790");
		pn3.values.add("791");
		// Single digits sit in the same holder as three-digit entries.
		pn3.values.add("9");
		pn3.values.add("8");
		pn3.values.add("793");
		pn3.values.add("792");
		pn3.values.add("690");
		
		
		
		data.put("ECU", pn3);
		
		
	}
	
	
}
