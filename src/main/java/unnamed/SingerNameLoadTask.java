/*
 * Fetches singers matching a keyword, for the fragment's current language and the type given at
 * construction, and stores the result in the fragment on the background thread. The task has no
 * onPostExecute, so it does not refresh the grid itself.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.InktvSingerFragment;

public class SingerNameLoadTask extends
        AsyncTask {

    final InktvSingerFragment fragment;
    private final String keyword;
    /**
     * Passed as the fourth argument of inKtvGetSingerList, the place where the other search tasks
     * pass the offset.
     */
    private final int type;

    public SingerNameLoadTask(InktvSingerFragment inktvSingerFragment, String s, int i) {
        fragment = inktvSingerFragment;
        keyword = s;
        type = i;
    }




    @Override
    protected Object doInBackground(Object... params) {
        return loadSingers();
    }


    protected Void loadSingers(Void... params) {

        InktvSingerFragment.setSingers(fragment, InktvSingerFragment.getApi(fragment).inKtvGetSingerList(InktvSingerFragment.getApp(fragment), keyword,
                InktvSingerFragment.getLanguageId(fragment), type));
        return null;
    }

}
