package unnamed;

import android.widget.TextView;

import cn.com.torvania.network.adapter.CityAdapter;

public class CityViewHolder {

	/**
	 * Holds one city row's name view and its adapter.
	 */
	public TextView cityName;

	final CityAdapter adapter;
	
	public CityViewHolder(CityAdapter cityAdapter) {
		adapter = cityAdapter;
	}
}
