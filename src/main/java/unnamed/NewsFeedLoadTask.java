/*
 * Loads one page of the friend news feed and appends it to the feed fragment. onPreExecute sets
 * the loading flag that the scroll listener checks, so a second load is not started meanwhile. The
 * background step fetches the page at the fragment's page number and logs each entry.
 * onPostExecute either shows the exception's toast, or appends the page, caches the whole list,
 * refreshes the adapter, ends the pull refresh and toasts success. In both cases it then clears
 * the loading flag.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.KFriendActionFragment;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.NewsFeed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsFeedLoadTask extends
        AsyncTask<String, Integer, Object> {
    /**
     * Filled on the background thread and read by onPostExecute only on the success path.
     */
    ArrayList<NewsFeed> newsFeeds;
    final KFriendActionFragment fragment;

    public NewsFeedLoadTask(KFriendActionFragment kFriendActionFragment) {
        fragment = kFriendActionFragment;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        KFriendActionFragment.setLoading(fragment, true);

    }

    @Override
    protected Object doInBackground(String... params) {
        return loadNewsFeeds(params);
    }

    protected Object loadNewsFeeds(String... params) {
        // Stays null on success, so onPostExecute tells success from failure by the type of the
        // result.
        AppException e = null;
        // Used only to log each share time as year.month.day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        try {
            newsFeeds = fragment.api
                    .getFriendNewsFeed(KFriendActionFragment.getPageNumber());
            if (newsFeeds.size() > 0) {
                for (NewsFeed newsFeed : newsFeeds) {
                    String shareTime = format.format(newsFeed.getShareTime());
                    LogUtil.i("KFriendActionFragment", "getNickName:" + newsFeed.getNickName()
                            + "," + newsFeed.getSongName() + "," + shareTime);
                }

            }
        } catch (AppException e1) {
            e = e1;
        }
        return e;
    }


    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof AppException) {
            ((AppException) result).makeToast(fragment.getActivity());
        } else {
            // Appends instead of replacing, so each loaded page adds to the feeds already shown.
            KFriendActionFragment.getNewsFeeds(fragment).addAll(newsFeeds);
            // 保存缓存的对象：集合/实体类对象(Serializable)
            fragment.session.setCacheOfNewsFeed(KFriendActionFragment.getNewsFeeds(fragment));
            // 更新数据
            KFriendActionFragment.getAdapter(fragment).notifyDataSetChanged();
            //listview刷新完成
            KFriendActionFragment.getListView(fragment).onRefreshComplete();
            fragment.api.showToast(R.string.inktv_msg_friendcircles_refresh_success);
        }
        // Cleared on both paths so that a failed load does not block later scroll-triggered loads.
        KFriendActionFragment.setLoading(fragment, false);
    }
}
