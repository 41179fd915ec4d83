// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.valueseries;

import com.solrevex.operator.ports.metadata.MetaData;

public class ValueSeriesMetaData extends MetaData {

	@Override
	public String toString() {
		return "value series";
	}
}
