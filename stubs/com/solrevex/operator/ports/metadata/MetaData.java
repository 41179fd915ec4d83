// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

/**
 * What a port will carry, known before the process runs.
 */
public class MetaData {
}
