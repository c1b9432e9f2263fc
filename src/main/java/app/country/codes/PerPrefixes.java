/*
 * Stores twenty-five strings under "PER" in the caller's map; every one ends in the digit 9, from
 * "9" itself and "19" to three-digit values such as 419 and 849.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PerPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("659");
		pn3.values.add("669");
		pn3.values.add("639");
		pn3.values.add("829");
		pn3.values.add("19");
		pn3.values.add("649");
		pn3.values.add("849");
		pn3.values.add("839");
		pn3.values.add("769");
		pn3.values.add("679");
		pn3.values.add("729");
		pn3.values.add("429");
		pn3.values.add("739");
		pn3.values.add("569");
		pn3.values.add("749");
		pn3.values.add("419");
		pn3.values.add("539");
		pn3.values.add("529");
		// "9" is the only entry beginning with 9, so it is not a leading part of any other.
		pn3.values.add("9");
		pn3.values.add("519");
		pn3.values.add("549");
		pn3.values.add("439");
		pn3.values.add("449");
		pn3.values.add("629");
		pn3.values.add("619");
		
		
		
		data.put("PER", pn3);
		
		
	}
	
	
}
