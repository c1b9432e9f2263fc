/*
 * Stores five strings under "VNM": "9", "12", "16", "188" and "199"; no entry is a leading part of
 * another.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class VnmPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("199");
		pn3.values.add("188");
		pn3.values.add("9");
		pn3.values.add("16");
		pn3.values.add("12");
		
		
		
		data.put("VNM", pn3);
		
		
	}
	
	
}
