/*
 * Stores eight three-digit strings under "PLW": 620 to 690 in steps of ten except 650 and 670,
 * plus 775 and 779.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PlwPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("775");
		pn3.values.add("620");
		pn3.values.add("660");
		pn3.values.add("680");
		pn3.values.add("779");
		pn3.values.add("630");
		pn3.values.add("640");
		pn3.values.add("690");
		
		
		
		data.put("PLW", pn3);
		
		
	}
	
	
}
