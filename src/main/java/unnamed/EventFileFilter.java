/*
 * Accepts directory entries whose names begin with Event_, the prefix EventSaveTask gives the
 * files it writes.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class EventFileFilter implements FilenameFilter {

	final EventsSendTask owner;

	EventFileFilter(EventsSendTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith("Event_");
	}

}
