// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

import java.io.Serializable;

/**
 * Base for result objects such as models.
 */
public abstract class ResultObjectAdapter implements ResultObject, Serializable {

	private static final long serialVersionUID = 1L;
}
