// Stand-in for BugSense (com.bugsense.trace, crash reporting), served by no Maven registry. Plain:
// only the members the app calls; nothing is sent anywhere, crash and event data stay in files.
package com.bugsense.trace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashMechanism {

	/** Sends a crash report; there is no BugSense server here, so it is never sent. */
	public static boolean a(String crashData, int crashType) {
		return false;
	}

	/** Keeps a crash report that could not be sent in FILES_PATH. */
	public static void saveCrash(String crashData, int crashType) {
		if (G.FILES_PATH == null) {
			return;
		}
		File folder = new File(G.FILES_PATH);
		folder.mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(folder, "Crash_" + crashType + "_" + System.currentTimeMillis()));
			try {
				writer.write(crashData);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// Nowhere else to keep it.
		}
	}
}
