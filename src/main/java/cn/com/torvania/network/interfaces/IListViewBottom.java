/*
 * Contract for filling a layout from a Song and its position.
 */
package cn.com.torvania.network.interfaces;

import android.view.View;

import cn.com.torvania.network.vo.Song;

public interface IListViewBottom {
	void setData(Song song, int position,View layout);
}
