/*
 * Stores forty-six strings of one to five digits under "GTM" in the supplied map, from single
 * digits such as "2" up to five-digit ones such as "66230".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GtmPrefixes
{

	public static void addPrefixes(HashMap<String,StringSetHolder> data) {
		
		
		StringSetHolder pn3 = new StringSetHolder();
		// "2377" begins with "2", which is also listed near the end, so one entry can be a leading
		// part of another.
		pn3.values.add("2377");
		pn3.values.add("6638");
		// The five-digit 66230 to 66233 appear without a four-digit "6623" of their own.
		pn3.values.add("66232");
		pn3.values.add("66231");
		pn3.values.add("6620");
		pn3.values.add("6659");
		pn3.values.add("66233");
		pn3.values.add("6621");
		pn3.values.add("7968");
		pn3.values.add("7969");
		pn3.values.add("6679");
		pn3.values.add("7920");
		pn3.values.add("7822");
		pn3.values.add("7728");
		pn3.values.add("7821");
		pn3.values.add("6660");
		pn3.values.add("7744");
		pn3.values.add("66230");
		pn3.values.add("7823");
		pn3.values.add("7929");
		pn3.values.add("7828");
		pn3.values.add("7723");
		pn3.values.add("6626");
		pn3.values.add("6627");
		pn3.values.add("6628");
		pn3.values.add("6648");
		pn3.values.add("7741");
		pn3.values.add("7859");
		pn3.values.add("7820");
		pn3.values.add("6649");
		pn3.values.add("7740");
		pn3.values.add("6624");
		pn3.values.add("7743");
		pn3.values.add("6625");
		pn3.values.add("7742");
		pn3.values.add("7959");
		pn3.values.add("7979");
		pn3.values.add("7879");
		pn3.values.add("7759");
		pn3.values.add("2");
		// Likewise 66770 and 66771 have no "6677" entry; "6679" is a separate four-digit entry.
		pn3.values.add("66771");
		pn3.values.add("66770");
		pn3.values.add("7779");
		pn3.values.add("30");
		pn3.values.add("5");
		pn3.values.add("4");
		
		
		
		data.put("GTM", pn3);
		
		
	}
	
	
}
