// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

public interface MDTransformationRule {

	void transformMD();
}
