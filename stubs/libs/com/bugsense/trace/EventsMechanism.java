// Stand-in for BugSense (com.bugsense.trace, crash reporting), served by no Maven registry. Plain:
// only the members the app calls; nothing is sent anywhere, crash and event data stay in files.
package com.bugsense.trace;

public class EventsMechanism {

	/** Sends one saved event; there is no BugSense server here, so it is never sent. */
	public static boolean transmitEventSync(String eventInfo) {
		return false;
	}

	/** The event as the one line it is saved as. */
	public static String getFlatLine(String eventData) {
		return eventData == null ? "" : eventData.replace('\n', ' ').replace('\r', ' ');
	}
}
