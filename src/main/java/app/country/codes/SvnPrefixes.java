/*
 * Stores nineteen strings of two to four digits under "SVN": two-digit ones such as 30 and 49, 641
 * to 645, and four-digit ones starting with 98.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SvnPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		// No shorter "98" or "64" entry is listed, so the longer entries overlap nothing else
		// here.
		pn3.values.add("9801");
		pn3.values.add("49");
		pn3.values.add("9802");
		pn3.values.add("9803");
		pn3.values.add("642");
		pn3.values.add("643");
		pn3.values.add("9817");
		pn3.values.add("644");
		pn3.values.add("645");
		pn3.values.add("9814");
		pn3.values.add("641");
		pn3.values.add("30");
		pn3.values.add("43");
		pn3.values.add("41");
		pn3.values.add("31");
		pn3.values.add("40");
		pn3.values.add("51");
		pn3.values.add("70");
		pn3.values.add("9800");
		
		
		
		data.put("SVN", pn3);
		
		
	}
	
	
}
