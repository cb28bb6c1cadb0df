/*
 * On a background thread it creates a fresh `Api` and stores it in the fragment. It then fetches
 * songs matching the input field text from the current offset into `songList`. On the UI thread it
 * clears the adapter and appends that list.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.utils.LogUtil;

public class SearchSongLoadTask extends AsyncTask<Object, Object, Object> {
	final FragmentSearchSong song;

	public SearchSongLoadTask(FragmentSearchSong song) {
		this.song = song;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The `Api` stored here is the one `SearchSongReloadTask` and `SearchSongReplaceTask`
		// later read through `getApi`, so this task must run first.
		FragmentSearchSong.setApi(song, new Api(song.getActivity()));
		song.songList = FragmentSearchSong.getApi(song).inKtvGetSongListBySongName(
				song.input_songName.getText().toString(), FragmentSearchSong.getSongOffset(song));
		LogUtil.i("FragmentSearchSong", "list_song_limit.size()" + song.songList.size());
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {// 更新UI
		song.cursorAdapter.clearData();
		// The adapter is cleared first, so it shows only this result, not earlier pages.
		song.cursorAdapter.appendSongs(song.songList);
	}

}
