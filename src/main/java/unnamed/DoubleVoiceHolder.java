/*
 * Groups the views of one row that shows two voices side by side, each side with its own layout,
 * song name, nick name, cover and sex icon.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.FindSongAdapter;

/**
 * Views of a row with two voice covers.
 */
public class DoubleVoiceHolder {
	/**
	 * These public views are assigned from outside, and the constructor sets only the adapter, so
	 * each view stays null until it is filled.
	 */
	public View leftLayout;
	public View rightLayout;
	public TextView leftSongNameView;
	public TextView leftNickNameView;
	public ImageView leftCoverView;
	public ImageView leftSexIcon;
	public TextView rightSongNameView;
	public TextView rightNickNameView;
	public ImageView rightCoverView;
	public ImageView rightSexIcon;

	final FindSongAdapter adapter;

	public DoubleVoiceHolder(FindSongAdapter adapter) {
		this.adapter = adapter;
	}
}
