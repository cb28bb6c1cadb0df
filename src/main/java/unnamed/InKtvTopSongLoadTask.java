/*
 * Loads one page of top songs for the rank fragment. In the background it marks the fragment as
 * loading, asks fragment.api for songs from the current scroll offset, and sets the finished flag
 * when the page is empty. On the UI thread it appends the page to songList, notifies the list
 * adapter, moves the offset to the new list size and clears the loading flag.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.InKtvSearchSongRankFragment;
import cn.com.torvania.network.vo.Song;

import java.util.ArrayList;

public class InKtvTopSongLoadTask extends AsyncTask {

    final InKtvSearchSongRankFragment fragment;
    private ArrayList<Song> loadedSongs;
    public InKtvTopSongLoadTask(InKtvSearchSongRankFragment inKtvTopSongFragment) {
        this.fragment = inKtvTopSongFragment;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        // The values passed to execute are not used.
        return loadTopSongs();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // The background step always returns null, so this cast succeeds and showResult does not
        // use the value.
        showResult((String) result);
    }
    
    protected String loadTopSongs(Integer... params) {
        InKtvSearchSongRankFragment.setLoading(fragment, true);
        ArrayList<Song> resultsFromApi = new ArrayList<Song>();
        // The offset is the number of songs already shown. For example, after pages of 10 and 10
        // it is 20, so the next request continues after them.
        resultsFromApi = fragment.api.inKtvGetTopSongList(InKtvSearchSongRankFragment.getScrollOffset(fragment));

        // An empty page sets finished. A non-empty page clears it again, so later loads can
        // continue.
        if (resultsFromApi.size() == 0) {
            InKtvSearchSongRankFragment.setFinished(fragment, true);
        } else {
            InKtvSearchSongRankFragment.setFinished(fragment, false);
        }
        
        // Songs are kept here and appended in showResult on the UI thread, where the adapter is notified.
        loadedSongs = resultsFromApi;
        return null;
    }
    
    protected void showResult(String result) {
        super.onPostExecute(result);
        if (loadedSongs != null) {
            fragment.songList.addAll(loadedSongs);
            loadedSongs = null;
        }
        InKtvSearchSongRankFragment.getListAdapter(fragment).notifyDataSetChanged();
        InKtvSearchSongRankFragment.setScrollOffset(fragment, fragment.songList.size());
        InKtvSearchSongRankFragment.setLoading(fragment, false);
    }

}
