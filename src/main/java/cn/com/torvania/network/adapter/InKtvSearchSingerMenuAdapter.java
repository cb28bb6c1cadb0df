/*
 * Lists the strings in rigthinfo as rows of pod_search_right_item, painting the row at
 * lastPosition light grey and every other row white; lastPosition starts at 7 and is changed
 * through setLastPosition.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvania.network.R;

import java.util.List;

/**
 * 歌手搜索菜单列表的Adapter，选中项使用不同背景
 */
public class InKtvSearchSingerMenuAdapter extends BaseAdapter {

	private Context context;

	protected List<String> rigthinfo;

	/**
	 * A value outside the list's range leaves every row white.
	 */
	private int lastPosition = 7;

	public InKtvSearchSingerMenuAdapter(Context context) {
		this.context = context;
	}

	public List<String> getRigthinfo() {
		return rigthinfo;
	}

	public void setRigthinfo(List<String> rigthinfo) {
		this.rigthinfo = rigthinfo;
	}

	@Override
	public int getCount() {
		// rigthinfo must be set before the list asks for a count, since it is read without a null
		// check.
		return rigthinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return rigthinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(context);
		}
		// The background is set on every bind, recycled views included, so a reused row never
		// keeps a stale highlight.
		if (position == lastPosition) {
			convertView.setBackgroundResource(R.color.httplightgrey);
		} else {
			convertView.setBackgroundResource(R.color.httpwhite);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.pod_item_list_text);
		textView.setText(rigthinfo.get(position));

		return convertView;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	/**
	 * Only stores the value; the highlight moves once the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public View newView(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		return li.inflate(R.layout.pod_search_right_item, null);
	}

}
