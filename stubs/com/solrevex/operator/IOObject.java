// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

/**
 * What ports carry.
 */
public interface IOObject {

	/**
	 * Objects that are not changed after they are delivered hand on themselves.
	 */
	default IOObject copy() {
		return this;
	}
}
