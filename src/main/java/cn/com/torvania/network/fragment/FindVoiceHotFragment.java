/*
 * Shows hot voices in a pull-to-refresh list whose rows hold one, two or three voices.
 * onCreateView inflates the layout, fills lines from the session cache under FINDVOICE_HOT,
 * creates a DataLoader, and attaches a FindSongAdapter over that same lines list. The first
 * onResume posts a NetworkRefreshRunnable after one second. A pull starts a RefreshRunnable thread
 * when the network is up. The static accessors and buildLinesOf let other classes read and set
 * voices, the line cache, lines, the adapter and the list view.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.torvania.network.adapter.FindSongAdapter;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.LineVoice;
import cn.com.torvania.network.vo.Voice;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import unnamed.DataLoader;
import unnamed.NetworkRefreshRunnable;
import unnamed.RefreshRunnable;
import unnamed.VoiceHotHandler;

public class FindVoiceHotFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView pullListView;
	private ListView listView;
	
	public Handler handler;
	
	private FindSongAdapter songAdapter;
	/**
	 * The adapter holds this list, so it is updated in place with clear and addAll rather than
	 * replaced.
	 */
	private ArrayList<LineVoice> lines = new ArrayList<LineVoice>();
	private ArrayList<Voice> voices = null;
	private ArrayList<LineVoice> lineCache = null;

	private DataLoader dataLoader;
	
	private boolean pauseOnFling = false;
	private PauseOnScrollListener scrollListener;
	private boolean refreshing = false;
	private boolean hasLoaded = false;


	public static ArrayList getVoices(FindVoiceHotFragment c) {
		return c.voices;
	}

	public static void setVoices(FindVoiceHotFragment c, ArrayList voices) {
		c.voices = voices;
	}

	public static ArrayList getLineCache(FindVoiceHotFragment c) {
		return c.lineCache;
	}

	public static void setLineCache(FindVoiceHotFragment c, ArrayList lineCache) {
		c.lineCache = lineCache;
	}

	public static FindSongAdapter getSongAdapter(FindVoiceHotFragment c) {
		return c.songAdapter;
	}

	public static ArrayList buildLinesOf(FindVoiceHotFragment c, ArrayList voices) {
		return c.buildLines(voices);
	}

	public static PullToRefreshListView getPullListView(FindVoiceHotFragment c) {
		return c.pullListView;
	}

	public static ArrayList getLines(FindVoiceHotFragment c) {
		return c.lines;
	}

	public FindVoiceHotFragment() {
		handler = new VoiceHotHandler(FindVoiceHotFragment.this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// hasLoaded is set after the first post, so only the first resume of this instance
		// schedules the one-second delayed load.
		if (!hasLoaded) {
			new Handler().postDelayed(new NetworkRefreshRunnable(this) ,1000);
			hasLoaded = true;
		}
		baidutongji.onPageStart(getActivity(), R.string.string_0112);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.i("FindVoiceHotFragment", "this is onHiddenChanged:" +hidden);
	}
	
	public void stoploaddataasynctask() {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_0112);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_findvoice_hot,
				container, false);
				
		initViews();
		// The cache is copied into lines before the adapter is created, so cached rows show at
		// once.
		restoreCache();
		
		dataLoader = new DataLoader(this);
		
		setupAdapter();
		
		// This must follow setupAdapter, because the scroll listener takes its ImageLoader from
		// songAdapter.
		setupListeners();
		
		return rootView;
	}
	
	private void setupAdapter() {
		songAdapter = new FindSongAdapter(getActivity(),lines);
		listView.setAdapter(songAdapter);
	}
	
	private void restoreCache() {
		if (session.hasCache("FINDVOICE_HOT")) {
			// The cast assumes the cached value is a list of LineVoice rows.
			ArrayList newlines = (ArrayList) session.getCache("FINDVOICE_HOT");
			this.lines.clear();
			this.lines.addAll(newlines);
		}
	}

	// first line holds one voice, second line up to two, every further line up to three
	private ArrayList<LineVoice> buildLines(ArrayList<Voice> data) {
		// Empty data gives zero lines and an empty result. A single voice gives only the type 1
		// row.
		ArrayList<LineVoice> newlines = new ArrayList<LineVoice>();
		int size = data.size();
		LogUtil.i("FindVoiceHotFragment", "data size => " + size);
		int lineCount = computeLineCount(size);
		LogUtil.i("FindVoiceHotFragment", "data lines => " + lineCount);
		for (int i = 1; i <= lineCount; i++) {
			switch (i) {
				case 1: {
					LineVoice line = new LineVoice();
					line.setType(1);
					line.addVoice(data.get(0));
					newlines.add(line);
					break;
				}
				case 2: {
					LineVoice line = new LineVoice();
					line.setType(2);
					line.addVoice(data.get(1));
					if (size > 2) {
						line.addVoice(data.get(2));
					}
					newlines.add(line);
					break;
				}
				default: {
					LineVoice line = new LineVoice();
					line.setType(3);
					// For rows 3 and up, a, b and c are 1-based positions. Row 3 takes 4 to 6 and
					// row 4 takes 7 to 9. With size 5, row 3 gets only voices 4 and 5.
					int a = (i - 2) * 3 + 1;
					int b = (i - 2) * 3 + 2;
					int c = (i - 2) * 3 + 3;
					if (a <= size) {
						line.addVoice(data.get(a - 1));
					}
					if (b <= size) {
						line.addVoice(data.get(b - 1));
					}
					if (c <= size) {
						line.addVoice(data.get(c - 1));
					}
					newlines.add(line);
					break;
				}
			}
		}
		return newlines;
	}
	
	/**
	 * Sizes 0 and 1 map to themselves, and 2 or 3 map to 2. Above 3, each started group of three
	 * adds a row. Size 7 gives remainder 1, so 2 + 1 + 1 = 4. Size 9 gives 2 + 2 = 4.
	 */
	private int computeLineCount(int size) {
		int lines = size;
		if (size > 1) {
			if (size <= 3) {
				lines = 2;
			} else {
				if ((size - 3) % 3 == 0) {
					lines = 2 + (size - 3) / 3;
				} else {
					lines = 2 + 1 + (size - 3) / 3;
				}
			}
		}
		return lines;
	}
	
	void initViews() {
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		listView = pullListView.getRefreshableView();
	}
	
	void setupListeners() {
		pullListView.setOnRefreshListener(this);
		// Both flags passed are false, so image loading is not paused during scroll or fling.
		scrollListener = new PauseOnScrollListener(songAdapter.getImageLoader(), pauseOnFling, refreshing);
		pullListView.setOnScrollListener(scrollListener);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i("FindVoiceHotFragment", "this is onRefresh");
		// The current date and time, abbreviated, becomes the header's last-updated label.
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// When offline, onRefreshComplete is called right away so the header leaves its refreshing
		// state. The online branch does not call it here.
		if (shineApp.isNetworkConnected()) {
			new Thread(new RefreshRunnable(this)).start();
		} else {
			api.showToast(R.string.string_007e);
			pullListView.onRefreshComplete();
		}
	}
}
