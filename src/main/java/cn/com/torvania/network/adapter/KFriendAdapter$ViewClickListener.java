package cn.com.torvania.network.adapter;

import cn.com.torvania.network.vo.User;

/**
 * Callback given to KFriendAdapter and exposed through getListener; it takes a User.
 */
public interface KFriendAdapter$ViewClickListener {
	public void onbtnclick(User user);
}
