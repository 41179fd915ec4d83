// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;

/**
 * Hands the input's metadata to the output, changed by modifyMetaData.
 */
public class ExampleSetPassThroughRule implements MDTransformationRule {

	private final InputPort in;
	private final OutputPort out;

	/**
	 * @param relation how the output's attributes relate to the input's; unused by the stand-in
	 */
	public ExampleSetPassThroughRule(InputPort in, OutputPort out, Object relation) {
		this.in = in;
		this.out = out;
	}

	@Override
	public void transformMD() {
		out.deliverMD(modifyMetaData(in.getMetaData()));
	}

	public MetaData modifyMetaData(MetaData metaData) {
		return metaData;
	}
}
