/*
 * Runs a singer search for the text in the fragment's textView, at the current language and
 * offset. On the UI thread it either toasts that nothing was found, or records the normalized
 * keyword, clears the grid, shows the results through dealSingerList and hides the soft keyboard.
 * Keyword focus is cleared in both cases.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.LogUtil;

public class SingerSearchSubmitTask extends AsyncTask<Object, Object, Object> {

    final InktvSingerFragment fragment;

    public SingerSearchSubmitTask(InktvSingerFragment inktvSingerFragment) {
        fragment = inktvSingerFragment;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The query text comes from textView, while the keyword saved after a hit is read from
        // keywordEdit.
        InktvSingerFragment.setSingers(fragment, InktvSingerFragment.getApi(fragment)
                .inKtvGetSingerList(InktvSingerFragment.getApp(fragment), fragment.textView.getText().toString(),
                        InktvSingerFragment.getLanguageId(fragment), InktvSingerFragment.getOffset(fragment)));
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // An empty result gives only the toast; the grid keeps its current contents.
        if (InktvSingerFragment.getSingers(fragment).size() == 0) {
            ToastUtils.showShot(fragment.getActivity(),
                    "亲，无此歌曲请重新查询");
        } else {
            fragment.searchKeyword = fragment.keywordEdit.getText().toString();
            // A keyword that is not Chinese is uppercased, so "jay" is saved as "JAY"; Chinese
            // text is kept as typed.
            if (!CommonUtils.isChinece(fragment.searchKeyword)) {
                fragment.searchKeyword = fragment.searchKeyword
                        .toUpperCase();
                LogUtil.i("InktvSingerFragment", "toUpperCasetoUpperCase");
            }
            LogUtil.i("InktvSingerFragment", "singerName:" + fragment.searchKeyword);
            if (fragment.gridviewadapter != null) {
                fragment.gridviewadapter.clearData();
            }
            LogUtil.i("InktvSingerFragment", fragment.gridView + "" + fragment.gridviewadapter);

            fragment.dealSingerList(fragment.getActivity(),
                    R.layout.item_common_grid_singer, InktvSingerFragment.getSingers(fragment));

            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hides the keyboard using keywordEdit's window token, with no flags.
            imm.hideSoftInputFromWindow(fragment.keywordEdit.getWindowToken(), 0);

        }
        // This sits outside the branch, so focus is cleared even when nothing was found.
        fragment.keywordEdit.clearFocus();

    }
}
