/*
 * On click, hands the voice id of the feed at the captured list position to VoiceDetailLoadTask,
 * which loads its details and opens the detail page.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.vo.NewsFeed;

public class FeedVoiceDetailClickListener implements View.OnClickListener {

	final KFriendActionAdapter adapter;
	private final int position;

	public FeedVoiceDetailClickListener(KFriendActionAdapter kFriendActionAdapter, int pos) {
		adapter = kFriendActionAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// The position was captured when the listener was made, so it is checked against the
		// current list size; out-of-range clicks do nothing.
		if (position < KFriendActionAdapter.getNewsfeedList(adapter).size()) {
			new VoiceDetailLoadTask(adapter).execute(((NewsFeed) KFriendActionAdapter
					.getNewsfeedList(adapter).get(position)).getVoiceId());
		}
	}
}
