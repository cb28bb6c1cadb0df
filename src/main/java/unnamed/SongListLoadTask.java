/*
 * Loads the next page of stored songs for the song list screen and refreshes it. The loading flag
 * is set before and during the fetch and cleared only after the adapter is notified. The page
 * index then becomes the song count, so the next request passes the number of songs already held.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.KtvAction;
import cn.com.torvania.network.vo.Song;

import java.util.ArrayList;

public class SongListLoadTask extends AsyncTask {

	final MySongListActivity activity;
	
	public SongListLoadTask(MySongListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.loadSongs();
	}

	@Override
	protected void onPostExecute(Object result) {
		// loadSongs always returns null, so updateSongList receives null.
		this.updateSongList((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set before the caller's next check, so the first page is not loaded twice.
		MySongListActivity.setLoading(this.activity, true);
	}
    
	protected String loadSongs(Integer... params){
		MySongListActivity.setLoading(this.activity, true);	
		ArrayList<Song> songList = this.activity.api.inKtvGetSongList(KtvAction.RQUEST_SONG_STORESONG, MySongListActivity.getPageIndex(this.activity));
		// An empty page marks the last page; a non-empty page clears that mark and is appended.
		if(songList.size()==0){
			MySongListActivity.setLastPage(this.activity, true);
		}
		else{
			MySongListActivity.setLastPage(this.activity, false);
		}
		if (songList!=null && songList.size()!=0){
			MySongListActivity.getSongs(this.activity).addAll(songList);
		}	

		return null;
	}
		
	protected void updateSongList(String result){
		super.onPostExecute(result);
		LogUtil.i("MySongListActivity", "cursorAdapter.notifyDataSetChanged()");
		// If 20 songs were held and 10 arrive, the index becomes 30 for the next request.
		MySongListActivity.setPageIndex(this.activity, MySongListActivity.getSongs(this.activity).size());
		LogUtil.i("MySongListActivity", "songList.size=>"+MySongListActivity.getPageIndex(this.activity));
		this.activity.cursorAdapter.notifyDataSetChanged();
		MySongListActivity.setLoading(this.activity, false);		
	}
}
