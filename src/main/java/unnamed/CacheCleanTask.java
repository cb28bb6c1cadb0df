/*
 * Deletes the files in one directory whose names start with "cache_cdatafilter_". The listing runs
 * on the background thread through CdataFilterCacheFilter, and the deletion runs afterwards in
 * onPostExecute on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;

public class CacheCleanTask extends AsyncTask<Void, Void, File[]> {

	private final File directory;

	public CacheCleanTask(final File directory) {
		this.directory = directory;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected File[] doInBackground(final Void... params) {
		// return the "cache_cdatafilter_" files
		return listCacheFiles();
	}

	protected File[] listCacheFiles(final Void... params) {
		CdataFilterCacheFilter fileFilter = new CdataFilterCacheFilter(this);

		return directory.listFiles(fileFilter);
	}

	@Override
	protected void onPostExecute(final File[] files) {
		deleteFiles(files);
	}

	protected void deleteFiles(final File[] files) {
		// listFiles gives null when the directory can't be listed, so nothing is deleted then.
		if (files != null) {
			for (File file : files) {
				if (file != null) {
					file.delete();
				}
			}
		}
	}

}
