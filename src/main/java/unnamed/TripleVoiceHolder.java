/*
 * Holds the views of a three-column row for FindSongAdapter. Each of the left, middle and right
 * columns has a container view, song name and nickname text, a cover image and a sex icon. The
 * constructor only stores the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.FindSongAdapter;

/**
 * Views of a row with three voice covers.
 */
public class TripleVoiceHolder {
	public View leftLayout;
	public View middleLayout;
	public View rightLayout;
	public TextView leftSongNameView;
	public TextView leftNickNameView;
	public ImageView leftCoverView;
	public ImageView leftSexIcon;
	public TextView middleSongNameView;
	public TextView middleNickNameView;
	public ImageView middleCoverView;
	public ImageView middleSexIcon;
	public TextView rightSongNameView;
	public TextView rightNickNameView;
	public ImageView rightCoverView;
	public ImageView rightSexIcon;

	final FindSongAdapter adapter;

	public TripleVoiceHolder(FindSongAdapter adapter) {
		this.adapter = adapter;
	}
}
