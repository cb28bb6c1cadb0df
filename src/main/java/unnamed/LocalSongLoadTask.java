/*
 * Loads local songs off the UI thread, appends them to LocalSongListActivtity's song list, and
 * then pushes the whole list to the activity's list child and cursor adapter. The loading flag is
 * set in onPreExecute and again in the background, and it is cleared only at the end of
 * onSongsLoaded. The loaded songs pass between threads through loadedSongs, which onPostExecute
 * empties back to null.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.LocalSongListActivtity;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;

import java.util.ArrayList;
import java.util.Iterator;

public  class LocalSongLoadTask extends AsyncTask {

	final LocalSongListActivtity activity;

	private ArrayList loadedSongs;

	@Override
	protected Object doInBackground(Object... integers) {
		return loadLocalSongs();
	}

	@Override
	protected void onPostExecute(Object o) {
		if (loadedSongs != null) {
			LocalSongListActivtity.getSongs(activity).addAll(loadedSongs);
			loadedSongs = null;
		}
		// loadLocalSongs always returns null, so onSongsLoaded receives a null result.
		onSongsLoaded((String) o);
	}

	public LocalSongLoadTask(LocalSongListActivtity activtity) {
		super();
		this.activity = activtity;
	}

	protected String loadLocalSongs(Integer... count) {
		LocalSongListActivtity.setLoading(activity, true);
		ArrayList songs = LocalSongListActivtity.loadLocalSongs(activity);

		if (songs.size() == 0) {
			LocalSongListActivtity.setFinished(activity, true);
		} else {
			LocalSongListActivtity.setFinished(activity, false);
		}
		if (songs != null && songs.size() != 0) {

			loadedSongs = songs;

		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set before the caller's next check, so the first page is not loaded twice.
		LocalSongListActivtity.setLoading(activity, true);
	}

	protected void onSongsLoaded(String result) {
		super.onPostExecute(result);

		LogUtil.i("LocalSongListActivtity",
				"cursorAdapter.notifyDataSetChanged()");
		// pageIndex becomes the list size after the append; for example, 20 songs already held
		// plus 10 loaded gives 30.
		LocalSongListActivtity.setPageIndex(activity, LocalSongListActivtity.getSongs(activity).size());
		Iterator it = LocalSongListActivtity.getSongs(activity).iterator();
		while (it.hasNext()) {
			Song song_tmp = (Song) it.next();
			LogUtil.i("LocalSongListActivtity", "song----"
					+ song_tmp.name.toString());
		}
		LogUtil.i("LocalSongListActivtity",
				"songList.size=>" + LocalSongListActivtity.getPageIndex(activity));

		LocalSongListActivtity.getSongListChild(activity).setList(LocalSongListActivtity.getSongs(activity));
		activity.cursorAdapter.setSongs(LocalSongListActivtity.getSongs(activity));
		activity.cursorAdapter.notifyDataSetChanged();
		// Cleared only after the adapter holds the new list, which ends the busy state begun in
		// onPreExecute.
		LocalSongListActivtity.setLoading(activity, false);
	}

}
