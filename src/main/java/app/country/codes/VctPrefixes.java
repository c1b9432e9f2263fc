/*
 * Stores twenty-five three-digit strings under "VCT" in the caller's map, in the runs 430 to 435,
 * 454 and 455, 491 to 498 and 526 to 533, plus 593.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class VctPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		// Listing order is not numeric; since all entries have three digits, none is a leading
		// part of another.
		pn3.values.add("435");
		pn3.values.add("531");
		pn3.values.add("454");
		pn3.values.add("530");
		pn3.values.add("433");
		pn3.values.add("434");
		pn3.values.add("431");
		pn3.values.add("432");
		pn3.values.add("455");
		pn3.values.add("533");
		pn3.values.add("430");
		pn3.values.add("532");
		pn3.values.add("496");
		pn3.values.add("495");
		pn3.values.add("498");
		pn3.values.add("497");
		pn3.values.add("491");
		pn3.values.add("492");
		pn3.values.add("493");
		pn3.values.add("494");
		pn3.values.add("529");
		pn3.values.add("526");
		pn3.values.add("528");
		pn3.values.add("593");
		pn3.values.add("527");
		
		
		
		data.put("VCT", pn3);
		
		
	}
	
	
}
