/*
 * Caches a grid item's image and text views so they are looked up once, and keeps the owning
 * adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.GridViewAdapter;

/**
 * GridView item视图组件
 * 
 */
public class GridViewHolder {
	public ImageView image;
	public TextView text;
	final GridViewAdapter gridAdapter;

	public GridViewHolder(GridViewAdapter gridViewAdapter) {
		gridAdapter = gridViewAdapter;
	}
}
