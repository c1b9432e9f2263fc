/*
 * Holds four constant int arrays of resource and attribute ids with no behaviour of its own. The
 * final modifier only fixes each array reference, so any code that holds an array can still change
 * its elements.
 */
package com.garsarix.android.telink050data;

public final class ResourceIdArrays {
	public static final int drawableIdsA[] = {
		2130837559,
		2130837560,
		2130837561,
		2130837562,
		2130837563,
		2130837564,
		2130837565,
		2130837566
	};
	public static final int attrIds[] = {
		16842948,
		16842964,
		2130837581,
		2130837641,
		2130837719,
		2130837732,
		2130837754,
		2130837763,
		2130837764
	};
	public static final int drawableIdsC[] = {
		2130837585,
		2130837591,
		2130837624,
		2130837625,
		2130837626,
		2130837627,
		2130837631,
		2130837643,
		2130837644,
		2130837645,
		2130837707,
		2130837736,
		2130837737,
		2130837738,
		2130837753,
		2130837755,
		2130837817,
		2130837820
	};
	public static final int attrDrawableIds[] = {
		16842964,
		2130837638,
		2130837639,
		2130837640,
		2130837747
	};
}
