package com.ixtavio.android.children.pairs;

/**
 * Pair generic class.
 * 
 * 
 * @param <A> first object type
 * @param <B> second object type
 */
public class Couple<A, B> {
	public final A first;
	public final B second;

	public Couple(final A first, final B second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public String toString() {
		// Null members print as "null", e.g. (null, 2) gives Couple<null,2>.
		return "Couple<" + first + "," + second + ">";
	}
}
