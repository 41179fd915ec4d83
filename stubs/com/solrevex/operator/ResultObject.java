// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

/**
 * An object shown in the platform's result view.
 */
public interface ResultObject extends IOObject {
}
