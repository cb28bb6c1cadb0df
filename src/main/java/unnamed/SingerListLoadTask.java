/*
 * Appends one page of singers that has already been fetched to the singer fragment's list, and
 * moves the offset forward. The caller passes an ArrayList of singers as the first execute
 * argument. The background step sets the searching flag, records an empty page as no more data and
 * keeps the page in loadedSingers. onPostExecute then appends it, refreshes the grid adapter, sets
 * the offset to the new total and clears searching.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Singer;

import java.util.ArrayList;

public class SingerListLoadTask extends AsyncTask {

    final InktvSingerFragment fragment;
    private ArrayList<Singer> loadedSingers;

    public SingerListLoadTask(InktvSingerFragment inktvSingerFragment) {
        fragment = inktvSingerFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The first argument must be an ArrayList of Singer; no fetching happens here.
        return loadSingerPage((ArrayList<Singer>) params[0]);
    }


    protected String loadSingerPage(ArrayList<Singer>... params) {
        // Set on the background thread and cleared in showSingerPage on the UI thread once the
        // page is shown.
        InktvSingerFragment.setSearching(fragment, true);
        ArrayList<Singer> singers = params[0];
        // An empty page marks the end of the data; any non-empty page clears that mark.
        if (singers.size() == 0) {
            InktvSingerFragment.setNoMoreData(fragment, true);
        } else {
            InktvSingerFragment.setNoMoreData(fragment, false);
        }

        // Kept in a field so that the append to the shared list happens on the UI thread.
        loadedSingers = singers;

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        showSingerPage((String) result);
    }

    protected void showSingerPage(String result) {
        super.onPostExecute(result);
        LogUtil.i("InktvSingerFragment", "cursorAdapter.notifyDataSetChanged()");
        if (loadedSingers != null) {
            InktvSingerFragment.getSingers(fragment).addAll(loadedSingers);
            // Cleared so that the same page cannot be appended twice.
            loadedSingers = null;
        }
        // Requires the fragment's grid adapter to exist already.
        fragment.gridviewadapter.notifyDataSetChanged();
        // The offset becomes the total count. For example, 20 singers plus a page of 20 gives
        // offset 40 for the next request.
        InktvSingerFragment.setOffset(fragment, InktvSingerFragment.getSingers(fragment).size());
        LogUtil.i("InktvSingerFragment", "list_singer.size=>"
                + InktvSingerFragment.getOffset(fragment));
        InktvSingerFragment.setSearching(fragment, false);

    }
}
