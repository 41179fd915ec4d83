// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.tools;

/**
 * Value types and block types of attributes. Each type here is a kind of itself only.
 */
public class Ontology {

	public static final int SINGLE_VALUE = 1;
	public static final int REAL = 2;

	public static final Ontology ATTRIBUTE_BLOCK_TYPE = new Ontology();
	public static final Ontology ATTRIBUTE_VALUE_TYPE = new Ontology();

	public boolean isA(int sub, int superType) {
		return sub == superType;
	}
}
