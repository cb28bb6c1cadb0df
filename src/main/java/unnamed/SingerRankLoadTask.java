/*
 * Loads singers ordered by rank, starting at the fragment's offset, in the background and stores
 * them in the fragment. On the UI thread it makes sure a grid adapter exists and then hands the
 * list to dealSingerList.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.GridViewAdapter;
import cn.com.torvania.network.fragment.InktvSingerFragment;

public class SingerRankLoadTask extends AsyncTask<Object, Object, Object> {

    final InktvSingerFragment fragment;

    public SingerRankLoadTask(InktvSingerFragment inktvSingerFragment) {
        fragment = inktvSingerFragment;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // Replaces the fragment's singer list from the background thread.
        InktvSingerFragment.setSingers(fragment, InktvSingerFragment.getApi(fragment)
                .inKtvGetAllSingerListByRank(InktvSingerFragment.getApp(fragment),
                        InktvSingerFragment.getOffset(fragment)));
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // An adapter is created from the loaded list only when none exists; an existing adapter is
        // kept, and dealSingerList shows the data in both cases.
        if (fragment.gridviewadapter == null) {
            fragment.gridviewadapter = new GridViewAdapter(fragment.getActivity(),
                    R.layout.item_common_grid_singer, InktvSingerFragment.getSingers(fragment));
            fragment.gridView.setAdapter(fragment.gridviewadapter);
            fragment.gridviewadapter.notifyDataSetChanged();
        }
        fragment.dealSingerList(fragment.getActivity(),
                R.layout.item_common_grid_singer, InktvSingerFragment.getSingers(fragment));

    }
}
