/*
 * Builds random lowercase hex or decimal digit strings from one Random seeded with the clock when
 * the class loads.
 */
package text.parse;

import java.util.Random;

public class RandomStrings {
	
	
	static Random random;
	
	static {
		random = new Random(System.currentTimeMillis());
	}

	public static String randomHex(int length) {
		byte[] contents = new byte[length];
		for (int i = 0; i < length; i++) {
			int digit = nextBounded(16);
			digit = digit < 10 ? '0' + digit
					: 'a' + (digit - 10);
			contents[i] = (byte) digit;
		}
		return new String(contents);
	}

	/**
	 * Returns 0 to limit-1: the remainder lies between -(limit-1) and limit-1, and abs folds
	 * negative values up.
	 */
	public static int nextBounded(int limit)
	{
		return Math.abs(random.nextInt() % limit);
	}

	public static String randomDigits(int length) {
		byte[] contents = new byte[length];
		for (int i = 0; i < length; i++) {
			int digit = nextBounded(10);
			contents[i] = (byte) (digit + '0');
		}
		return new String(contents);
	}
	
}
