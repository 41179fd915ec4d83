// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

public class CollectionMetaData extends MetaData {

	private final MetaData elementMetaData;

	public CollectionMetaData(MetaData elementMetaData) {
		this.elementMetaData = elementMetaData;
	}

	@Override
	public String toString() {
		return "collection of " + elementMetaData;
	}
}
