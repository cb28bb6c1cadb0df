/*
 * Appends one page of songs to the search list. The page is given as the first execute argument.
 * In the background, `parseSongs` marks a search as pending, sets the requesting flag from whether
 * the page is empty, and keeps the page. Back on the UI thread, `showSongs` appends the page to
 * the fragment's `songList`, refreshes the adapter, and moves the offset to the new size. It then
 * clears the pending flag, so the flag spans the whole run.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.utils.LogUtil;

import java.util.ArrayList;

public class SearchSongAppendTask extends AsyncTask {

	final FragmentSearchSong song;
	/**
	 * Hands the page from the worker to the UI thread. It is nulled after appending, so a second
	 * `showSongs` call adds nothing twice.
	 */
	private ArrayList loadedSongs;

	@Override
	protected Object doInBackground(Object... params) {
		return parseSongs(params);
	}

	@Override
	//结束时调用显示歌单
	protected void onPostExecute(Object result) {
		showSongs((String)result);
	}

	public SearchSongAppendTask(FragmentSearchSong song) {
		this.song = song;
	}
	
	protected String parseSongs(Object... params) {
		FragmentSearchSong.setSearchPending(song, true);
		ArrayList tempSongList = (ArrayList) params[0];
		// An empty page sets requesting to true; any non-empty page sets it to false.
		if (tempSongList.size() == 0) {
			FragmentSearchSong.setRequesting(song, true);// 后台没有数据不需要继续去加载了
		} else {
			FragmentSearchSong.setRequesting(song, false);// 后台还有数据继续加载
		}
		loadedSongs = tempSongList;
		// Always returns null, so `showSongs` gets null and passes it on only to super.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void showSongs(String result) {
		super.onPostExecute(result);
		LogUtil
				.i("FragmentSearchSong", "cursorAdapter.notifyDataSetChanged()");
		if (loadedSongs != null) {
			song.songList.addAll(loadedSongs);
			loadedSongs = null;
		}
		song.cursorAdapter.setSongs(song.songList);
		song.cursorAdapter.notifyDataSetChanged();

		// The offset is the list length: 20 songs plus a page of 10 gives 30, where the next fetch
		// starts.
		FragmentSearchSong.setSongOffset(song, song.songList.size());
		LogUtil.i("FragmentSearchSong", "songList.size=>" + FragmentSearchSong.getSongOffset(song));

		FragmentSearchSong.setSearchPending(song, false);
	}
}
