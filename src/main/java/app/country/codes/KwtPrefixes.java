/*
 * Stores six strings under "KWT": the single digits 5, 6, 7 and 9 plus "40" and "44"; "4" alone is
 * not listed.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KwtPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("7");
		pn3.values.add("44");
		pn3.values.add("6");
		pn3.values.add("5");
		pn3.values.add("40");
		pn3.values.add("9");
		
		
		
		data.put("KWT", pn3);
		
		
	}
	
	
}
