/*
 * Loads the stored-song list for the child's current group index on a background thread into
 * app.queryStoreSong. Afterwards, on the main thread, it replaces that group index with the list's
 * size.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.ui.SelectedSongListChild;

// 异步查询歌曲列表并更新数量
public class StoreSongQueryTask extends AsyncTask<Object, Object, Object> {

	final SelectedSongListChild songListChild;

	public StoreSongQueryTask(final SelectedSongListChild child) {
		songListChild = child;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		songListChild.app.queryStoreSong = songListChild.api.inKtvGetALLStoreSongList(
				songListChild.getContext(), SelectedSongListChild.getGroupIndex(songListChild), 0);
		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		// A null result counts as 0 songs, so the group index becomes 0 rather than failing on
		// size().
		SelectedSongListChild.setGroupIndex(songListChild, songListChild.app.queryStoreSong == null ? 0
				: songListChild.app.queryStoreSong.size());
		super.onPostExecute(result);
	}

}
