/*
 * Caches the name view of one province row and keeps the adapter that created the holder.
 */
package unnamed;

import android.widget.TextView;

import cn.com.torvania.network.adapter.ProvinceAdapter;

public class ProvinceViewHolder {

	public TextView name;

	final ProvinceAdapter adapter;
	
	public ProvinceViewHolder(ProvinceAdapter provinceAdapter) {
		adapter = provinceAdapter;
	}
}
