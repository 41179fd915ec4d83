// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

import java.util.Arrays;

/**
 * An error the user can mend, with its code and arguments. The stand-in's own errors carry code 0.
 */
public class UserError extends OperatorException {

	private static final long serialVersionUID = 1L;

	public UserError(Operator operator, int code, Object... args) {
		super("Error " + code + " in " + operator + ": " + Arrays.toString(args));
	}
}
