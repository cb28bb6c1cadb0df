/*
 * Grid adapter over a caller-owned list of prebuilt views; the count and items follow that list
 * directly.
 */
package cn.com.torvania.network.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * MenuinKTVView 网格的适配器：每个位置直接返回已建好的菜单项。
 */
public class MenuinKTVAdapter extends BaseAdapter {

	private ArrayList<MenuinKTVItem> items;

	public MenuinKTVAdapter(ArrayList<MenuinKTVItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the stored view is returned, so each position always shows
		// its own instance.
		return items.get(position);
	}
}
