/*
 * Shows a pull-to-refresh list of news feeds. The list is first filled from the session cache,
 * then reloaded by a background load task, which starts on a pull, on the delayed first resume, or
 * through loadFeeds. Static accessors that take the instance as an argument expose the list view,
 * feed list, adapter, loading and playing flags, seek bar and current voice. The scroll listener,
 * refresh runnable, load task, voice task and broadcast receiver are each built with this
 * fragment. A "play" click from the adapter starts a voice task, and any other click sends a
 * message to the music service.
 */
package cn.com.torvania.network.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.Voice;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.KFriendScrollListener;
import unnamed.KFriendRefreshRunnable;
import unnamed.VoicePlayTask;
import unnamed.NewsFeedLoadTask;
import unnamed.MusicPlayerReceiver;

public class KFriendActionFragment extends BaseFragment implements KFriendActionAdapter.PlayControlClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private KFriendActionAdapter adapter;
	/**
	 * One list object is shared with the adapter and is only cleared and refilled in place, so the
	 * adapter's reference stays the same list.
	 */
	private ArrayList<NewsFeed> newsFeeds = new ArrayList();
	private PullToRefreshListView listView;
	private  boolean loading = false;
	/**
	 * Both values are static, so every instance shares them; onRefresh resets pageNumber to 1, and
	 * nothing in this class ever changes pageSize from 1.
	 */
	private static int pageNumber = 1;
	private static int pageSize = 1;
	private NewsFeedLoadTask loadTask;
	private MusicPlayerReceiver playerReceiver;
	private IntentFilter playerFilter;
	public int lastCount;
	private boolean playing = false;
	public int preLoadCount;
	private Voice currentVoice;
	private NewsFeed currentFeed;
	private SeekBar seekBar;
	private ImageButton floatingButton;
	private boolean hasPosted = false;
	private View rootView;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The button belongs to the activity's title bar and is also used by the friend tab,
			// which shows it again when that tab becomes visible.
			floatingButton.setVisibility(View.GONE);
		}
	}

	public static PullToRefreshListView getListView(KFriendActionFragment instance) {
		return instance.listView;
	}

	public static ArrayList getNewsFeeds(KFriendActionFragment instance) {
		return instance.newsFeeds;
	}

	public static KFriendActionAdapter getAdapter(KFriendActionFragment instance) {
		return instance.adapter;
	}

	public static void setLoading(KFriendActionFragment instance,boolean isloading){
		instance.loading=isloading;
	}
	public static boolean isLoading(KFriendActionFragment instance){
		return instance.loading;
	}
	public static int getPageNumber() {
		return pageNumber;
	}

	public static void setPageNumber(int pageNumber) {
		KFriendActionFragment.pageNumber = pageNumber;
	}

	public static int getPageSize() {
		return pageSize;
	}
	
	public static boolean isPlaying(KFriendActionFragment instance) {
		return instance.playing;
	}

	public static void setPlaying(KFriendActionFragment instance, boolean playing) {
		instance.playing = playing;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// The button is looked up in the activity, not in rootView, so the activity layout must
		// already be inflated.
		floatingButton = (ImageButton) getActivity().findViewById(R.id.btn_titlebar_addKFriend);
		rootView = inflater.inflate(R.layout.fragment_kfriend_action,container, false);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.newsfeedlist);
		adapter = new KFriendActionAdapter(getActivity().getApplicationContext(),newsFeeds,this);
		listView.setAdapter(adapter);
		preLoadCount = 0;
		//请求缓存数据
	    loadCachedFeeds();
		listView.setOnScrollListener(new KFriendScrollListener(this));
		playerReceiver = new MusicPlayerReceiver(this);
		playerFilter = new IntentFilter("playerInfo");
		// The receiver gets broadcasts whose action is "playerInfo" and stays registered until
		// onDestroy.
		getActivity().registerReceiver(playerReceiver, playerFilter);
		listView.setOnRefreshListener(this);
		return rootView;
	}
	private void loadCachedFeeds(){
		// The list is replaced only when the session holds a cache under this key; otherwise it is
		// left unchanged, which is empty on first creation.
		if(session.hasCache("KFRIENDACTION")){
			ArrayList<NewsFeed> temp = (ArrayList<NewsFeed>) session.getCacheOfNewsFeed();
			// Clearing and then calling addAll keeps the same list object that the adapter holds.
			newsFeeds.clear();
			newsFeeds.addAll(temp);
			LogUtil.i("KFriendActionFragment", "" + newsFeeds.size());
			adapter.setNewsfeedList(newsFeeds);
			adapter.notifyDataSetChanged();
		}
	}

	public static void loadFeeds(KFriendActionFragment instance) {
		instance.startFeedLoad();
	}
	private void startFeedLoad() {
			// A fresh task is needed on each call because an AsyncTask instance can be executed
			// only once.
			loadTask = new NewsFeedLoadTask(this);
			loadTask.execute();
	}
	
	@Override
	public void onbtnclick(String msg, NewsFeed feed,SeekBar seekBar) {
		this.seekBar=seekBar;
		currentFeed = feed;
		if ("play".equals(msg)) {
			playing = true;
			VoicePlayTask task = new VoicePlayTask(this);
			task.execute(feed.getVoiceId());
		} else {
			Intent intent = new Intent();
			intent.putExtra("MSG", 2);
			intent.setAction("android.intent.action.MusicService");
			// Setting the package makes the action-based intent explicit, which startService
			// requires on newer Android releases.
			intent.setPackage("cn.com.torvania.network");
			getActivity().startService(intent);
		}
	}


	@Override
	public void onResume() {
		LogUtil.i("KFriendActionFragment", "onResume");
		// 首次显示时延迟自动刷新
		if (!hasPosted) {
			new Handler().postDelayed(new KFriendRefreshRunnable(this), 1500);
			hasPosted = true;
		}
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.activity_home_kfriend_action);	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.activity_home_kfriend_action);	
	}
	public static SeekBar getSeekBar(KFriendActionFragment instance) {
		return instance.seekBar;
	}
	public static Voice getCurrentVoice(KFriendActionFragment instance){
		return instance.currentVoice;
	}
	
	public static void setCurrentVoice(KFriendActionFragment instance,Voice voice){
		instance.currentVoice = voice;
	}
	
	@Override
	public void onDestroy() {
		// This pairs with the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(playerReceiver);
		super.onDestroy();
	}


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		LogUtil.i("KFriendActionFragment", "onRefresh");
		// The list is emptied before the reload, and pageNumber is set to 1 so the task fetches
		// the first page again.
		newsFeeds.clear();
		adapter.notifyDataSetChanged();
		//刷新第一页
		pageNumber = 1;
		startFeedLoad();
	}
}
