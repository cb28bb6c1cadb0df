/*
 * Lists the venues in the session's history, in the reverse of the order the session returns them.
 * Tapping a row opens a full-screen popup menu with delete, set-default, browse and cancel.
 * selectedIndex, set in onItemClick, is the state that every menu action reads. Browse and
 * set-default put the chosen Outlets into the launching intent's own extras under OUTLETINFOResult
 * and return them with OutletsMainFragment.resultCode before finishing; set-default also stores
 * the venue in the session. Delete removes the entry from the session and from the list; if that
 * empties the list, it clears the default and returns a placeholder venue built from string
 * resources.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.adapter.OutletsListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.SharedPrefUtils;
import cn.com.torvania.network.vo.Outlets;
import cn.com.torvania.network.fragment.OutletsMainFragment;

import java.util.ArrayList;
import java.util.Collections;

/**********************
 * 可选门店管理
 *
 */
public class OutletsListInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	public static final String TAG = "OutletsListInfoActivity";

	private SessionManager session;

	/**
	 * Created on the first row tap and reused afterwards; it is null until then.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout popupView;
	
	private Context context;
	
	private ListView outletsList;
	private OutletsListAdapter adapter;
	private LinearLayout menuLayout;
	private SunshineApp app;
	/**
	 * Extra key read from the launching intent.
	 */
	public static final String OUTLETINFO = "getoutletinfo";
	private SharedPrefUtils prefUtils;
	/**
	 * Extra key under which the chosen or placeholder venue goes back to the caller.
	 */
	public static final String OUTLETINFOResult = "getoutletinforesult";
	/**
	 * The same list object is handed to the adapter, so removing an entry here and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private ArrayList<Outlets> outletsHistory;
	
	/**
	 * Index into outletsHistory of the row tapped last; every menu action acts on this entry.
	 */
	private int selectedIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_outletslistinfo);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_login);
		
		context = getApplicationContext();
		
		TextView titleView = (TextView) findViewById(R.id.tv_login_title);
		titleView.setText("去过的场所");
		
		
		// findViews must run first, because both bindClickListeners and initData use outletsList.
		findViews();
		bindClickListeners();

		this.initData();
	}
	
	@Override  
	protected void onResume() {  
	    super.onResume();  
	   
	     baidutongji.onPageStart(this, R.string.string_0100);
	}  
	   
	@Override  
	public void onPause() {  
	    super.onPause();  
	   
	   baidutongji.onPageEnd(this, R.string.string_0100);
	} 
	
	private void initData() {
		this.prefUtils = SharedPrefUtils.getPref(this.getApplicationContext());
		this.app = (SunshineApp) this.getApplication();
		this.session = this.app.getSession();
	    // The launching intent must carry extras, since getExtras() is dereferenced directly; the
	    // result handlers later reuse that same Bundle.
	    Outlets outlets = (Outlets) this.getIntent().getExtras().getSerializable(OUTLETINFO);

		//门店列表信息
		outletsHistory = this.session.getOutletsHistory();
		// A null history is passed to the adapter as is; reversing happens in place on whatever
		// list the session returned.
		if(outletsHistory != null){
			Collections.reverse(outletsHistory);
		}
		
        this.adapter = new OutletsListAdapter(this.getApplicationContext(), outletsHistory);
		this.outletsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The ListView shows this view whenever the adapter reports no items.
		outletsList.setEmptyView(this.findViewById(R.id.outletinfo_list_empty));
		
	}

	/****************************
	 * 绑定监听事件
	 */
	private void  bindClickListeners() {
		this.outletsList.setOnItemClickListener(this);

		this.findViewById(R.id.bt_login_goback).setOnClickListener(this);

		/******************************** 菜单键 ***********************************/
		
		this.findViewById(R.id.outletinfo_do_delet).setOnClickListener(this);
		// These ids are bound here on the activity layout and again on the popup view in
		// showMoreMenu, so the same handlers serve both.
		this.findViewById(R.id.outletinfo_do_setdefault).setOnClickListener(this);
		this.findViewById(R.id.outletinfo_do_skim).setOnClickListener(this);
		this.findViewById(R.id.outletinfo_do_cancel).setOnClickListener(this);
	}
	
	/***************************************
	 * 初始化组件
	 */
	private void findViews() {
		this.outletsList = (ListView) this.findViewById(R.id.outletinfo_list);
		this.menuLayout = (LinearLayout) this.findViewById(R.id.outletinfo_do);
	}

	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		Bundle bundle = null;
		switch (view.getId()) {
		case R.id.outletinfo_do_delet:
			// The entry is read before it is removed; calling remove first would shift the list
			// and make get(selectedIndex) return the next entry.
			this.session.deleteOutletsHistory(outletsHistory.get(selectedIndex));
			outletsHistory.remove(selectedIndex);
			adapter.notifyDataSetChanged();
			this.menuLayout.setVisibility(View.GONE);
			popupWindow.dismiss();
			
			// Deleting the last entry clears the session default and returns a placeholder venue
			// instead of closing with no result.
			if(outletsHistory.size()==0){
				this.session.setIssetDefaultOutlets(false);
				this.session.setDefaultOutlets(null);
				Outlets outlets = new Outlets();
				outlets.setOutletsName(this.getResources().getString(R.string.string_00f7));
				outlets.setBookPhone1(this.getResources().getString(R.string.string_00f8));
				outlets.setLocationDesc(this.getResources().getString(R.string.string_00f9));
				outlets.setOutletsDesc(this.getResources().getString(R.string.string_00fa));
				// no logo path: the venue page shows its default logo
				outlets.setLogoM("");
				
				// The original extras are reused, so the result also carries everything the caller
				// sent, OUTLETINFO included.
				bundle = getIntent().getExtras();
				bundle.putSerializable(OUTLETINFOResult, outlets);
				intent = new Intent();
			    intent.putExtras(bundle);
		        setResult(OutletsMainFragment.resultCode,intent);
		        this.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
		        this.finish();
		    }
			break;
		case R.id.outletinfo_do_setdefault:
			popupWindow.dismiss();
			// The session stores the venue and raises the flag; the result also carries
			// "issetdefault" = true so the caller can tell this apart from browse.
			this.session.setDefaultOutlets(outletsHistory.get(selectedIndex));
			
			this.session.setIssetDefaultOutlets(true);
			
			LogUtil.i(TAG, outletsHistory.get(selectedIndex).toString());
			
			ToastUtils.showShot(app, getResources().getString(R.string.string_0090));
			
			bundle = getIntent().getExtras();
			bundle.putSerializable(OUTLETINFOResult, outletsHistory.get(selectedIndex));
			bundle.putBoolean("issetdefault", true);
			intent = new Intent();
			intent.putExtras(bundle);
	        setResult(OutletsMainFragment.resultCode,intent);
	        this.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
	        this.finish();
			break;
		// Browse returns the chosen venue without changing the session.
		case R.id.outletinfo_do_skim:
			popupWindow.dismiss();
			bundle = getIntent().getExtras();
			bundle.putSerializable(OUTLETINFOResult, outletsHistory.get(selectedIndex));
			intent = new Intent();
			intent.putExtras(bundle);
	        setResult(OutletsMainFragment.resultCode,intent);
	        this.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
	        this.finish();
			break;
		case R.id.outletinfo_do_cancel:
			this.menuLayout.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
			
		case R.id.bt_login_goback:
			this.finish();
			this.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
			break;
			
		// Bound only on the popup view; tapping it just closes the popup.
		case R.id.outletinfo_nouse:
			popupWindow.dismiss();
			break;
				
		default:
			break;
		}
	}
    
   @Override
   protected void onDestroy() {
	   super.onDestroy();
   }
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,long id) {
		Outlets outlets = outletsHistory.get(position);
		// Only the index is kept; the menu handlers look the entry up again when they act on it.
		this.selectedIndex = position;
		showMoreMenu();
	}

	
	@SuppressLint("InlinedApi")
	private void showMoreMenu() {
		LogUtil.i(TAG, "showTitlebarMorePopWindow");
		// The field is reassigned on every call, but the window keeps the view from its first
		// creation, and the listeners are attached only to that first view.
		this.popupView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.outletlistinfo, null);
		
		if(popupWindow == null){
		    
		    // Both dimensions fill the parent, so the popup covers the whole screen and its own
		    // layout decides where the buttons sit.
		    int width = LayoutParams.FILL_PARENT;
		    int height = LayoutParams.FILL_PARENT;
    	
			popupWindow = new PopupWindow(popupView, width, height, true);
			
			//点击back键消失
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			// Outside touches do not close it, which means closing goes through the buttons, the
			// outletinfo_nouse view or the back key.
			popupWindow.setOutsideTouchable(false);
            
			popupWindow.setAnimationStyle(R.style.style_0023);
			
			popupWindow.setFocusable(true);
	
		    // 设置popupWindow的内容视图
			popupWindow.setContentView(popupView);
			
			popupView.findViewById(R.id.outletinfo_do_cancel).setOnClickListener(this);
			
			popupView.findViewById(R.id.outletinfo_do_delet).setOnClickListener(this);
			
			popupView.findViewById(R.id.outletinfo_do_skim).setOnClickListener(this);
			
			popupView.findViewById(R.id.outletinfo_do_setdefault).setOnClickListener(this);
			
			popupView.findViewById(R.id.outletinfo_nouse).setOnClickListener(this);
			
			// A colour of 0x0000 has zero alpha, so this transparent background replaces the
			// earlier one and still keeps back-key dismissal working.
			ColorDrawable cd = new ColorDrawable(0x0000); 
			
			popupWindow.setBackgroundDrawable(cd);

		}
		// 显示popupWindow窗口
		popupWindow.showAtLocation(outletsList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ktvhistory_menu, menu);
		// Returning true lets the inflated options menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
 
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}
}
