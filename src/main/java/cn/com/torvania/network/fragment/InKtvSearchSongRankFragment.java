/*
 * Shows ranked songs in an ExpandableListView and loads more as the user scrolls to the end.
 * onCreateView builds the list and adapter and fills it from songList. onScroll starts
 * InKtvTopSongLoadTask when the last row is visible and neither loading nor finished is set. The
 * static accessors let other code set those flags and reach the adapter. onScrollStateChanged
 * shows a footer once the list settles at its end.
 */
package cn.com.torvania.network.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.interfaces.IFragment;
import cn.com.torvania.network.ui.CommonListViewWidget;
import cn.com.torvania.network.vo.Song;

import java.util.ArrayList;

import unnamed.InKtvTopSongLoadTask;

public class InKtvSearchSongRankFragment extends BaseFragment implements AbsListView.OnScrollListener,IFragment{

	protected LayoutInflater inflater;
	public static final String KEY_QUERY_TYPE = "QueryType";
	public static final String KEY_QUERY_VALUE = "QueryCondition";
	protected ExpandableListView listView;
	protected View rootContainer;
	private ExpendListAdapter listAdapter;
	protected View footView;
	protected ExpendListAdapter cursorAdapter;
	protected int lastCount;
	protected int preLoadCount;
	protected String queryType;
	protected String queryValue;
	protected TextView textView;
	protected int prePosition=-1;
	private boolean loading;
	private boolean finished;
	private SunshineApp app;
	public ArrayList<Song> songList=new ArrayList<Song>();
	private int scrollOffset=0;
	
	/**
	 * The static setters take the fragment explicitly; loading and finished are the only gates on
	 * starting another load in onScroll.
	 */
	public static void setLoading(InKtvSearchSongRankFragment fragment,boolean loading) {
		fragment.loading = loading;
	}

	public static void setFinished(InKtvSearchSongRankFragment fragment,boolean finished) {
		fragment.finished = finished;
	}

	public static int getScrollOffset(InKtvSearchSongRankFragment fragment) {
		return fragment.scrollOffset;
	}

	public static void setScrollOffset(InKtvSearchSongRankFragment fragment,int scrollOffset) {
		fragment.scrollOffset = scrollOffset;
	}

	public static ExpendListAdapter getListAdapter(InKtvSearchSongRankFragment fragment) {
		return fragment.listAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments, queryType and queryValue stay null.
		Bundle args = getArguments();
        if (args != null) {
           queryType = args.getString(KEY_QUERY_TYPE);
            queryValue = args.getString(KEY_QUERY_VALUE);
        }
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		// Page timing is reported here and paired with an end report in onPause under the same
		// string resource.
		baidutongji.onPageStart(getActivity(), R.string.string_0132);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_0132);
	}

	public ExpandableListView getListView() {
		return listView;
	}

	public void setListView(ExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.inflater=inflater;
		rootContainer = inflater.inflate(R.layout.in_ktv_search_singer_in_new, container, false);
		listView = (ExpandableListView)rootContainer.findViewById(R.id.lv);
		
		listView.setOnScrollListener(this);
		//去掉组被点击时的三角符号
		listView.setGroupIndicator(null);
		app=(SunshineApp) getActivity().getApplication();
		initAdapter();
		
		 return rootContainer;
	}
	 
	private void initAdapter()
	{
		 
		listAdapter = createAdapter();
		listView.setAdapter(listAdapter);
		// songList lives on the fragment, not the view, so songs already held are shown again when
		// the view is recreated.
		listAdapter.appendSongs(songList);
	 
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Shows the footer when the list comes to rest with the last visible position at or past
		// the count, and at most once per count. Example: count 20, lastCount 20 and preLoadCount
		// 0 give a footer and set preLoadCount to 20; another idle at 20 does nothing until the
		// count changes.
		final int count = listView.getAdapter().getCount(); 
		if( preLoadCount != count && lastCount>=count 
				 && scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
        	preLoadCount = count;
        	 if(footView!=null){
        		 footView.setVisibility(View.VISIBLE); 
        	 } else {
	           		 //增加"更多"按钮到listview
	        	    listView.addFooterView(getFootView());
        	}

        }

	}
	
	private ExpendListAdapter createAdapter()
	{
		ExpendListAdapter adapter = new ExpendListAdapter(getActivity(), listView,
				R.layout.layout_apple_grid_item,new CommonListViewWidget(getActivity(), null),null,app);
		adapter.setCanchoice(true);
		return adapter;
	}

	 

	@Override
	public void onStart(){
	 
		super.onStart();
	}


	@Override
	public void onStop(){
		super.onStop();
	}
	 
	protected View getFootView()
	{
		// Inflated once and reused, so the footer is added in onScrollStateChanged only while
		// footView is still null.
		if(footView==null){
			footView=inflater.inflate(R.layout.item_more, null);
		} 
		return footView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) { 
		  // lastCount is the position just past the last visible row, and onScrollStateChanged
		  // reads it. Example: first 10, visible 10 and total 20 reach the end and start a load if
		  // the flags allow.
		  lastCount = firstVisibleItem + visibleItemCount;
		  if(firstVisibleItem+visibleItemCount==totalItemCount){
			  if(!finished && !loading){
			    new InKtvTopSongLoadTask(this).execute();
			  } 
		   }  
		
	}
	@Override
	public void onDestroy() {		 
		super.onDestroy();
	}

	@Override
	public void clearData() {
		
	}


}
