/*
 * Stores one string as the fixnotification file under G.FILES_PATH, on whatever thread runs this
 * task. An IOException, such as one from a missing directory, is logged under G.TAG, and the stack
 * trace is printed only in debug mode.
 */
package unnamed;

import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.G;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Replaces the fix notification file with the given content.
 */

public final class FixNotificationWriteTask implements Runnable {

	final String content;

	public FixNotificationWriteTask(final String content) {
		this.content = content;
	}

	@Override
	public void run() {

		File fixNotificationFile = new File(G.FILES_PATH + "/fixnotification");

		if (fixNotificationFile != null && fixNotificationFile.exists()) {
			fixNotificationFile.delete();
		}

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(
					G.FILES_PATH + "/fixnotification"));
			try {
				// A null content throws NullPointerException here, which the IOException handler
				// does not catch, though the finally block still closes the writer.
				bw.write(content);
				bw.flush();
			} finally {
				bw.close();
			}
		} catch (final IOException e) {
			Log.e(G.TAG, "Error saving crash data");
			if (BugSenseHandler.I_WANT_TO_DEBUG) {
				e.printStackTrace();
			}
		}

	}

}
