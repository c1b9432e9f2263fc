/*
 * Stores twenty-seven three-digit strings, all starting with 4 or 5, under "GRD" in the supplied
 * map; every call builds a fresh holder, so put swaps out any earlier "GRD" value.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GrdPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		// Since every entry has exactly three digits, no entry is a leading part of another.
		pn3.values.add("418");
		pn3.values.add("417");
		pn3.values.add("416");
		pn3.values.add("415");
		pn3.values.add("457");
		pn3.values.add("535");
		pn3.values.add("458");
		pn3.values.add("534");
		pn3.values.add("533");
		pn3.values.add("419");
		pn3.values.add("456");
		pn3.values.add("410");
		pn3.values.add("538");
		pn3.values.add("537");
		pn3.values.add("459");
		pn3.values.add("536");
		pn3.values.add("414");
		pn3.values.add("409");
		pn3.values.add("405");
		pn3.values.add("404");
		pn3.values.add("407");
		pn3.values.add("406");
		pn3.values.add("403");
		pn3.values.add("421");
		pn3.values.add("420");
		pn3.values.add("422");
		pn3.values.add("449");
		
		
		
		data.put("GRD", pn3);
		
		
	}
	
	
}
