/*
 * Accepts only names beginning with Exception_; the match is case-sensitive and the directory
 * argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExceptionFileFilter implements FilenameFilter {

	final CrashReportHandler owner;

	ExceptionFileFilter(CrashReportHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith("Exception_");
	}

}
