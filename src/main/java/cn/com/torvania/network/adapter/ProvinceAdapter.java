/*
 * Shows each province's name in a one-text row. A row is inflated only when none is recycled, and
 * its TextView is kept in a ProvinceViewHolder stored as the view's tag.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.Province;

import java.util.ArrayList;

import unnamed.ProvinceViewHolder;

public class ProvinceAdapter extends BaseAdapter{

	/**
	 * Must be non-null, because getCount calls size on it without a check.
	 */
	private ArrayList<Province> provinces;
	private Context context;
	private LayoutInflater inflater;
	
	public ProvinceAdapter(Context context,ArrayList<Province> provinces){
		this.context=context;
		this.provinces=provinces;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder provinceViewHolder;
		// A recycled row already carries the holder set here, so its tag is cast back instead of
		// searching the layout again.
		if(convertView==null){
			provinceViewHolder=new ProvinceViewHolder(this);
			convertView=inflater.inflate(R.layout.item_city_list, null);
			provinceViewHolder.name=(TextView)convertView.findViewById(R.id.name);
			convertView.setTag(provinceViewHolder);
		}else{
			provinceViewHolder=(ProvinceViewHolder)convertView.getTag();
		}
		Province province=provinces.get(position);
		provinceViewHolder.name.setText(province.getProvinceName());
		return convertView;
	}

}
