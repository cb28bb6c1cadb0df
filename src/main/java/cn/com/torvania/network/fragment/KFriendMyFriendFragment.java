/*
 * Friend list tab. It shows a list view backed by contents, a letter side bar tied to the list
 * with a floating letter overlay, and a search field watched by a text watcher. A background task
 * reloads friends on every resume. The overlay is added through the WindowManager passed to the
 * constructor and removed in onDestroyView when it is attached. Whenever the tab is visible, the
 * title-bar add button is shown with a fresh click listener. Clicking an item opens the user's
 * home page.
 */
package cn.com.torvania.network.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.adapter.KFriendAdapter;
import cn.com.torvania.network.ui.SideBar;
import cn.com.torvania.network.vo.Content;
import cn.com.torvania.network.vo.Friend;
import cn.com.torvania.network.vo.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddFriendClickListener;
import unnamed.MyFriendLoadTask;
import unnamed.FriendSearchTextWatcher;

/**
 * The lint check is suppressed for the extra constructor; if the system recreates this fragment
 * with the no-argument constructor, windowManager stays null and the overlay is never added to a
 * window.
 */
@SuppressLint("ValidFragment")
public class KFriendMyFriendFragment extends BaseFragment implements KFriendAdapter.ViewClickListener {
	private ListView friendListView;
	private View rootView;
	private SideBar sideBar;
	private TextView letterOverlay;
	private ArrayList<Friend> friends = new ArrayList<Friend>();
	private KFriendAdapter adapter;
	private EditText searchEdit;
	private ImageButton clearButton;
	private Context context;
	private MyFriendLoadTask loadTask;
	private String keyword;
	private List<Content> contents = new ArrayList();
	private int currentPage;
	private WindowManager windowManager;
	
	public static ListView getFriendListView(KFriendMyFriendFragment instance) {
		return instance.friendListView;
	}

	public static SideBar getSideBar(KFriendMyFriendFragment instance) {
		return instance.sideBar;
	}

	public KFriendMyFriendFragment() {
		super();
	}

	/**
	 * This is the only place windowManager is set.
	 */
	public KFriendMyFriendFragment(WindowManager self) {
		super();
		this.windowManager = self;
	}

	
	public static List getContents(KFriendMyFriendFragment instance){
		return instance.contents;
	}
	
	public static KFriendAdapter getAdapter(KFriendMyFriendFragment instance){
		return instance.adapter;
	}
	
	public static void setAdapter(KFriendMyFriendFragment instance,KFriendAdapter adapter){
		instance.adapter = adapter;
	}




	public static int getCurrentPage(KFriendMyFriendFragment instance) {
		return instance.currentPage;
	}

	public static void setCurrentPage(KFriendMyFriendFragment instance,
			int currentPage) {
		instance.currentPage = currentPage;
	}

	public static String getKeyword(KFriendMyFriendFragment instance) {
		return instance.keyword;
	}



	public static void setKeyword(KFriendMyFriendFragment instance, String keyword) {
		instance.keyword = keyword;
	}



	/**
	 * Fragment重新显示时，再次显示浮动按钮
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The add button is shared with the news feed tab, which hides it whenever that tab
			// becomes visible.
			showClearButton();
		}
	}

	/**
	 * 显示浮动按钮，并添加点击监听器
	 */
	private void showClearButton() {
		clearButton.setVisibility(View.VISIBLE);
		// A new listener replaces the previous one each time the button is shown.
		clearButton.setOnClickListener(new AddFriendClickListener(this));
	}
	@Override
	public void onResume() {
			// This runs on every resume, including the return from the user page opened in
			// onbtnclick, and each time it starts a new task.
			loadFriends();
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.activity_home_kfriend_myfriend);	
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.activity_home_kfriend_myfriend);	
	}

	@Override
	public void onDestroyView() {
		// The overlay is removed only when it has a parent, which matches the conditional add in
		// initList; removing a view that is not attached throws.
		if (windowManager != null && letterOverlay != null && letterOverlay.getParent() != null) {
			windowManager.removeViewImmediate(letterOverlay);
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_kfriend_myfriend,
				container, false);
		clearButton = (ImageButton) getActivity().findViewById(R.id.btn_titlebar_addKFriend);
		findViews();
		initList();
		addSearchListener();
		showClearButton();
		// context is set here for later use by onbtnclick.
		context = getActivity();
		return rootView;
	}

	private void loadFriends() {
			loadTask = new MyFriendLoadTask(this);
			loadTask.execute();
	}

	private void initList() {
		
		// findViews must run first, since it inflates letterOverlay and finds the side bar and
		// list.
		sideBar.setTextView(letterOverlay);
		sideBar.setListView(friendListView);
		// 设置悬浮Dialog效果的属性
		WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				// 设置window type 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE //不接收触摸事件和焦点
				|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				,
				PixelFormat.TRANSLUCENT);// 设置Window背景透明

		// 将字母提示浮层添加到窗口中
		if(windowManager!=null){
			windowManager.addView(letterOverlay, mWindowParams);
		}
		// The overlay starts invisible even after it has been added.
		letterOverlay.setVisibility(View.INVISIBLE);
		

		// The adapter is built over the same contents list that getContents returns.
		adapter = new KFriendAdapter(getActivity(), contents,this);
		friendListView.setAdapter(adapter);
	}

	void findViews() {
		friendListView = (ListView) rootView.findViewById(R.id.friendList);
		searchEdit = (EditText) rootView.findViewById(R.id.finder_searchbar_text);
		View searchView = rootView.findViewById(R.id.search_layout);
		// The search bar's layout is hidden, although addSearchListener still attaches a watcher
		// to its field.
		searchView.setVisibility(View.GONE);
		searchEdit.setHint(R.string.search_friends);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);

		// The overlay is inflated with no parent because it goes straight into the window manager,
		// not the view tree.
		letterOverlay = (TextView) LayoutInflater.from(
				getActivity()).inflate(
				R.layout.friend_list_user_overlay, null);
	}

	void addSearchListener() {
		searchEdit.addTextChangedListener(new FriendSearchTextWatcher(this));
	}
	

	@Override
	public void onbtnclick(User user) {
		Intent intent = new Intent(context,UserHomeActivity.class);
		intent.putExtra("User", user);
		((Activity)context).startActivityForResult(intent, 1);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
