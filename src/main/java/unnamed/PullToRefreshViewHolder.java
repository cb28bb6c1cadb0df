/*
 * Caches the title, subtitle and right-side button views of one row of the pull-to-refresh list,
 * and keeps the adapter that created it.
 */
package unnamed;

import android.widget.TextView;

import cn.com.torvania.network.adapter.PullToRefashAdaper;
import cn.com.torvania.network.ui.ListViewRightButton;

/**
 * item视图组件
 * 
 * 
 */
public class PullToRefreshViewHolder {
	public TextView title;
	public TextView subtitle;
	public ListViewRightButton rightButton;

	final PullToRefashAdaper adapter;
	
	public PullToRefreshViewHolder(PullToRefashAdaper adaper) {
		adapter = adaper;
	}
}
