/*
 * Shows outlet entries as rows with name, type and location description. A recycled row view is
 * reused, but its child views are looked up again on every call instead of being kept in a holder.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.Outlets;

import java.util.ArrayList;

public class OutletsListAdapter extends BaseAdapter {
	
	
	
	
	public ArrayList<Outlets> getList() {
		return this.outletsList;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
	 * itself.
	 */
	public void setList(ArrayList<Outlets> list) {
		this.outletsList = list;
	}

	private ArrayList<Outlets> outletsList;
	private Context context;

	public OutletsListAdapter(Context context, ArrayList<Outlets> list){
		this.context = context;
		this.outletsList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return this.outletsList == null ? 0 : outletsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.outletsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Outlets outlets = this.outletsList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.outletslistinfo_item, null);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tvOutletsName = (TextView) convertView.findViewById(R.id.tvOutletsName);
		TextView tvOutletsType = (TextView) convertView.findViewById(R.id.tvOutletsType);
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		// Texts are written only for a non-null entry; a null one leaves whatever the view already
		// held.
		if(outlets!=null){
			tvOutletsName.setText(outlets.getOutletsName());
			tvOutletsType.setText(outlets.getOutletsType());
			tvAddress.setText(outlets.getLocationDesc());
		}
		return convertView;
	}

}
