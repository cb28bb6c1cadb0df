/*
 * Backs a list view with one row per City, showing only the city name. Rows are inflated from
 * item_city and recycled. The CityViewHolder kept in each row's tag holds the name TextView, so
 * rebinding a recycled row skips findViewById. The adapter keeps the caller's list reference, so
 * callers see changes to it only after notifyDataSetChanged.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.City;

import java.util.ArrayList;

import unnamed.CityViewHolder;

public class CityAdapter extends BaseAdapter{
    
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<City> cities;	
	
	public CityAdapter(Context context, ArrayList<City> cities) {
		super();
		this.context = context;
		this.cities = cities;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so an id moves with the row whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position,
			View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		View view = null;
		// The holder tag is set only when a row is inflated, and the else branch depends on it
		// being present on every recycled view.
		if (convertView == null) {
			holder = new CityViewHolder(this);
			view = inflater.inflate(R.layout.item_city, null);
			holder.cityName = (TextView)view.findViewById(R.id.tvCityName);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CityViewHolder) view.getTag();
		}
		City city = cities.get(position);		
		holder.cityName.setText(city.getCityName());
		
		return view;
	}

}
