/*
 * Shows a singer's songs in the song search fragment. The background step does nothing, so in
 * onPostExecute the task hides the search text layout and fetches the song list from the api on
 * the UI thread. It stores the list in the fragment and replaces the adapter's songs with it.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.LogUtil;

public class SongsBySingerLoadTask extends AsyncTask {

    final InktvSingerFragment fragment;
    private final FragmentSearchSong song;

    public SongsBySingerLoadTask(InktvSingerFragment inktvSingerFragment, FragmentSearchSong fragmentSearchSong) {
        fragment = inktvSingerFragment;
        song = fragmentSearchSong;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doWork();
    }

    @Override
    protected void onPostExecute(Object result) {
        showSongs((Void) result);
    }


    protected Void doWork(Void... params) {

        return null;
    }

    protected void showSongs(Void nothing) {
        // The fragment's songName value is the one passed below as the singer name.
        LogUtil.i("InktvSingerFragment", "onItemClick" + song.songName);

        song.layout_searchText.setVisibility(View.GONE);

        // The list is requested starting at 0, and the result replaces the fragment's songList.
        song.songList = InktvSingerFragment.getApi(fragment)
                .inKtvGetSongListBySingerName(song.songName, 0);


        song.getAdapter().replaceSongs(song.songList);

        super.onPostExecute(nothing);

    }

}
