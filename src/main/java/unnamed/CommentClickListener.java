/*
 * Opens the comment screen for the NewsFeed attached as the clicked view's tag, after checking the
 * network through the adapter's Api.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.vo.NewsFeed;

public class CommentClickListener implements View.OnClickListener {

	final KFriendActionAdapter adapter;

	public CommentClickListener(KFriendActionAdapter kFriendActionAdapter) {
		adapter = kFriendActionAdapter;
	}

	@Override
	public void onClick(View v) {
		// Without a connection only a toast is shown and nothing is opened.
		if (!KFriendActionAdapter.getApi(adapter).isNetworkConnected()) {
			KFriendActionAdapter.getApi(adapter).showToast(
					R.string.no_network_tip);
		} else {
			// The tag must be a NewsFeed, or the cast throws ClassCastException.
			NewsFeed newsfeed = (NewsFeed) v.getTag();
			Intent intent = new Intent(KFriendActionAdapter.getContext(adapter),
					CommentActivity.class);
			// NEW_TASK lets startActivity work even when the adapter's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("newsfeed", newsfeed);
			KFriendActionAdapter.getContext(adapter).startActivity(intent);
		}
	}
}
