/*
 * Reacts to each change of the singer keyword field. Empty text while query mode is on reloads the
 * rank list. Any other change turns query mode off, sets list mode 0, resets the paging flags,
 * clears the grid, sets the offset to 0 and starts a new SingerSearchTask, which reads the field
 * itself.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.LogUtil;

public class SingerSearchTextWatcher implements TextWatcher {

    final InktvSingerFragment fragment;

    public SingerSearchTextWatcher(InktvSingerFragment inktvSingerFragment) {
        fragment = inktvSingerFragment;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {


    }

    @Override
    public void afterTextChanged(Editable arg0) {
        LogUtil.i("InktvSingerFragment", "afterTextChanged");
        // Both conditions must hold. Because the other branch turns query mode off, clearing the
        // field after typing also lands there and searches with empty text, unless query mode is
        // set again first.
        if (fragment.keywordEdit.getText().toString().length() == 0 && InktvSingerFragment.isQueryEnabled(fragment)) {
            /*
			 * 判断输入框内容长度==0且是查询模式，进入歌手页面:歌手排行模式
			 */
            InktvSingerFragment.reloadSingersByRank(fragment);
        } else {
            InktvSingerFragment.setQueryEnabled(fragment, false);
            InktvSingerFragment.setListMode(fragment, 0);
            InktvSingerFragment.setNoMoreData(fragment, false);
            InktvSingerFragment.setSearching(fragment, false);
            if (fragment.gridviewadapter != null) {
                fragment.gridviewadapter.clearData();
            }
            // The offset is reset so that the search task requests results from the start.
            InktvSingerFragment.setOffset(fragment, 0);
            // A new task is started for every edit that reaches this branch.
            new SingerSearchTask(this)
                    .execute();
        }

    }


}
