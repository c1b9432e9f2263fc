/*
 * Stores nine strings under "PNG": two-digit ones from 63 to 73 and the three-digit "115".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PngPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		pn3.values.add("67");
		pn3.values.add("69");
		// "115" is the only entry starting with 1.
		pn3.values.add("115");
		pn3.values.add("68");
		pn3.values.add("65");
		pn3.values.add("71");
		pn3.values.add("72");
		pn3.values.add("63");
		pn3.values.add("73");
		
		
		
		data.put("PNG", pn3);
		
		
	}
	
	
}
