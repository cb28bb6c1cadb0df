package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.InKtvSongThemeFragment;

/**
 * Fills the fragment's theme list with a fixed sequence of 17 values in onPreExecute, on the UI
 * thread that calls execute, so the list is full before the fragment binds its adapter to it.
 */
public class ThemeIconLoadTask extends AsyncTask<Object, Object, Object> {
    final InKtvSongThemeFragment fragment;

    public ThemeIconLoadTask(InKtvSongThemeFragment inKtvSongThemeFragment) {
        this.fragment = inKtvSongThemeFragment;
    }

    @Override
    protected void onPreExecute() {

        // The order of these adds is the order of the list. The list is appended to and never
        // cleared, so running the task twice leaves 34 entries, each value twice.
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837637);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837619);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837667);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837634);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837640);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837646);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837628);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837664);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837658);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837655);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837631);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837622);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837652);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837643);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837661);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837649);
        InKtvSongThemeFragment.getThemeList(fragment).add(2130837625);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }


    @Override
    protected void onPostExecute(Object result) {
        // Nothing happens after loading beyond the default behaviour.
        super.onPostExecute(result);
    }
}
