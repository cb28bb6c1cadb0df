package cn.com.torvania.network.adapter;

import android.widget.SeekBar;

import cn.com.torvania.network.vo.NewsFeed;

/**
 * Callback taking a button type string, the row's feed item and its seek bar.
 */
public interface KFriendActionAdapter$PlayControlClickListener {
	public void onbtnclick(String btntype, NewsFeed newsFeed, SeekBar seekBar);
}
