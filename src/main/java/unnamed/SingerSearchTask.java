/*
 * Runs the singer search that SingerSearchTextWatcher starts on each edit. It queries singers for
 * keywordEdit's text, current language and offset, and stores them in the fragment. On the UI
 * thread it either toasts that nothing was found, or saves the keyword (uppercased when not
 * Chinese), clears the grid and passes the list to dealSingerList. Unlike SingerSearchSubmitTask,
 * it neither hides the keyboard nor clears focus.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.LogUtil;

class SingerSearchTask extends AsyncTask<Object, Object, Object> {

    /**
     * The fragment is reached through the watcher's package-visible field.
     */
    final SingerSearchTextWatcher watcher;

    SingerSearchTask(SingerSearchTextWatcher watcher1) {
        watcher = watcher1;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        InktvSingerFragment.setSingers(watcher.fragment, InktvSingerFragment.getApi(watcher.fragment).inKtvGetSingerList(InktvSingerFragment.getApp(watcher.fragment),
                watcher.fragment.keywordEdit.getText().toString(), InktvSingerFragment.getLanguageId(watcher.fragment), InktvSingerFragment.getOffset(watcher.fragment)));
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // An empty result leaves the grid as it is and only shows the toast.
        if (InktvSingerFragment.getSingers(watcher.fragment).size() == 0) {
            ToastUtils.showShot(watcher.fragment.getActivity(), "亲，无此歌曲请重新查询");
        } else {
            watcher.fragment.searchKeyword = watcher.fragment.keywordEdit.getText().toString();
            // For example, "jay" becomes "JAY" before it is logged and stored.
            if (!CommonUtils.isChinece(watcher.fragment.searchKeyword)) {
                watcher.fragment.searchKeyword = watcher.fragment.searchKeyword
                        .toUpperCase();
                LogUtil.i("InktvSingerFragment", "toUpperCasetoUpperCase");
            }
            LogUtil.i("InktvSingerFragment", "singerName:" + watcher.fragment.searchKeyword);
            if (watcher.fragment.gridviewadapter != null) {
                watcher.fragment.gridviewadapter.clearData();
            }

            watcher.fragment.dealSingerList(watcher.fragment.getActivity(), R.layout.item_common_grid_singer,
                InktvSingerFragment.getSingers(watcher.fragment));

        }
    }
}
