/*
 * Caches the avatar, nickname, detail, badge and button views of one friend row so the adapter can
 * rebind them without looking them up again, and keeps that adapter.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.KfriendNickNameListAdapter;

/**
 * 好友item视图组件
 * 
 */
public class NickNameViewHolder {

	public ImageView avatar;
	public TextView nickName;
	public TextView detail;
	public ImageView badge;
	public ImageButton button;

	final KfriendNickNameListAdapter adapter;
	
	public NickNameViewHolder(KfriendNickNameListAdapter kfriendNickNameListAdapter) {
		adapter = kfriendNickNameListAdapter;
	}
}
