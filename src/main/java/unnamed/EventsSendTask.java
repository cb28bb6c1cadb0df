package unnamed;

import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.EventsMechanism;
import com.bugsense.trace.G;
import com.bugsense.trace.Utils;

import java.io.File;

public class EventsSendTask implements Runnable {

	final EventsMechanism mechanism;

	public EventsSendTask(EventsMechanism mechanism) {
		this.mechanism = mechanism;
	}

	@Override
	public void run() {

		File file = new File(G.FILES_PATH);

		if (!file.exists()) {
			file.mkdir();
		}
		final String[] tempList = file.list(new EventFileFilter(this));

		if (BugSenseHandler.I_WANT_TO_DEBUG) {
			Log.d(G.TAG, "Events List has: " + tempList.length + " items");
		}

		// At most 12 files are handled per run; with 30 pending, only the first 12 are sent.
		final int tempListMaxSize = 12; // constant for max events to send

		int size = tempListMaxSize;
		if (tempListMaxSize > tempList.length) {
			size = tempList.length;
		}

		int i = 0;

		// Stops at the first failed transmit, leaving i equal to the number already sent.
		for (; i < size; i++) {
			final String eventInfo = Utils.readFile(G.FILES_PATH + "/"
					+ tempList[i]);
			if (!EventsMechanism.transmitEventSync(eventInfo)) {
				break;
			}

		}

		// Only the files that were sent are removed; if the first fails, all stay on
		// disk.
		if (i >= 1) {
			/* lets delete the sent events */

			for (i = i - 1; i >= 0; i--) {
				try {
					final File f = new File(G.FILES_PATH + "/" + tempList[i]);
					f.delete();
				} catch (final Exception e) {
					Log.e(G.TAG, "Error deleting trace file: " + G.FILES_PATH
							+ "/" + tempList[i], e);
				}

			}
		}

	}

}
