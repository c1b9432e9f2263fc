/*
 * Registers fourteen three-digit strings under the key "AIA" in a map the caller supplies, by
 * filling a fresh holder and then storing it with put.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AiaPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("772");
		pn3.values.add("729");
		pn3.values.add("543");
		pn3.values.add("582");
		pn3.values.add("581");
		pn3.values.add("469");
		pn3.values.add("583");
		pn3.values.add("539");
		pn3.values.add("584");
		pn3.values.add("538");
		pn3.values.add("537");
		pn3.values.add("476");
		pn3.values.add("536");
		pn3.values.add("235");
		
		
		
		// put replaces any earlier "AIA" entry rather than merging into it.
		data.put("AIA", pn3);
		
		
	}
	
	
}
