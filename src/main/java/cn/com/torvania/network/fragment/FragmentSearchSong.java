/*
 * Searches songs by the text typed into the search box and shows the results in an expandable
 * list. onCreateView wires up the list, the search field, the clear button and a go-back broadcast
 * receiver, runs a load task for the first list, and wraps the protocol tools in a
 * login-validation filter. A search action resets the paging state and the adapter, then runs a
 * replace task. Stopping the scroll near the end of the list runs an append task for the next
 * page. That page is fetched by singer name or by song name, depending on tag_isSinger. The helper
 * tasks, watcher and receiver share state with this class through its public fields and the static
 * accessors at the end.
 */
package cn.com.torvania.network.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IFragment;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.service.DBTask;
import cn.com.torvania.network.ui.CommonListViewWidget;
import cn.com.torvania.network.ui.PullToRefreshView;
import cn.com.torvania.network.utils.FragmentUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import java.util.ArrayList;

import unnamed.SearchSongAppendTask;
import unnamed.SearchSongBackReceiver;
import unnamed.SearchSongLoadTask;
import unnamed.SearchSongReplaceTask;
import unnamed.SearchSongTextWatcher;

/**
 * 根据歌曲名搜索歌曲
 */
public class FragmentSearchSong extends BaseFragment implements OnClickListener, OnScrollListener, OnItemClickListener,
		OnEditorActionListener, IFragment, IServiceUIHandler {
	/**
	 * Argument keys read in onCreate; either value stays null if no arguments were supplied.
	 */
	public static final String KEY_QUERY_TYPE = "QueryType";
	public static final String KEY_QUERY_VALUE = "QueryCondition";
	private Context context;
	private SunshineApp app;
	private SearchSongBackReceiver goBackReceiver;
	/**
	 * A new adapter replaces this one on each search, but every adapter built here is backed by
	 * the same songList.
	 */
	public ExpendListAdapter cursorAdapter;
	protected View rootContainer;
	protected String queryType;
	protected String queryValue;
	protected View footView;
	protected LayoutInflater inflater;
	protected PullToRefreshView mPullToRefreshView;
	/**
	 * Set by onScroll to the first visible row plus the visible count, which is one past the last
	 * visible row.
	 */
	protected int lastCount;
	/**
	 * Row count at which the last next-page load fired, so that repeated idle events at the same
	 * count do not reload; a new search resets it to 0.
	 */
	public int preLoadCount;
	public ExpandableListView listView;
	/**
	 * Editor that fired the last search; while it is null, scrolling skips the DBTask query.
	 */
	protected TextView textView;
	protected int prePosition = -1;

	/**
	 * Backs every adapter built by getAdapter, and onItemClick looks up clicked songs in it.
	 */
	public ArrayList<Song> songList = new ArrayList<Song>();
	public LinearLayout layout_searchText;

	protected int listsize = 30;
	protected int falshnum = 0;

	public EditText input_songName;
	protected View searchText_clear;
	private Api api;
	/**
	 * Offset for the next page request, set to the number of songs already held.
	 */
	private int songOffset = 0;
	private boolean requesting = false;
	private boolean searchPending = false;
	public String songName = "";
	/**
	 * 1 pages by singer name using songName; any other value pages by song name using the text in
	 * the input box.
	 */
	public int tag_isSinger = 0;
	private IBindTools bindTools;

	@Override
	public void onStart() {
		super.onStart();
		// Restores the adapter contents that onStop saved under this class's name.
		FragmentUtils.recoveryData(getActivity(), this.getClass().getName(), cursorAdapter);
	}

	@Override
	public void onStop() {
		super.onStop();
		FragmentUtils.saveData(getActivity(), this.getClass().getName(), cursorAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the page-end call in onPause.
		baidutongji.onPageStart(getActivity(), R.string.baidu_page_find_search_song);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.baidu_page_find_search_song);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = this.getArguments();
		if (bun != null) {
			queryType = bun.getString(KEY_QUERY_TYPE);
			queryValue = bun.getString(KEY_QUERY_VALUE);
			LogUtil.i("FragmentSearchSong", queryType + "\t" + queryValue);
		}
	}

	public ExpandableListView getListView() {
		return listView;
	}

	public void setListView(ExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootContainer = inflater.inflate(R.layout.fragment_searchsong, container, false);
		layout_searchText = (LinearLayout) rootContainer.findViewById(R.id.layout_searchText);
		layout_searchText.setVisibility(View.VISIBLE);
		
		// The list uses the platform id android.R.id.list rather than an id defined by the app.
		listView = (ExpandableListView) rootContainer.findViewById(android.R.id.list);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null);
		listView.setOnItemClickListener(this);

		// 设置广播监听者为本页的ListView,用于回调查询出来的结果
		DBReceiver.getInstance().setQuerySongByNameListView(listView);

		input_songName = (EditText) rootContainer.findViewById(R.id.searchsong_textview);
		input_songName.setOnEditorActionListener(this);

		rootContainer.findViewById(R.id.search_text_clear).setOnClickListener(this);

		app = (SunshineApp) getActivity().getApplication();

		// An adapter left from an earlier view of this fragment instance is reused; getAdapter
		// otherwise builds a new one and attaches it to the list.
		if (cursorAdapter == null) {
			cursorAdapter = getAdapter();
		}
		listView.setAdapter(cursorAdapter);

		cursorAdapter.setSongs(songList);

		loadInitialSongs();

		bindSearchWatcher();
		registerGoBackReceiver();

		// onDestroy uses this context to unregister the go-back receiver.
		context = getActivity();
		BindTools bindTools = BindToolFactory.getCbProtocolTools();

		IShineOperate[] filters = new IShineOperate[1];
		filters[0] = InktvLoginValidate.getInstance(context);
		// Every later bindTools call goes through the login-validation filter first.
		this.bindTools = new ShineFilterUtils<IBindTools>(filters, bindTools).bindFilter();

		return rootContainer;
	}

	

	// 首次加载歌曲中心数据
	private void loadInitialSongs() {
		new SearchSongLoadTask(this).execute();
	}

	private void bindSearchWatcher() {
		// 歌曲输入监听器
		input_songName.addTextChangedListener(new SearchSongTextWatcher(this));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Case 0 (unspecified action) falls through into the search case after its key check, so
		// both that action and the search action start the same search.
		switch (actionId) {
		case 0:
			// For action 0, a key event other than key-down is consumed without searching; a
			// key-down or a null event goes on to search.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
		case EditorInfo.IME_ACTION_SEARCH:
			if (cursorAdapter != null) {
				cursorAdapter.clearData();
			}
			textView = v;
			
			//得到InputMethodManager的实例
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			//隐藏软键盘
			imm.hideSoftInputFromWindow(input_songName.getWindowToken(), 0);

			// Swaps in a fresh adapter over the shared songList.
			if (listView.getAdapter() != null) {
				cursorAdapter = getAdapter();
				listView.setAdapter(cursorAdapter);
			}
			// Resetting the offset and preLoadCount makes paging restart from the first page for
			// the new query.
			songOffset = 0;
			preLoadCount = 0;
			new SearchSongReplaceTask(this, v).execute();
			return true;
		}
		return false;
	}

	public ExpendListAdapter getAdapter() {
		cursorAdapter = new ExpendListAdapter(getActivity(), listView, R.layout.list, new CommonListViewWidget(
				getActivity(), null), songList, app);
		cursorAdapter.setCanchoice(true);
		listView.setAdapter(cursorAdapter);
		return cursorAdapter;
	}

	public void onScrollStateChanged(AbsListView listview, int scrollState) {
		// Example: with 30 rows and lastCount 22, 22 + 10 >= 30 holds, so if preLoadCount is not
		// 30 and scrolling has stopped, the next page loads.
		int need_count_call_api = 10;
		ListAdapter adapter = listView.getAdapter();
		int count = adapter.getCount();

		if (preLoadCount != count && lastCount + need_count_call_api >= count) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				LogUtil.i("onScrollStateChanged", "songName:" + songName);
				// Records the count first, so further idle events at 30 rows do nothing until the
				// list grows.
				preLoadCount = count;
				if (textView != null) {
					LogUtil.i("FragmentSearchSong", count + "");
					DBTask.querySongByName(listview.getContext(), textView.getText().toString(), count);
				}
				// The next page starts after the songs already held; for example, with 30 songs
				// the offset is 30.
				songOffset = songList.size();
			if(tag_isSinger == 1)
			{
				new SearchSongAppendTask(this).execute(api.inKtvGetSongListBySingerName(songName, songOffset));
				tag_isSinger = 1;
			}else
			{
				new SearchSongAppendTask(this).execute(api.inKtvGetSongListBySongName(input_songName.getText()
						.toString(), songOffset));
			tag_isSinger = 0;
			}
			}
		}
	}

	protected View getFootView() {
		if (footView == null) {
			footView = inflater.inflate(R.layout.dataload, null);
		}
		return footView;
	}

	public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for onScrollStateChanged, which compares it with the adapter count.
		lastCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onDestroy() {
		// Detaches the list from the DBReceiver singleton so that query results no longer reach
		// this fragment's list.
		DBReceiver.getInstance().setQuerySongByNameListView(null);
		if (listView != null) {
			listView = null;
		}
		if (cursorAdapter != null) {
			cursorAdapter.clearData();
		}
		// Unregisters through the activity, which registerGoBackReceiver used for registration.
		context.unregisterReceiver(goBackReceiver);
		goBackReceiver = null;
		super.onDestroy();
	}

	@Override
	public void clearData() {
		if (cursorAdapter != null) {
			cursorAdapter.clearData();
		}
		if (this.input_songName != null)
			input_songName.setText("");
	}

	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	 {
	 // Treats the clicked position as an index into songList.
	 Song song = songList.get(position);
	 LogUtil.i("FragmentSearchSong", "onItemClick:"+song.getName());
	// A song is queued only when a server IP is known and not empty and the app is logged in;
	// otherwise a no-connection tip is shown.
	if (app.getServerIp() != null && !app.getServerIp().isEmpty() && app.isLoginKtv()) {
		ToastUtils.showShot(context, "添加歌曲《"+song.name+"》");
		this.bindTools.selectApendPrioritySong(song.id, this, this.context);
	} else {
		ToastUtils.showShot(context,  this.context.getString(R.string.tip_no_ktv_connection));
	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_text_clear:
			input_songName.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void serviceHandler(ShineServices server, Object msg) {
	}
	
	/**
	 * Listens for the go-back broadcast. It is registered on the activity; one left from an
	 * earlier view is unregistered first, and onDestroy unregisters the last.
	 */
	private void registerGoBackReceiver(){
		if (goBackReceiver != null) {
			getActivity().unregisterReceiver(goBackReceiver);
		}
		goBackReceiver = new SearchSongBackReceiver(this, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.maiba.changeTitle.setgoback");
		getActivity().registerReceiver(goBackReceiver, intentFilter);
		
	}
	

    /**
     * Static accessors let code outside this class read and set the private paging, request and
     * api fields of a given fragment instance.
     */
    public static int getSongOffset(FragmentSearchSong fragmentSearchSong) {
        return fragmentSearchSong.songOffset;
    }

    public static void setSongOffset(FragmentSearchSong fragmentSearchSong, int songOffset) {
        fragmentSearchSong.songOffset = songOffset;
    }

    public static void setRequesting(FragmentSearchSong fragmentSearchSong, boolean requesting) {
        fragmentSearchSong.requesting = requesting;
    }

    public static void setSearchPending(FragmentSearchSong fragmentSearchSong, boolean searchPending) {
        fragmentSearchSong.searchPending = searchPending;
    }

    public static Api getApi(FragmentSearchSong fragmentSearchSong) {
        return fragmentSearchSong.api;
    }

    public static void setApi(FragmentSearchSong fragmentSearchSong, Api api) {
        fragmentSearchSong.api = api;
    }
}
