/*
 * Stores thirty-three strings under "VGB" in the supplied map: the three-digit runs 340 to 347,
 * 440 to 446 and 540 to 547, a few others such as 300, 393, 394 and 499, and the four-digit 4689,
 * 4960 and 4966 to 4969.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class VgbPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		// No "496" entry exists, so the four-digit 496x values overlap no shorter one.
		pn3.values.add("4967");
		pn3.values.add("4968");
		pn3.values.add("4966");
		pn3.values.add("4969");
		pn3.values.add("4960");
		pn3.values.add("300");
		pn3.values.add("4689");
		pn3.values.add("393");
		pn3.values.add("394");
		pn3.values.add("341");
		pn3.values.add("342");
		pn3.values.add("499");
		pn3.values.add("343");
		pn3.values.add("344");
		pn3.values.add("345");
		pn3.values.add("346");
		pn3.values.add("347");
		pn3.values.add("444");
		pn3.values.add("540");
		pn3.values.add("445");
		pn3.values.add("446");
		pn3.values.add("542");
		pn3.values.add("541");
		pn3.values.add("440");
		pn3.values.add("544");
		pn3.values.add("441");
		pn3.values.add("543");
		pn3.values.add("546");
		pn3.values.add("340");
		pn3.values.add("442");
		pn3.values.add("545");
		pn3.values.add("443");
		pn3.values.add("547");
		
		
		
		data.put("VGB", pn3);
		
		
	}
	
	
}
