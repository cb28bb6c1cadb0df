/*
 * Accepts only names beginning with Crash_; the match is case-sensitive and the directory argument
 * is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {

	final CrashReportHandler owner;

	CrashFileFilter(CrashReportHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith("Crash_");
	}

}
