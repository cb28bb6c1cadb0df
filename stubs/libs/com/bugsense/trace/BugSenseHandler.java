// Stand-in for BugSense (com.bugsense.trace, crash reporting), served by no Maven registry. Plain:
// only the members the app calls; nothing is sent anywhere, crash and event data stay in files.
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {

	/** Extra logging on failures. */
	public static boolean I_WANT_TO_DEBUG = false;

	private static String apiKey;

	/** Notes the app's key and where crash and event files go. */
	public static void initAndStartSession(Context context, String key) {
		apiKey = key;
		G.FILES_PATH = context.getFilesDir().getAbsolutePath() + "/bugsense";
	}

	public static void startSession(Context context) {
	}

	public static void closeSession(Context context) {
	}

	public static void setLogging(boolean logging) {
		I_WANT_TO_DEBUG = logging;
	}
}
