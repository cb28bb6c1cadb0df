/*
 * Holds one row's views for FindSongAdapter to fill: song name, nickname, flower and listen
 * counts, cover and sex icon. The constructor only stores the adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.FindSongAdapter;

/**
 * Views of a row with one large voice cover.
 */
public class SingleVoiceHolder {
	public TextView songNameView;
	public TextView nickNameView;
	public TextView flowerCountView;
	public TextView listenCountView;
	public ImageView coverView;
	public ImageView sexIcon;

	final FindSongAdapter adapter;

	public SingleVoiceHolder(FindSongAdapter adapter) {
		this.adapter = adapter;
	}
}
