/*
 * Toggles one row's flower and comment buttons together between visible and invisible.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.KFriendActionAdapter;

/**
 * 切换送花/评论按钮的显示
 * 
 * 
 */
public class FriendActionToggleListener implements View.OnClickListener {

	final KFriendActionAdapter adapter;
	private final ActionViewHolder holder;

	public FriendActionToggleListener(KFriendActionAdapter kFriendActionAdapter, ActionViewHolder holder2) {
		adapter = kFriendActionAdapter;
		this.holder = holder2;
	}

	@Override
	public void onClick(View v) {
		// If neither button is shown both become visible; if either is shown both are hidden, so a
		// mixed state ends hidden. isShown also needs all ancestors visible.
		if (!(holder.flowerButton.isShown()||holder.commentButton.isShown()) ){
			holder.flowerButton.setVisibility(View.VISIBLE);
			holder.commentButton.setVisibility(View.VISIBLE);
		}else{
			holder.flowerButton.setVisibility(View.INVISIBLE);
			holder.commentButton.setVisibility(View.INVISIBLE);
		}
	}
}
