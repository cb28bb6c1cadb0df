/*
 * Loads one page of songs for a song-list fragment in the background and appends it on the main
 * thread. doInBackground calls loadSongs, which requests a page from the api using the fragment's
 * action and page index, and keeps the result in loadedSongs. onPostExecute passes to
 * updateSongList, which appends that page, refreshes the adapter, moves the page index to the new
 * list size and resets the allLoaded flag.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.CommonSongListFragment;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;

import java.util.ArrayList;

public class CommonSongListLoadTask extends AsyncTask<Integer, Integer, String> {
    final CommonSongListFragment fragment;
    private ArrayList<Song> loadedSongs;

    public CommonSongListLoadTask(CommonSongListFragment fragment) {
        this.fragment = fragment;
    }

	//　在背面线程中进行加载动作
	protected String loadSongs(Integer... params) {
		// Set before the request so the flag stays true until updateSongList resets it after the
		// append.
		CommonSongListFragment.setAllLoaded(fragment, true);
		ArrayList<Song> tempSongs = fragment.api.inKtvGetSongList(CommonSongListFragment.getAction(fragment),
				CommonSongListFragment.getPageIndex(fragment));
		// An empty page sets the loading flag true; any non-empty page sets it false.
		if (tempSongs.size() == 0) {
            CommonSongListFragment.setLoading(fragment, true);
		} else {
            CommonSongListFragment.setLoading(fragment, false);
		}
        loadedSongs = tempSongs;
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/** 后台加载完毕的方法，切换到main线程进行界面更新 */
	@Override
	protected void onPostExecute(String result) {
		updateSongList(result);
	}

	/** 更新列表表单中的相关显示 */
	protected void updateSongList(String result) {
		super.onPostExecute(result);
		// 数据更新后， 通知ListView更新界面
		LogUtil.i("CommonSongListFragment", "topSongAdapter.notifyDataSetChanged()");
		if (loadedSongs != null) {
			CommonSongListFragment.getSongs(fragment).addAll(loadedSongs);
			// Cleared so a second updateSongList call cannot append the same page twice.
			loadedSongs = null;
		}
        CommonSongListFragment.getSongAdapter(fragment).notifyDataSetChanged();
		// 当前PageIndex赋值为已加载的数量，下次加载时以该值作为参数查询
        CommonSongListFragment.setPageIndex(fragment, CommonSongListFragment.getSongs(fragment).size());
		LogUtil.i("CommonSongListFragment", "songList.size=>  "
                + CommonSongListFragment.getPageIndex(fragment));
		// 后台动作执行完毕
        CommonSongListFragment.setAllLoaded(fragment, false);
	}

	@Override
	protected String doInBackground(Integer... arg0) {
		return loadSongs(arg0);
	}
}
