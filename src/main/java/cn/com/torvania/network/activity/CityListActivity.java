/*
 * Lets the user pick a city within a province passed in the intent extra "Province" and returns
 * both to the caller. initViews binds an initially empty city list to the adapter and starts
 * LoadCitiesTask for the province. The task reaches the list and adapter through the static
 * getters. A tap on a row sends RESULT_OK with the province and the chosen city as extras, then
 * closes the screen.
 */
package cn.com.torvania.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.CityAdapter;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.vo.City;
import cn.com.torvania.network.vo.Province;

import java.util.ArrayList;

import unnamed.CityListBackListener;
import unnamed.LoadCitiesTask;

/**
 * @description 城市选择
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private CityAdapter cityAdapter;
    private Province province;
    private ArrayList<City> cities;

    /**
     * These static accessors let the loading task, which lives outside this class, reach the
     * private list and adapter.
     */
    public static CityAdapter getCityAdapter(CityListActivity activity) {
        return activity.cityAdapter;
    }

    public static ArrayList<City> getCities(CityListActivity activity) {
        return activity.cities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_choose_city);
        // custom title bar layout
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.inktv_titlebar_login);

        // title bar text and back button
        TextView textView = (TextView) findViewById(R.id.navi_textView_display);
        textView.setText(getResources().getString(R.string.choose_city));
        ImageButton imageButton = (ImageButton) findViewById(R.id.navi_button_goback);
        imageButton.setOnClickListener(new CityListBackListener(this));

        listView = (ListView) findViewById(R.id.listView);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        baidutongji.onPageStart(this, R.string.string_011c);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(this, R.string.string_011c);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);

        // The list starts empty, and the same instance is handed to the adapter and exposed by
        // getCities.
        cities = new ArrayList<City>();
        // If the extra is missing, the province is null; that null goes to the task and back in
        // the result.
        province = (Province) getIntent().getSerializableExtra("Province");
        cityAdapter = new CityAdapter(this, cities);

        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(this);

        new LoadCitiesTask(this).execute(province);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at the tapped position rather than from the cities
        // field.
        City city = (City) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra("Province", province);
        intent.putExtra("City", city);
        setResult(RESULT_OK, intent);
        UIHelper.finish(this);
    }
}
