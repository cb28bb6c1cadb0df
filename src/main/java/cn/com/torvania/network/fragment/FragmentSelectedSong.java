/*
 * Shows the list of songs already selected, backed by the application's querySelectedSong list.
 * onCreateView wraps the protocol tools in a login-validation filter and registers this fragment
 * as the handler for protocol responses. Those responses arrive in synHandler as JSON strings. An
 * error result or a socket disconnect produces a toast, and a button-state message is stored on
 * the application and re-broadcast. Scrolling near the end only shows a loading footer; it loads
 * nothing here. updateData replaces the adapter's songs.
 */
package cn.com.torvania.network.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IFragment;
import cn.com.torvania.network.ui.SelectedSongListChild;
import cn.com.torvania.network.utils.FragmentUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.ISynHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已点列表
 */
public class FragmentSelectedSong extends BaseFragment implements OnScrollListener, IFragment, ISynHandler {
	public static final String KEY_QUERY_TYPE = "QueryType";
	public static final String KEY_QUERY_VALUE = "QueryCondition";
	/**
	 * Not read anywhere in this class.
	 */
	public static final String QUERY_TYPE = "selected";
	protected ExpendListAdapter cursorAdapter;
	protected View rootContainer;
	protected String queryType;
	protected String queryValue;
	protected View footView;
	protected LayoutInflater inflater;
	protected int lastCount;
	protected int preLoadCount;
	protected ExpandableListView listView;
	protected TextView textView;
	protected int prePosition = -1;
	private Context context;
	private IBindTools bindTools;
	private SunshineApp app;
	

	/**
	 * Replaces the adapter's songs; callable only after onCreateView has created cursorAdapter.
	 */
	public void updateData(List<Song> songs) {
		cursorAdapter.replaceSongs(songs);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = this.getArguments();
		if (bun != null) {
			queryType = bun.getString(KEY_QUERY_TYPE);
			queryValue = bun.getString(KEY_QUERY_VALUE);
			LogUtil.i("FragmentSelectedSong", queryType + "\t" + queryValue);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.baidu_page_find_selected_song);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.baidu_page_find_selected_song);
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
		app = (SunshineApp)this.getActivity().getApplication();
		context = this.getActivity();
		rootContainer = inflater.inflate(R.layout.fragment_selected, container, false);
		listView = (ExpandableListView) rootContainer.findViewById(R.id.fragment_public_list);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null);
		SunshineApp mApplication = (SunshineApp) this.getActivity().getApplication();

		BindTools bindTools = BindToolFactory.getCbProtocolTools();

		IShineOperate[] filters = new IShineOperate[1];
		filters[0] = InktvLoginValidate.getInstance(this.getActivity());
		this.bindTools = new ShineFilterUtils<IBindTools>(filters, bindTools).bindFilter();
		// Registers this fragment as the ISynHandler, so protocol responses are delivered to
		// synHandler.
		this.bindTools.startReceiveProtocolResponse(this.getActivity(), this);

		// The adapter reads the application's shared selected-song list directly, which may be
		// null, as the log below checks.
		cursorAdapter = new ExpendListAdapter(getActivity(), listView, R.layout.list, new SelectedSongListChild(
				getActivity()), mApplication.querySelectedSong, mApplication);
		// Unlike the search page, rows in this list are not selectable.
		cursorAdapter.setCanchoice(false);
		if (mApplication.querySelectedSong != null) {
			LogUtil.i("FragmentSelectedSong", "app.querySelectedSong.size()=" + mApplication.querySelectedSong.size());
		} else {
			LogUtil.i("FragmentSelectedSong", "app.querySelectedSong.size()=" + "没有数据");
		}

		listView.setAdapter(cursorAdapter);
		// The no-data view is shown while the adapter has no rows.
		listView.setEmptyView(rootContainer.findViewById(R.id.no_data_view));
		cursorAdapter.notifyDataSetChanged();
		return rootContainer;
	}

	public void onScrollStateChanged(AbsListView listview, int scrollState) {
		int need_count_call_api = 10;
		ListAdapter adapter = listView.getAdapter();
		int count = adapter.getCount();

		// Same threshold as the search page: with 25 rows and lastCount 16, 16 + 10 >= 25, so when
		// scrolling stops the footer appears once for that count.
		if (preLoadCount != count && lastCount + need_count_call_api >= count) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				preLoadCount = count;
				// Inflates and adds the footer the first time; after that it is only made visible
				// again.
				if (footView != null) {
					footView.setVisibility(View.VISIBLE);
				} else {
					listView.addFooterView(getFootView());
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restores the adapter contents saved in onStop under this class's name.
		FragmentUtils.recoveryData(getActivity(), this.getClass().getName(), cursorAdapter);
	}

	@Override
	public void onStop() {
		super.onStop();
		FragmentUtils.saveData(getActivity(), this.getClass().getName(), cursorAdapter);
	}

	
	protected View getFootView() {
		if (footView == null) {
			footView = inflater.inflate(R.layout.dataload, null);
		}
		return footView;
	}

	public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One past the last visible row, for the threshold in onScrollStateChanged.
		lastCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void clearData() {
		if (cursorAdapter != null) {
			cursorAdapter.clearData();
		}
	}

	@Override
	public void synHandler(Object msg) {
		 // Messages that are not strings are ignored.
		 if (msg instanceof String)
		 {
		try { 
			JSONObject obj = new JSONObject(msg.toString());
			
			if(obj.has("result"))
			{
				LogUtil.i("FragmentSelectedSong", "synHandler:result");
				// A "result" of "error" means no selected songs could be fetched; any other result
				// is checked for a socket disconnect.
				if("error".equals(obj.getString("result")))
				{
					ToastUtils.showShot(context, getString(R.string.error_ktv_no_songs_from_selected_song));
				}else{
					if(CbProtocolTools.isSocketDisconnect(obj)){
						ToastUtils.showShot(context, getString(R.string.tip_ktv_socket_disconnect));
					}
				}
			}
			
			if(obj.has("selectsong") || obj.has("tapesong"))
			{
			}
			
			// Button-state messages are kept on the application as raw JSON and re-broadcast, so
			// that other receivers get the same text.
			if(obj.has("buttonstate"))
			{
				LogUtil.i("FragmentSelectedSong", "synHandler:buttonstate");
				Intent intent = new Intent("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState"); 
				app.buttonState=msg.toString();
				intent.putExtra("SynOutletsMsg", msg.toString()); 
				context.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the message is dropped.
			e.printStackTrace();
		}
		 }
	}
}
