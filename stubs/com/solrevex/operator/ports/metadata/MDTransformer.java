// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an operator's metadata rules in the order they were added.
 */
public class MDTransformer {

	private final List<MDTransformationRule> rules = new ArrayList<MDTransformationRule>();

	public void addRule(MDTransformationRule rule) {
		rules.add(rule);
	}

	public void addPassThroughRule(final InputPort in, final OutputPort out) {
		addRule(new MDTransformationRule() {
			@Override
			public void transformMD() {
				out.deliverMD(in.getMetaData());
			}
		});
	}

	public void transformMetaData() {
		for (MDTransformationRule rule : rules) {
			rule.transformMD();
		}
	}
}
