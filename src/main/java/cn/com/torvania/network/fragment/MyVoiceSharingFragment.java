/*
 * Lists the user's Voice items in a pull-to-refresh FlashListView backed by a VoiceSharingAdapter
 * over the fragment's own voices list. A MyVoiceSharingLoadTask, given this fragment, is started
 * when the view is created, every time the fragment is shown again and on pull-to-refresh. Row
 * actions on btn_voice_del go to a DeleteActionListener. showDELETEDialog builds a confirmation
 * dialog whose two buttons share one DeleteConfirmListener carrying the row position. Scroll
 * callbacks compare how far the list has been scrolled with its item count, and static accessors
 * hand private fields to classes that are given an instance.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.adapter.VoiceSharingAdapter;
import cn.com.torvania.network.ui.FlashListView;
import cn.com.torvania.network.vo.Voice;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

import unnamed.DeleteActionListener;
import unnamed.DeleteConfirmListener;
import unnamed.MyVoiceSharingLoadTask;
import unnamed.RefreshTask;

public class MyVoiceSharingFragment extends BaseFragment implements
		AbsListView.OnScrollListener, FlashListView.OnRefreshListener {

	private String logTag = MyVoiceSharingFragment.class.getSimpleName();
	private View rootView;
	private FlashListView listView;
	private VoiceSharingAdapter adapter;
	/**
	 * The adapter is built over this same list instance in onCreateView, so changes made to it
	 * through getVoices show up once the adapter is notified.
	 */
	private ArrayList<Voice> voices = new ArrayList<Voice>();
	private Context hostContext;
	protected ActionSlideExpandableListView.OnActionClickListener listener;
	/**
	 * lastCount is the index just past the last visible row, updated by onScroll; preLoadCount
	 * holds the item count recorded when the list last came to rest at its end.
	 */
	protected int lastCount;
	protected int preLoadCount;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes visible; hiding it starts no task.
		if (!hidden) {
			new MyVoiceSharingLoadTask(this).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.string_0104);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_0104);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_mysong_uploading,
				container, false);

		hostContext = getActivity();
		listView = (FlashListView) rootView.findViewById(R.id.listview);

		adapter = new VoiceSharingAdapter(getActivity(), voices);
		listView.setAdapter(adapter);

		// The list shows this view while the adapter has no items, for example before the first
		// load has filled voices.
		View emptyView = rootView.findViewById(R.id.list_empty);
		listView.setEmptyView(emptyView);

		initData();
		return rootView;
	}

	private void initData() {

		new MyVoiceSharingLoadTask(this).execute();

		listView.setonRefreshListener(this);
		listener = new 
				DeleteActionListener(this);
		// Clicks on the btn_voice_del view inside an expanded row are sent to the
		// DeleteActionListener created above.
		listView.setItemActionListener(listener, R.id.btn_voice_del);

	}

	public void showDELETEDialog(int pos) {
		MaintainDailog mMaintainDailog;
		View mView;
		// hostContext is set only in onCreateView, so this method relies on the view having been
		// created first.
		mMaintainDailog = MaintainDailog.instance(hostContext);
		mView = LayoutInflater.from(hostContext).inflate(
				R.layout.mydialog_choice, null);
		TextView title = (TextView) mView.findViewById(R.id.dialog_txt_Name);
		title.setText(hostContext.getResources().getString(R.string.string_00da));
		mMaintainDailog.setContentView(mView);
		mMaintainDailog.show();
		// One listener handles both cancel and confirm; it is given the dialog view, the dialog
		// itself and the row position.
		DeleteConfirmListener confirmListener = new DeleteConfirmListener(this, mView,
				mMaintainDailog, pos);
		mView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(confirmListener);
		mView.findViewById(R.id.dialog_btn_confirm).setOnClickListener(confirmListener);
	}

	@Override
	public void onRefresh() {
		
		// A pull-to-refresh starts two tasks, a fresh load and a RefreshTask, both given this
		// fragment.
		new MyVoiceSharingLoadTask(this).execute();
		new RefreshTask(this).execute();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // Example: with 20 items, firstVisibleItem 12 and 8 visible rows, lastCount is 20; when
		 // scrolling stops, 20 >= 20, so preLoadCount becomes 20, and later calls return early
		 // until the count changes from 20.
		 int currCount = listView.getAdapter().getCount();
		 
		 if(preLoadCount == currCount){
			 return;
		 }else if(lastCount >= currCount && scrollState ==SCROLL_STATE_IDLE){
			 preLoadCount = currCount;
		 }
	}

	public static String getLogTag(MyVoiceSharingFragment fragment) {
		return fragment.logTag;
	}

	public static FlashListView getListView(MyVoiceSharingFragment fragment) {
		return fragment.listView;
	}

	public static VoiceSharingAdapter getAdapter(MyVoiceSharingFragment fragment) {
		return fragment.adapter;
	}

	public static ArrayList<Voice> getVoices(MyVoiceSharingFragment fragment) {
		return fragment.voices;
	}

	public static Context getHostContext(MyVoiceSharingFragment fragment) {
		return fragment.hostContext;
	}

}
