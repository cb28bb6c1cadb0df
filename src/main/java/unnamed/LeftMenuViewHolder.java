/*
 * Caches the icon and title views of one side menu row, and keeps a reference to the adapter that
 * created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.LeftMenuAdapter;

/**
 * 侧边栏视图组件
 * 
 * 
 */
public class LeftMenuViewHolder {
	public ImageView icon;
	public TextView title;

	final LeftMenuAdapter adapter;
	
	public LeftMenuViewHolder(LeftMenuAdapter leftMenuAdapter) {
		adapter = leftMenuAdapter;
	}
}
