/*
 * Handles one feed row's play/pause button by recording in the adapter which feed was last clicked
 * and at which position. It resets the controls of the previously clicked neighbouring row and
 * flips this row's play and playing images. It then tells the adapter's listener "play" or "pause"
 * with the row's seek bar.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.NewsFeed;

/**
 * 播放/暂停按钮点击监听
 * 
 * 
 */
public class VoicePlayClickListener implements View.OnClickListener {

	final KFriendActionAdapter adapter;
	private final int position;
	private final ActionViewHolder holder;

	public VoicePlayClickListener(KFriendActionAdapter kFriendActionAdapter, int pos,
			ActionViewHolder holder2) {

		adapter = kFriendActionAdapter;
		position = pos;
		this.holder = holder2;
	}

	@Override
	public void onClick(View v) {
		// Offline, only a toast is shown and no adapter state changes.
		if (!KFriendActionAdapter.getApi(adapter).isNetworkConnected()) {
			KFriendActionAdapter.getApi(adapter).showToast(
					R.string.no_network_tip);
		} else {
			// The rebind this schedules runs on a later layout pass, after this handler has
			// updated the adapter's state.
			adapter.notifyDataSetChanged();
			ListView listView = null;
			NewsFeed newsfeed = (NewsFeed) v.getTag();
			// On the first click ever, this feed and position are simply remembered.
			if ((KFriendActionAdapter.getClickedNewsfeed(adapter) == null)) {
				KFriendActionAdapter.setClickedNewsfeed(adapter,(NewsFeed) v.getTag());
				KFriendActionAdapter.setLastposition2(adapter,position);
			} else if (!KFriendActionAdapter.getClickedNewsfeed(adapter).getVoiceId().equals(newsfeed.getVoiceId())
					|| KFriendActionAdapter.getLastposition2(adapter) != position) {
				// Assumes the button sits three levels below the ListView; another nesting makes
				// this cast fail.
				listView = ((ListView) v.getParent().getParent().getParent());
				// Matches the previous NewsFeed against each view's tag with equals; returns null
				// when no attached view carries it.
				View lastView = listView.findViewWithTag(KFriendActionAdapter.getClickedNewsfeed(adapter));
				LogUtil.i("lastNewsFeed", "lastView=>>" + lastView);
				LogUtil.i("lastNewsFeed",
						"lastView=>>"+ v.getParent().getParent().getParent());
				// 重置相邻的上一条动态的播放控件
				if (null != lastView
						&& (KFriendActionAdapter.getLastposition2(adapter) == position + 1 || KFriendActionAdapter
								.getLastposition2(adapter) == position - 1)) {
					// Each control is looked up and null-checked since a row may lack it. The seek
					// bar goes back to 0, friendactionimg2_play is shown and friendactionimg_play
					// is hidden.
					if (lastView.findViewById(R.id.playingControlseekBar) != null) {
						((SeekBar) lastView.findViewById(R.id.playingControlseekBar))
								.setProgress(0);
					}
					if (lastView.findViewById(R.id.friendactionimg2_play) != null) {
						((ImageView) lastView
								.findViewById(R.id.friendactionimg2_play))
								.setVisibility(View.VISIBLE);
					}
					if (lastView.findViewById(R.id.friendactionimg_play) != null) {
						((ImageView) lastView
								.findViewById(R.id.friendactionimg_play))
								.setVisibility(View.GONE);
					}
				}
				KFriendActionAdapter.setLastposition2(adapter,position);
				KFriendActionAdapter.setClickedNewsfeed(adapter,newsfeed);
			}
			// Stored again unconditionally, so after any online click the adapter's last position
			// is this row.
			KFriendActionAdapter.setLastposition2(adapter,position);
			// If the play image is visible the click becomes "play" and marks this feed as
			// playing; otherwise it becomes "pause".
			if (holder.playImage.isShown()) {
				KFriendActionAdapter.setIsPlayingNewsfeed2(adapter,newsfeed);
				holder.playImage.setVisibility(View.INVISIBLE);
				holder.playingImage.setVisibility(View.VISIBLE);
				KFriendActionAdapter.getListener(adapter).onbtnclick("play",
						(NewsFeed) v.getTag(), holder.seekBar);
			} else {
				holder.playImage.setVisibility(View.VISIBLE);
				holder.playingImage.setVisibility(View.INVISIBLE);
				KFriendActionAdapter.getListener(adapter).onbtnclick("pause",
						(NewsFeed) v.getTag(), holder.seekBar);
			}
		}
	}
}
