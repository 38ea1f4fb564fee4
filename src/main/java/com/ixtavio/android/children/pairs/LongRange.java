package com.ixtavio.android.children.pairs;

/**
 * Stores a range of long values.
 * 
 */
public class LongRange {

	/**
	 * No order between start and end is enforced; either may be the larger value.
	 */
	public final long end;
	public final long start;

	/**
	 * @param start start value
	 * @param end end value
	 */
	public LongRange(final long start, final long end) {
		this.end = end;
		this.start = start;
	}

}
