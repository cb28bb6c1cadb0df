package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Only file names start with "cache_cdatafilter_" will be accepted.
 */
class CdataFilterCacheFilter implements FileFilter {

	final CacheCleanTask owner;

	CdataFilterCacheFilter(final CacheCleanTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File file) {
		// Case-sensitive prefix test on the name only, so directories match too.
		return file.getName().startsWith("cache_cdatafilter_");
	}

}
