package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.utils.LogUtil;

/**
 * Restarts the song search after every text change. It may swap in a fresh adapter, resets paging
 * and starts a `SearchSongReloadTask`. The two other callbacks do nothing.
 */
public class SearchSongTextWatcher implements TextWatcher {

    final FragmentSearchSong song;

    public SearchSongTextWatcher(FragmentSearchSong song) {
        this.song = song;
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int arg2, int arg3) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int i, int arg2, int arg3) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.i("FragmentSearchSong", "afterTextChanged");
        // A new adapter from `getAdapter` replaces the old one only when the list already has an
        // adapter set.
        if (song.listView.getAdapter() != null) {
            song.cursorAdapter = song.getAdapter();
            song.listView.setAdapter(song.cursorAdapter);
        }
        // Both counters go back to 0, so the reload fetches from the first result rather than
        // continuing an old query's paging.
        FragmentSearchSong.setSongOffset(song, 0);
        song.preLoadCount = 0;
        new SearchSongReloadTask(this).execute();
    }
}
