// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

public interface ProcessSetupError {

	enum Severity {
		ERROR, WARNING
	}
}
