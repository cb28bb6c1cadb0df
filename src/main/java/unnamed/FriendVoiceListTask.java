/*
 * Fetches one page of a friend's voice feed in the background and appends it to the list on
 * UserHomeActivity. loadFriendVoices stores the fetched list in the feeds field and returns only
 * an AppException or null. onPostExecute therefore treats any non-exception result as success: it
 * appends feeds, logs each song name and refreshes the adapter.
 */
package unnamed;

import android.os.AsyncTask;

import unnamed.R;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.NewsFeed;

import java.util.ArrayList;

public class FriendVoiceListTask  extends AsyncTask<String, Integer, Object>{
	ArrayList<NewsFeed> feeds;
	final UserHomeActivity activity;

	@Override
	protected Object doInBackground(String... params) {
		
		return this.loadFriendVoices(params);
	}

	public FriendVoiceListTask(UserHomeActivity activity) {
		
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		
		
	}

	protected Object loadFriendVoices(String... userId) {

		AppException appException = null;
		// params[0] must hold the friend's id; the page number comes from the activity.
		String friendID = userId[0];
		try {

			feeds = activity.api.getFriendVoiceSList(friendID, UserHomeActivity.getPage(activity));
		} catch (AppException e) {
			appException = e;
		}
		return appException;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			((AppException) result).makeToast(this.activity);
		} else {
			// Entries are appended rather than replaced, so loading successive pages grows the
			// list.
			UserHomeActivity.getNewsfeeds(activity).addAll(feeds);
			for(NewsFeed feed : UserHomeActivity.getNewsfeeds(activity)) {
				LogUtil.i("UserHomeActivity", feed.getSongName());
			}
			UserHomeActivity.getNewsfeedAdapter(activity).notifyDataSetChanged();
			this.activity.api.showToast(R.string.get_voice_list_success);
		}

	}

	

}
