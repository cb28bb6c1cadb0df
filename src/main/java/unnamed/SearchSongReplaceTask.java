/*
 * Runs a song search whose query comes from the given `TextView` instead of the input field, at
 * the current offset. It then hands the results to the adapter's `replaceSongs` on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.TextView;

import cn.com.torvania.network.fragment.FragmentSearchSong;

public class SearchSongReplaceTask extends AsyncTask<Object, Object, Object> {

    final FragmentSearchSong song;
    private final TextView view;
    
    public SearchSongReplaceTask(FragmentSearchSong song, TextView view) {
        this.song = song;
        this.view = view;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // Relies on `getApi` already holding the `Api` created by `SearchSongLoadTask`.
        song.songList = FragmentSearchSong.getApi(song).inKtvGetSongListBySongName(view.getText().toString(),
                FragmentSearchSong.getSongOffset(song));
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {// 更新UI
        song.cursorAdapter.replaceSongs(song.songList);
    }

}
