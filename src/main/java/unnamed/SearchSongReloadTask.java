/*
 * Refetches search results after the query text changes. It writes the fragment's `songList` from
 * the API and input text on a worker thread. It then clears the adapter and refills it on the UI
 * thread. It uses the `Api` that `SearchSongLoadTask` stored in the fragment.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.utils.LogUtil;

class SearchSongReloadTask extends AsyncTask<Object, Object, Object> {

    final SearchSongTextWatcher watcher;
    
    SearchSongReloadTask(SearchSongTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The offset is normally 0 here, because `SearchSongTextWatcher` resets it just before
        // starting this task.
        watcher.song.songList = FragmentSearchSong.getApi(watcher.song).inKtvGetSongListBySongName(
                watcher.song.input_songName.getText().toString(), FragmentSearchSong.getSongOffset(watcher.song));
        LogUtil.i("FragmentSearchSong", "list_song_limit.size()" + watcher.song.songList.size());

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {// 更新UI
        // Clearing before appending means the list shows only the new query's results.
        watcher.song.cursorAdapter.clearData();
        watcher.song.cursorAdapter.appendSongs(watcher.song.songList);
    }

}
