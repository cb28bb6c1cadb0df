/*
 * Forwards a click to the adapter's listener with the user of the Content captured when the
 * listener was made.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.KFriendAdapter;
import cn.com.torvania.network.vo.Content;

public class FriendClickListener implements View.OnClickListener {

	final KFriendAdapter adapter;
	private final Content content;

	public FriendClickListener(KFriendAdapter kFriendAdapter, Content cont) {
		adapter = kFriendAdapter;
		content = cont;
	}

	@Override
	public void onClick(View v) {
		// Uses the stored content, not the clicked view's tag.
		KFriendAdapter.getListener(adapter).onbtnclick(content.getUser());
	}
}
