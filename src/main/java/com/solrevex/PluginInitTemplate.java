/*
 * Holds four static plugin setup hooks; every body is empty, so calling any of them does nothing.
 */
package com.solrevex;

import com.solrevex.gui.MainFrame;

public class PluginInitTemplate {

	public static void initPlugin() {
		
	}

	public static void initGui(final MainFrame mainFrame) {
	}

	public static void initFinalChecks() {
	}

	public static void initPluginManager() {
		
	}
}
