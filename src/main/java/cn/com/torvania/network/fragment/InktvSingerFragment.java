/*
 * Shows singers in a paged grid and opens a singer's song list in the parent tab menu when a cell
 * is tapped. The query that feeds each page depends on listMode: 2 ranks singers, 1 filters by
 * languageId and 0 searches by keyword. A keyboard search switches to mode 0, and helper code can
 * set the other modes through setListMode. A filter menu grid of eight entries is toggled by a
 * button and hidden on every scroll state change. Most loading and menu work is done by helper
 * tasks and listeners that receive this fragment and read or change its private state through the
 * static accessors.
 */
package cn.com.torvania.network.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.GridViewAdapter;
import cn.com.torvania.network.adapter.InKtvSearchSingerMenuAdapter;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.interfaces.IFragment;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.service.DBTask;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Singer;

import java.util.ArrayList;
import java.util.List;

import unnamed.SingerListLoadTask;
import unnamed.SingerGridUpdateTask;
import unnamed.SingerMenuItemClickListener;
import unnamed.SingerNameLoadTask;
import unnamed.SingerRankLoadTask;
import unnamed.SingerSearchSubmitTask;
import unnamed.SingerSearchTextWatcher;
import unnamed.SongsBySingerLoadTask;

public class InktvSingerFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,  TextView.OnEditorActionListener, IFragment{
	
	private Api api;
	private SunshineApp app;
	/**
	 * Start index for the next page; before each paged request it is set to the number of singers
	 * held, and it is reset to 0 for a new search.
	 */
	private int offset = 0 ;
	/**
	 * This flag and searching are reset on each keyboard search and are otherwise changed only
	 * through their static setters.
	 */
	private boolean noMoreData = false;
	private boolean searching = false;
	/**
	 * Grid item count at the last paged request; another idle scroll at the same count does not
	 * request again.
	 */
	public int preLoadCount;
	/**
	 * One past the last visible grid position, updated by onScroll.
	 */
	protected int lastCount;
	protected TableLayout layout;
	public GridView gridView;
	public GridViewAdapter gridviewadapter;
	private List<Singer> singers = new ArrayList<Singer>();
	/**
	 * Language filter sent with mode 0 and mode 1 queries; it is also used as the song name and
	 * broadcast title when a tapped cell shows no singer name.
	 */
	private String languageId = "8";
	private int listMode = 2; //2-放歌手按热度排序 模式  1-语种模式  0-搜索歌手模式
	public String searchKeyword = "";
	private InKtvSearchSingerMenuAdapter menuAdapter;
	public GridView gridView_menu;
	private int menuState = 0; //菜单的状态，0：隐藏菜单  1:显示菜单
	private List<String> menuItems;
	public EditText keywordEdit; 
	/**
	 * Set to the edit field on the first keyboard search; once it is non-null, each paged load
	 * also queries singers by name from the database using its text and the current count.
	 */
	public TextView textView;
	/**
	 * Stored for the helper tasks through setSelectedMenuPosition.
	 */
	private int selectedMenuPosition = 7;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so layout_ attributes on the layout's root view are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_inktv_singer, null,
				false);
		
		gridView = (GridView)view.findViewById(R.id.singer_gridview);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		
		// api and app are set before the first rank query below, which needs both of them.
		api = new Api(getActivity().getApplicationContext());
		app = (SunshineApp) this.getActivity().getApplication();
		
		offset=0;
		// Starts the rank-load task and also fetches the first ranked page at offset 0 directly;
		// that direct result becomes the grid's initial data.
		this.loadSingersByRank();
		singers = api.inKtvGetAllSingerListByRank(app, offset);
		gridviewadapter = new GridViewAdapter(getActivity(),R.layout.inktv_singer_list_item, singers);
		gridView.setAdapter(gridviewadapter);


		keywordEdit = (EditText)view.findViewById(R.id.et_singer_keyword);
		keywordEdit.setHint(R.string.inktv_singer_enter_hint);
		view.findViewById(R.id.iv_clear_keyword).setOnClickListener(this);
		view.findViewById(R.id.btn_inktv_singer_filter).setOnClickListener(this);
		keywordEdit.setOnEditorActionListener(this);
		initMenu(view);
		// Must run after keywordEdit is looked up, because the watcher is attached to it.
		bindSearchWatcher();

		return view;
	}

	public static List getSingers(InktvSingerFragment f){
		return f.singers;
	}
	
	public static void setSingers(InktvSingerFragment f, List singers){
		f.singers =  singers;
	}
	
	public static String getLanguageId(InktvSingerFragment f){
		return f.languageId;
	}
	
	public static void setLanguageId(InktvSingerFragment f, String languageId){
		f.languageId = languageId;
	}
	
	public static void setListMode(InktvSingerFragment f,int listMode){
		f.listMode = listMode;
	} 
	
	public static int getOffset(InktvSingerFragment f){
		return f.offset;
	}
	
	public static void setOffset(InktvSingerFragment f,int offset){
		f.offset = offset;
	}
	
	public static void setNoMoreData(InktvSingerFragment f,boolean noMoreData){
		f.noMoreData = noMoreData;
	}
	
	public static void setSearching(InktvSingerFragment f,boolean searching){
		f.searching = searching;
	}
	
	public static Api getApi(InktvSingerFragment f){
		return f.api;
	}

	public static SunshineApp getApp(InktvSingerFragment f){
		return f.app;
	}
	
	public static void setMenuState(InktvSingerFragment f,int menuState){
		f.menuState = menuState;
	}
	public static List getMenuItems(InktvSingerFragment f){
		return f.menuItems;
	}
	
	public static InKtvSearchSingerMenuAdapter getMenuAdapter(InktvSingerFragment f){
		return f.menuAdapter;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	};
	/**
	 * Lets helper code restart the ranked load, which is private otherwise.
	 */
	public static void reloadSingersByRank(InktvSingerFragment f){
		f.loadSingersByRank();
	}

	
	private void loadSingersByRank(){
		new SingerRankLoadTask(this).execute();
	}
	

	/**
	 * The eight labels are added in a fixed order, so a click position in the menu identifies the
	 * entry for SingerMenuItemClickListener; menuState is set to 0 to match a menu that is not
	 * shown.
	 */
	private void initMenu(View view){
		gridView_menu = (GridView)view.findViewById(R.id.gridView_singer_menu);
		menuAdapter = new InKtvSearchSingerMenuAdapter(getActivity());
		menuItems = new ArrayList<String>();  
		menuItems.add(this.getResources().getString(R.string.gchb));
		menuItems.add(this.getResources().getString(R.string.rhyw));
        menuItems.add(this.getResources().getString(R.string.rhys));
        menuItems.add(this.getResources().getString(R.string.my));
        menuItems.add(this.getResources().getString(R.string.hg));
        menuItems.add(this.getResources().getString(R.string.rh));
        menuItems.add(this.getResources().getString(R.string.xy));
        menuItems.add(this.getResources().getString(R.string.ms));
		menuAdapter.setRigthinfo(menuItems);
		menuState = 0;
		gridView_menu.setAdapter(menuAdapter); 
		menuAdapter.notifyDataSetChanged();
		gridView_menu.setBackgroundResource(android.R.color.darker_gray);
		gridView_menu.setOnItemClickListener(new SingerMenuItemClickListener(this));;
	}
	
	
	public static void setSelectedMenuPosition(InktvSingerFragment f,int selectedMenuPosition){
		f.selectedMenuPosition = selectedMenuPosition;
	}
	
	
	private void bindSearchWatcher(){
		keywordEdit.addTextChangedListener( new SingerSearchTextWatcher(this));
	}
	
	/**
	 * Defaults to true and is read and changed only through the two static accessors below.
	 */
	private boolean queryEnabled = true;
	public static boolean isQueryEnabled(InktvSingerFragment f){
		return f.queryEnabled;
	}
	
	public static void setQueryEnabled(InktvSingerFragment f, boolean enabled){
		f.queryEnabled = enabled;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean resultBool = false;

		// Only the search key is handled. The grid and the paging state are reset to search mode
		// at offset 0 before the submit task runs, and true marks the event as consumed. Any other
		// action returns false, so the editor's default handling continues.
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			textView = v;
			listMode = 0;
			noMoreData = false;
			searching = false;
			if(gridviewadapter!=null)gridviewadapter.clearData();
			offset = 0;
			new SingerSearchSubmitTask(this).execute();
			resultBool = true;
			break;

		}
		return resultBool;
	}


	/**
	 * Starts a name lookup from start_count and returns whatever the singers list holds once
	 * execute() has returned.
	 */
	public List<Singer> getDBsearchInfo(String singerName, int start_count) {

		new SingerNameLoadTask(this,singerName,start_count).execute();
		
		return this.singers;
	}
	/**    将查询的歌手数据处理动态添加  DataBase
	 * @param context
	 */
	public  void dealSingerList(Context context, int gridViewitem,List<Singer> singerList) {
	
		// Passes the rows to SingerGridUpdateTask together with the context and the gridViewitem
		// value.
		new SingerGridUpdateTask(this, singerList, context, gridViewitem).execute();
		
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the adapter's rows and clears the by-name query list view held by the DBReceiver
		// singleton.
		if(gridviewadapter!=null)gridviewadapter.clearData();
		DBReceiver.getInstance().clearQuerySingerByNameListView();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
			case R.id.btn_inktv_singer_filter:
				LogUtil.i("InktvSingerFragment", "btn_inktv_singer_filter");
				// menuState mirrors the menu's visibility: 0 means GONE and 1 means VISIBLE.
				if(menuState==0){
					menuState=1;
					gridView_menu.setVisibility(View.VISIBLE);
				}else{
					menuState=0;
					gridView_menu.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_clear_keyword:
				keywordEdit.setText("");
				break;
		}
	}
	
	@Override
	public void clearData() {
		// The null checks let this be called before onCreateView has created the adapter and the
		// edit field.
		if(null!=gridviewadapter){
			gridviewadapter.clearData();
		}
		if(null!=keywordEdit){
			keywordEdit.setText("");
		}

	}



	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Acts only when the fragment is hosted in a FragmentTabMenu; in any other parent the tap
		// is ignored.
		if(this.getParentFragment() instanceof FragmentTabMenu){
			TextView singerNameView = (TextView) arg1.findViewById(R.id.singerName);
			FragmentTabMenu.TabManager tabManager = ((FragmentTabMenu) this.getParentFragment()).getmTabManager();
			FragmentSearchSong fragmentSongList = new FragmentSearchSong();
			Bundle bundle=new Bundle();
			// The query condition comes from the adapter's list at the tapped position, while
			// songName below is read from the cell's text view.
			String singerName=gridviewadapter.getSingers().get(arg2).name;
			bundle.putString("QueryType", "queryType");
			bundle.putString("QueryCondition", singerName);
			fragmentSongList.setArguments(bundle);
			tabManager.setIsOther();
			tabManager.loadWithOutRecordFragment(fragmentSongList, true);
			// These fields are set after the fragment is handed to the tab manager and before
			// SongsBySingerLoadTask starts with it.
			fragmentSongList.tag_isSinger=1;
			LogUtil.i("InktvSingerFragment", "singerNameView"+singerNameView.getText().toString());
			// An empty displayed name falls back to languageId, which then also becomes the
			// broadcast title.
			if(("").equals(singerNameView.getText().toString())){
				fragmentSongList.songName=languageId;
			}else{
				fragmentSongList.songName=singerNameView.getText().toString();
			}

			new SongsBySingerLoadTask(this,fragmentSongList).execute();
			broadcastTitle(fragmentSongList.songName);
		}

	}
	
	/**
	 * Sends an implicit broadcast with the action cn.maiba.changeTitle, carrying the title under
	 * titleaname and a fixed tag extra.
	 */
	private void broadcastTitle(String title){
		Intent intent_title = new Intent();
		intent_title.setAction("cn.maiba.changeTitle");
		intent_title.putExtra("titleaname", title);
		intent_title.putExtra("tag", "sss");
		this.getActivity().sendBroadcast(intent_title);
	}


	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem , int visibleItemCount, int totalItemCount) {
		// Example: with the first visible position at 20 and 12 positions visible, lastCount
		// becomes 32.
		this.lastCount =firstVisibleItem + visibleItemCount;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滑动停止后进行判断，是否滑动到底部，然后再设此刻屏幕所显示的行数（“首个可见行”所标识的行数+“此刻检出的可见行总数”），从而验证滑动条是否检测到了底部。
		gridView_menu.setVisibility(View.GONE);
		// Keeps menuState in step with the menu just hidden, which is what the filter button's
		// toggle relies on.
		menuState = 0;
		int count = gridView.getAdapter().getCount();
		// Requests another page when scrolling stops within 10 positions of the end and the count
		// differs from the last request. Example: with 40 items and lastCount 30, 30 + 10 >= 40,
		// so a page loads and preLoadCount becomes 40; a later stop while there are still 40 items
		// loads nothing.
		if(preLoadCount != count && lastCount+10 >= count && scrollState==SCROLL_STATE_IDLE){
			preLoadCount = count;
			LogUtil.i("InktvSingerFragment", "onScrollStateChanged");
			// 执行更新数据的操作
			if(textView!=null )DBTask.querySingerByName(view.getContext(),textView.getText().toString(),count);
			// The next page starts after the singers already held. Each api call runs here on the
			// calling thread, and its result is passed to SingerListLoadTask.execute; mode 0 uses
			// the edit field's current text together with languageId.
			offset = singers.size();
			switch (listMode) {
					case 0:
						new SingerListLoadTask(this).execute(api.inKtvGetSingerList(app, keywordEdit.getText().toString(), languageId,offset));
						break;
					case 1:
						new SingerListLoadTask(this).execute(api.inKtvGetSingerListByLanguage(app, languageId, offset));
						break;
					case 2:
						new SingerListLoadTask(this).execute(api.inKtvGetAllSingerListByRank(app, offset));
						break;
					default:
						break;
				}
		}
	}
	
	@Override
	public void onResume() {
		// Clears the keyword every time the fragment resumes, before super.onResume runs.
		if(null!=keywordEdit){
			keywordEdit.setText("");
		}
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.inktv_singer);
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.inktv_singer);
	}
}
