/*
 * Stores "1" and six four-digit strings starting with 15 under "KOR" in the given map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KorPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("1");
		// Each four-digit entry also begins with the listed "1".
		pn3.values.add("1500");
		pn3.values.add("1566");
		pn3.values.add("1577");
		pn3.values.add("1588");
		pn3.values.add("1544");
		pn3.values.add("1599");
		
		
		
		data.put("KOR", pn3);
		
		
	}
	
	
}
