/*
 * Passes a row button click to the adapter's button listener with the user captured for that row
 * and the clicked view.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.KfriendNickNameListAdapter;
import cn.com.torvania.network.vo.User;

/**
 * 好友列表按钮点击监听
 * 
 * 
 */
public class NickNameClickListener implements View.OnClickListener {

	final KfriendNickNameListAdapter adapter;
	private final User user;

	public NickNameClickListener(KfriendNickNameListAdapter kfriendNickNameListAdapter,
			User user2) {
		adapter = kfriendNickNameListAdapter;
		user = user2;
	}

	@Override
	public void onClick(View v) {
		// The user is the one bound at creation, not read from the view.
		KfriendNickNameListAdapter.getBtnClickListener(adapter).onbtnclick(user, v);
	}
}
