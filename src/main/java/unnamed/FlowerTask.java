/*
 * Sends a flower for a news feed's voice in the background and, on success, increments that feed's
 * flower count locally and refreshes the adapter's list.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.NewsFeed;

/**
 * 上送赠花
 * 
 * 
 */
public class FlowerTask extends AsyncTask<NewsFeed, Integer, Object> {

	/**
	 * Set by sendFlower on the background thread and read in onPostExecute, so one task instance
	 * serves one feed.
	 */
	private NewsFeed feed;

	final KFriendActionAdapter adapter;
	
	public FlowerTask(KFriendActionAdapter kFriendActionAdapter) {
		adapter = kFriendActionAdapter;
	}

	/**
	 * 异步上送赠花
	 */
	protected Object doInBackground(NewsFeed... params) {
		return sendFlower(params);
	}

	/**
	 * 提示赠花结果，成功时增加花数并刷新列表
	 */
	protected void onPostExecute(Object arg0) {
		if (arg0 instanceof AppException) {
			// Any AppException shows the same failure toast; the exception itself is not shown.
			KFriendActionAdapter.getApi(adapter).showToast(
					KFriendActionAdapter.getContext(adapter).getResources()
							.getString(R.string.flower_failed));
		} else if (arg0 instanceof JsonResult) {
			JsonResult jRet = (JsonResult) arg0;
			KFriendActionAdapter.getApi(adapter).showToast(
					KFriendActionAdapter.getContext(adapter)
							.getResources().getString(
									R.string.flower_success));
			// The count changes on the local object only, without reloading the feed.
			feed.addFlower();

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上送赠花
	 */
	protected Object sendFlower(NewsFeed... newsfeeds) {
		Object soleReturn = null;

		try {
			// Only the first NewsFeed is used; calling with none throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			feed = newsfeeds[0];
			// Operation code "1" is sent with the feed's voice id.
			soleReturn = KFriendActionAdapter.getApi(adapter).voiceOperate(feed.getVoiceId(), "1");
		} catch (AppException e) {
			soleReturn = e;
		}
		return soleReturn;
	}

}
