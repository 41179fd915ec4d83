// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.gui;

/**
 * The platform's main window; the stand-in has none.
 */
public class MainFrame {
}
