/*
 * Stores twenty-one three-digit strings under "KNA" in the caller's map; they fall in the 55x,
 * 56x, 66x and 76x ranges, plus 212.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KnaPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("763");
		pn3.values.add("668");
		pn3.values.add("764");
		pn3.values.add("669");
		// All entries are three digits long, so none is a leading part of another.
		pn3.values.add("212");
		pn3.values.add("765");
		pn3.values.add("760");
		pn3.values.add("762");
		pn3.values.add("660");
		pn3.values.add("661");
		pn3.values.add("662");
		pn3.values.add("663");
		pn3.values.add("664");
		pn3.values.add("665");
		pn3.values.add("667");
		pn3.values.add("558");
		pn3.values.add("556");
		pn3.values.add("565");
		pn3.values.add("557");
		pn3.values.add("566");
		pn3.values.add("567");
		
		
		
		data.put("KNA", pn3);
		
		
	}
	
	
}
