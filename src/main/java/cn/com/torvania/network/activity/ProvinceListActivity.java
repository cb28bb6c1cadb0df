/*
 * Shows the province list and opens the city list for the row the user taps. onCreate creates an
 * empty list, starts ProvinceLoadTask, and builds a ProvinceAdapter over that same list; the
 * static getters expose the list and the adapter to other classes. A result from the city page
 * with request code 1, RESULT_OK and non-null data is passed up unchanged, and then this activity
 * finishes. baidutongji is told when the page starts and ends, using string_011c.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.ProvinceAdapter;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.vo.Province;

import java.util.ArrayList;

import unnamed.ProvinceListCloseListener;
import unnamed.ProvinceLoadTask;

public class ProvinceListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private ProvinceAdapter provinceAdapter;
	/**
	 * Shared by reference with the adapter; rows appear only when entries are added to this object
	 * and the adapter is notified.
	 */
	private ArrayList<Province> provinces;

	/**
	 * @return the provinceAdapter
	 */
	public static ProvinceAdapter getProvinceAdapter(ProvinceListActivity activity) {
		return activity.provinceAdapter;
	}
	/**
	 * @return the provinces
	 */
	public static ArrayList getProvinces(ProvinceListActivity activity) {
		return activity.provinces;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_city_list);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.inktv_titlebar_login);
		
		TextView titleView = (TextView) findViewById(R.id.navi_textView_display);
		titleView.setText(this.getResources().getString(R.string.string_00cf));
		
		ImageButton closeButton = (ImageButton) findViewById(R.id.navi_button_goback);
		closeButton.setOnClickListener(new ProvinceListCloseListener(this));

		
		this.listView = (ListView) this.findViewById(R.id.lv_city);
		// The list is created before the task starts and before the adapter is built, so all three
		// work on the same instance.
		this.provinces = new ArrayList<Province>();
		new ProvinceLoadTask(this).execute();
		
		this.provinceAdapter = new ProvinceAdapter(this, this.provinces);
		this.listView.setAdapter(this.provinceAdapter);
		
		this.listView.setOnItemClickListener(this);
	}
	
	@Override  
	protected void onResume() {  
	    super.onResume();  
	   
	  baidutongji.onPageStart(this, R.string.string_011c);
	        
	}  
	   
	@Override  
	public void onPause() {  
	    super.onPause();  
	   
	    baidutongji.onPageEnd(this, R.string.string_011c);
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Adapter mProvinceAdapter = parent.getAdapter(); 
		// Positions match adapter items directly, because the list has no headers.
		Province mProvince = (Province) mProvinceAdapter.getItem(position);
		
		UIHelper.toCityListPage(this, mProvince);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data is ignored even with RESULT_OK; only request code 1 with RESULT_OK reaches the
		// caller.
		if(data == null){
			return;
		}
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				this.setResult(RESULT_OK, data);
				this.finish();
			}
		}
	}
}
