package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Only file names start with "cache_img_" will be accepted.
 */
public class ImageCacheFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		// Case-sensitive prefix test. Directories with this prefix are accepted too.
		return file.getName().startsWith("cache_img_");
	}

}
