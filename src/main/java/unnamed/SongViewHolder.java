/*
 * Holds one song row's singer and name text, its layout and right-hand button for
 * ExpendListAdapter; the constructor only stores the adapter.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.ui.ListViewRightButton;

/**
 * 歌曲列表行的视图组件
 */
public class SongViewHolder {
	public TextView singerView;
	public TextView nameView;
	public LinearLayout layout;
	public ListViewRightButton button;

	final ExpendListAdapter adapter;

	public SongViewHolder(ExpendListAdapter adapter) {
		this.adapter = adapter;
	}
}
