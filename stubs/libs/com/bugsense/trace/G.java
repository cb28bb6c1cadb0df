// Stand-in for BugSense (com.bugsense.trace, crash reporting), served by no Maven registry. Plain:
// only the members the app calls; nothing is sent anywhere, crash and event data stay in files.
package com.bugsense.trace;

/** Settings shared by the BugSense parts. */
public final class G {
	public static final String TAG = "BugSense";
	/** Folder for saved crash and event files; set by BugSenseHandler.initAndStartSession. */
	public static String FILES_PATH;
	/** Send only over WiFi. */
	public static boolean sendOnlyWiFi = false;
	/** 1 when WiFi is on. */
	public static int IS_WIFI_ON = 0;
}
