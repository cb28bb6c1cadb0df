/*
 * Flattens one event with EventsMechanism.getFlatLine and writes it to a new file under
 * G.FILES_PATH, using the Event_ prefix that EventFileFilter matches. IOExceptions are logged, not
 * thrown.
 */
package unnamed;

import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.EventsMechanism;
import com.bugsense.trace.G;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public final class EventSaveTask implements Runnable {

	final String eventData;

	public EventSaveTask(final String eventData) {
		this.eventData = eventData;
	}

	@Override
	public void run() {
		final String flatFile = EventsMechanism.getFlatLine(eventData);

		// Example: time 1000 and draw 42 give Event_1000-42. The Random is seeded with the time,
		// so two saves that read the same time get the same name, and the later write replaces the
		// earlier file.
		final String fileName = "Event_" + String.valueOf(System.currentTimeMillis()) + "-"
				+ Integer.toString(new Random(System.currentTimeMillis()).nextInt(99999));
		try {
			// If G.FILES_PATH does not exist, FileWriter throws FileNotFoundException, an
			// IOException, so the event is only logged.
			final BufferedWriter bw = new BufferedWriter(new FileWriter(
					G.FILES_PATH + "/" + fileName));
			try {
				bw.write(flatFile);
				bw.flush();
			} finally {
				bw.close();
			}
		} catch (final IOException e) {
			Log.e(G.TAG, "Error saving event data");
			if (BugSenseHandler.I_WANT_TO_DEBUG) {
				e.printStackTrace();
			}
		}

	}

}
