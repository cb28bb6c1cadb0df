/*
 * Shows a given singer list in the singer fragment's grid. The background step does nothing and
 * returns null, so all work happens in onPostExecute on the UI thread. A null list gives a no-data
 * toast. Otherwise the task creates the grid adapter on first use, attaches it, replaces its
 * singers, makes the grid visible and refreshes it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.com.torvania.network.adapter.GridViewAdapter;
import cn.com.torvania.network.fragment.InktvSingerFragment;

import java.util.List;

public class SingerGridUpdateTask extends
        AsyncTask {

    /**
     * May be null, which selects the no-data toast; layout is the item layout resource passed to a
     * new adapter.
     */
    final private List singers;
    final private Context context;
    final private int layout;
    final InktvSingerFragment fragment;

    public SingerGridUpdateTask(InktvSingerFragment inktvSingerFragment, List list2, Context c, int id) {
        fragment = inktvSingerFragment;
        singers = list2;
        context = c;
        layout = id;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doWork();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background result is always null, which the Void cast accepts.
        showGrid((Void) result);
    }


    protected Void doWork(Void... params) {

        return null;
    }

    protected void showGrid(Void result) {
        if (singers == null) {
            Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
        } else {
            // The adapter is created once and reused; both branches attach it and replace its
            // data, so a new adapter also receives the list through repleceSingers.
            if (fragment.gridviewadapter == null) {
                fragment.gridviewadapter = new GridViewAdapter(context,
                        layout, singers);
                fragment.gridView.setAdapter(fragment.gridviewadapter);
                fragment.gridviewadapter.repleceSingers(singers);
            } else {
                fragment.gridView.setAdapter(fragment.gridviewadapter);
                fragment.gridviewadapter.repleceSingers(singers);
            }
            // The grid is made visible on every successful run, in case it was hidden.
            fragment.gridView.setVisibility(View.VISIBLE);
            fragment.gridviewadapter.notifyDataSetChanged();
        }

    }

}
