// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.parameter;

import com.solrevex.operator.Operator;
import com.solrevex.operator.UserError;

/**
 * A parameter that was neither set nor has a default.
 */
public class UndefinedParameterError extends UserError {

	private static final long serialVersionUID = 1L;

	public UndefinedParameterError(Operator operator, String key) {
		super(operator, 0, "parameter '" + key + "' is undefined");
	}
}
