/*
 * Opens the comment screen for the NewsFeed stored as the clicked view's tag, like
 * CommentClickListener but without any network check.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.vo.NewsFeed;

public class CommentOpenListener implements View.OnClickListener {

	final KFriendActionAdapter adapter;

	public CommentOpenListener(KFriendActionAdapter kFriendActionAdapter) {
		adapter = kFriendActionAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a NewsFeed, or the cast throws.
		NewsFeed newsfeed = (NewsFeed) v.getTag();
		Intent intent = new Intent(KFriendActionAdapter.getContext(adapter),
				CommentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The feed is passed under the same "newsfeed" key that CommentClickListener uses.
		intent.putExtra("newsfeed", newsfeed);
		KFriendActionAdapter.getContext(adapter).startActivity(intent);
	}
}
