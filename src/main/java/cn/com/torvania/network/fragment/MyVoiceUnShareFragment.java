/*
 * Shows the Voice items that are not yet shared in a pull-to-refresh FlashListView backed by a
 * VoiceUnSharingAdapter over the fragment's voices list. An UnShareVoiceLoadTask fills the list
 * when the view is created, whenever the fragment is shown again and whenever a started activity
 * returns; pull-to-refresh instead runs an UnShareDelayTask. Row actions on the share and ignore
 * buttons both go to one UnShareVoiceClickListener. When a returning activity sends back data,
 * this fragment hides itself and shows any MyVoiceSharingFragment held by the same
 * FragmentManager.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.com.torvania.network.adapter.VoiceUnSharingAdapter;
import cn.com.torvania.network.ui.FlashListView;
import cn.com.torvania.network.vo.Voice;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

import unnamed.UnShareDelayTask;
import unnamed.UnShareVoiceClickListener;
import unnamed.UnShareVoiceLoadTask;

public class MyVoiceUnShareFragment extends BaseFragment implements AbsListView.OnScrollListener, FlashListView.OnRefreshListener {
	private VoiceUnSharingAdapter adapter;
	private FlashListView listView;
	private Context hostContext;
	/**
	 * The adapter wraps this same list instance, so edits made through getVoices appear once the
	 * adapter is notified.
	 */
	private ArrayList<Voice> voices = new ArrayList<Voice>();
	private View rootView;
	private static String logTag = MyVoiceUnShareFragment.class.getSimpleName();
	protected ActionSlideExpandableListView.OnActionClickListener listener;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			new UnShareVoiceLoadTask(this).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.string_0105);
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_0105);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_mysong_wait_uploading,
				container, false);
		hostContext = getActivity();

		listView = (FlashListView)rootView .findViewById(R.id.listview);
	
		adapter = new VoiceUnSharingAdapter(getActivity(), voices);
		listView.setAdapter(adapter);
		final View emptyView = rootView.findViewById(R.id.list_empty);
		listView.setEmptyView(emptyView);
		
		initData();		
		
		return rootView;

	}

	private void initData() {
		new UnShareVoiceLoadTask(this).execute();
		listView.setonRefreshListener(this);
		listener = new UnShareVoiceClickListener(this);
		// Both action buttons are routed to the single listener created above.
		listView.setItemActionListener(listener, R.id.btn_voice_share,
				R.id.btn_voice_ignore);

	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload runs for every result, including one with a null intent; only a result
		// carrying data switches the visible list.
		new UnShareVoiceLoadTask(this).execute();
		if (data != null) {
			// super is called only on the data branch, so results without data skip the base
			// handling.
			super.onActivityResult(requestCode, resultCode, data);
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			// Hiding this fragment and showing the shared list are batched in one transaction, so
			// both take effect together on commit.
			fragmentTransaction.hide(this);
			// the shared list that MyVoiceFragment added beside this one
			for (Fragment shared : getFragmentManager().getFragments()) {
				if (shared instanceof MyVoiceSharingFragment) {
					fragmentTransaction.show(shared);
				}
			}
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh here starts no load task directly; it only runs an UnShareDelayTask with
		// this fragment.
		new UnShareDelayTask(this).execute();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the index just past the last visible row for onScrollStateChanged.
		lastCount = firstVisibleItem + visibleItemCount;
	}
	
	

	/**
	 * preLoadCount records the adapter's item count once the list has rested with lastCount at or
	 * beyond that count.
	 */
	protected int lastCount;
	protected int preLoadCount;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // Example: with 15 items, lastCount 15 and an idle state, preLoadCount is set to 15;
		 // further calls return at once until the adapter reports a different count.
		 int currCount = listView.getAdapter().getCount();
		 
		 if(preLoadCount == currCount){
			 return;
		 }else if(lastCount >= currCount && scrollState ==SCROLL_STATE_IDLE){
			 preLoadCount = currCount;
		 }
	}

	/**
	 * Static accessors expose the adapter, list and context to classes that are given an instance.
	 */
	public static VoiceUnSharingAdapter getAdapter(MyVoiceUnShareFragment fragment) {
		return fragment.adapter;
	}

	public static ArrayList<Voice> getVoices(MyVoiceUnShareFragment fragment) {
		return fragment.voices;
	}

	public static Context getHostContext(MyVoiceUnShareFragment fragment) {
		return fragment.hostContext;
	}

}
