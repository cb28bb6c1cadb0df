/*
 * Searches users by nickname with paged results and lets the user act on a result row. onCreate
 * starts LoadMyFriendsTask, and the friends list it may store through setFriends is handed to each
 * new adapter. A search resets the paging state and starts SearchKFriendByNickNameTask. The scroll
 * callbacks then start the next page's task whenever the list is scrolled to its end and comes to
 * rest. page and pageText must change together, because tasks holding the activity read the page
 * only through getPageText.
 */
package cn.com.torvania.network.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.KfriendNickNameListAdapter;
import cn.com.torvania.network.adapter.KfriendNickNameListAdapter.BtnClickListener;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.StringUtils;
import cn.com.torvania.network.vo.Friend;
import cn.com.torvania.network.vo.User;

import java.util.ArrayList;

import unnamed.LoadMyFriendsTask;
import unnamed.RemoveKFriendTask;
import unnamed.SearchKFriendByNickNameTask;

public class FindNickNameKFriendActiviy extends BaseActivity implements OnClickListener, OnScrollListener, BtnClickListener {
	private EditText keywordEditText;
	private Button searchButton;

	private ImageButton backButton;
	private ListView resultList;
	private InputMethodManager inputMethodManager;
	/**
	 * Replaced by a fresh list on every new search, and also settable from outside through
	 * setUsers.
	 */
	private ArrayList<User> users;
	private KfriendNickNameListAdapter adapter;
	private ArrayList<Friend> friends;
	private String keyword;

	/**
	 * Numbering starts at 1. pageText is the same number as a string and is set to "1" at
	 * construction.
	 */
	private int page = 1;
	private String pageText = new StringBuilder(String.valueOf(page)).toString();

	public static ArrayList getUsers(FindNickNameKFriendActiviy activity) {
		return activity.users;
	}

	public static void setUsers(FindNickNameKFriendActiviy activity, ArrayList paramList) {
		activity.users = paramList;
	}

	public static KfriendNickNameListAdapter getAdapter(FindNickNameKFriendActiviy activity) {
		return activity.adapter;
	}

	public static String getPageText(FindNickNameKFriendActiviy activity) {
		return activity.pageText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.find_nickname_kfriend);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_sunshine_ktv_title);
		((TextView) findViewById(R.id.title_main_sunshine_ktv_button)).setText(getApplicationContext().getResources()
				.getString(R.string.snta));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		initViews();
		bindListeners();

		new LoadMyFriendsTask(this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.sek_find_nick_name_page);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.sek_find_nick_name_page);
	}

	void initViews() {
		backButton = (ImageButton) findViewById(R.id.title_main_sunshine_ktv_go_cancel);
		resultList = (ListView) findViewById(R.id.zk_manage);
		keywordEditText = (EditText) findViewById(R.id.vrv);
		searchButton = (Button) findViewById(R.id.os);
	}

	void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		resultList.setOnScrollListener(this);
	}

	/**
	 * The item index just past the last visible row, as recorded by onScroll.
	 */
	protected int lastCount;
	/**
	 * The adapter count at which the last page load was triggered. It stops the same end-of-list
	 * position from loading again.
	 */
	protected int preLoadCount;
	protected SearchKFriendByNickNameTask loaddataasyctask;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.os:
			searchByKeyword();
			break;
		case R.id.title_main_sunshine_ktv_go_cancel:
			UIHelper.finish(this);
			break;
		}

	}

	private void searchByKeyword() {
		keyword = keywordEditText.getText().toString().trim();
		if (StringUtils.isEmpty(keyword)) {
			ToastUtils.showShot(this, getResources().getString(R.string.enter_the_content));
			return;
		}
		// Resetting page, pageText and preLoadCount here makes a new keyword start again from page
		// 1.
		users = new ArrayList<User>();
		page = 1;
		pageText = "1";
		preLoadCount = 0;
		new SearchKFriendByNickNameTask(this).execute(keyword);

		// The adapter is built over the users list just created, together with whatever friends
		// list is held at this moment.
		resultList.setAdapter(createAdapter());
		resultList.setVisibility(View.VISIBLE);
		// Absolute pixel deltas: the list slides up from 600 px below its place to its position
		// over one second, with no horizontal movement.
		Animation al = new TranslateAnimation(0.1f, 0.1f, 600, 0.1f);
		al.setDuration(1000);
		resultList.startAnimation(al);
		inputMethodManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
	}

	public static ArrayList getFriends(FindNickNameKFriendActiviy activity) {
		return activity.friends;
	}

	public static void setFriends(FindNickNameKFriendActiviy activity, ArrayList paraList) {
		activity.friends = paraList;
	}

	private ListAdapter createAdapter() {
		adapter = new KfriendNickNameListAdapter(shineApp, users, this, friends);
		return adapter;
	}

	@Override
	public void onbtnclick(User user, View v) {
		// Acting on your own row only shows a tip. Ids are compared ignoring case.
		if (session.getUser().getId().equalsIgnoreCase(user.getId())) {
			api.showToast(getApplicationContext().getResources().getString(R.string.addfriend_tips));
		} else {
			new RemoveKFriendTask(this).execute(user);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the end of the list comes to rest, the next page is requested. Example: with 20
		// items, first visible 12 and 8 visible, lastCount is 20. Since 20 is at least 20 and
		// preLoadCount was 0, page goes to 2, pageText becomes "2" and preLoadCount becomes 20.
		// Another idle at 20 items does nothing until the count changes.
		int count = resultList.getAdapter().getCount();
		if (preLoadCount != count && lastCount >= count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			preLoadCount = count;
			pageText = new StringBuilder(String.valueOf(++page)).toString();
			loaddataasyctask = new SearchKFriendByNickNameTask(this);
			loaddataasyctask.execute(keyword);
		}

	}
}
