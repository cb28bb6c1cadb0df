/*
 * Puts the drawable ids for the theme buttons into the theme fragment's list. All the work is done
 * in onPreExecute, while doInBackground and onPostExecute do nothing further. The ids are
 * appended, not replaced, so running the task twice on the same fragment leaves 34 entries in the
 * list.
 */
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

        // The first eight ids use the _n variant and the last nine the _1 variant. Each add goes
        // to the end of the list returned by getThemeList.
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_chinagsong_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_amsinger_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_supergirlandboy_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_chinabestsing_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_chinamengzisheng_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_crazysinging_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_butysingtogether_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_singasy_n);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_folk_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_duet_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_children_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_army_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_dj_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_classic_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_opera_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_dance_1);
        InKtvSongThemeFragment.getThemeList(fragment).add(R.drawable.btn_theme_bless_1);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Returns null at once, since there is nothing to load off the UI thread.
        return null;
    }


    @Override
    protected void onPostExecute(Object result) {
        // Only the default behavior runs here, because the list was already filled before the
        // background step.
        super.onPostExecute(result);
    }
}
