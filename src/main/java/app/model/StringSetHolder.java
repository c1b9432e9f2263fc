package app.model;

import java.util.HashSet;
import java.util.Set;

public class StringSetHolder {

	/**
	 * values starts empty and is public, so callers may replace it.
	 */
	public StringSetHolder() {
		values = new HashSet<String>();
	}

	public Set<String> values;
}
