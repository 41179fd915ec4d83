// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.tools.container;

public class Tupel<A, B> {

	private final A first;
	private final B second;

	public Tupel(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
