/*
 * Shows another user's profile with a paged list of that user's news feed. It is opened with a
 * User extra or a Voice extra, and a Voice extra wins: its user is the one shown. onCreate wires
 * the list, fills the views from the user, starts UserInfoLoadTask and, when the user has an id,
 * starts FriendVoiceListTask for the first page. The follow button keeps its state in its tag (2
 * or 3), which onClick reads to choose RemoveFriendTask or AddFriendTask. Leaving by back, by the
 * title-bar button or by a row tap returns a Voice as the result.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.adapter.UserHomeNewsfeedAdapter;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;

import java.util.ArrayList;

import unnamed.AddFriendTask;
import unnamed.FriendVoiceListTask;
import unnamed.UserInfoLoadTask;
import unnamed.RemoveFriendTask;

public class UserHomeActivity extends BaseActivity  implements View.OnClickListener,OnScrollListener,OnItemClickListener{
	private ListView newsfeedList;
	private UserHomeNewsfeedAdapter newsfeedAdapter;
	private ArrayList<NewsFeed> newsfeeds = new ArrayList<NewsFeed>();
	private TextView titleText,levelText,listenCountText,flowerCountText;
	
	private ImageButton backButton;
	private Button followButton;
	private ImageView avatarView;
	private User user;
	private Voice voice;
 
	/**
	 * Static accessors take the activity as an argument and return its private fields directly.
	 * setUser replaces the user that onBackPressed and the back button later put into the returned
	 * Voice.
	 */
	public static Button getFollowButton(UserHomeActivity activity) {
		return activity.followButton;
	}

	public static User getUser(UserHomeActivity activity){
		return activity.user;
	}
	
	public static void setUser(UserHomeActivity activity, User user){
		activity.user = user;
	}
	
	/**
	 * Page number of the news feed, starting at 1 and raised by one each time onScrollStateChanged
	 * asks for more rows.
	 */
	private int page = 1; 
	
	public static int getPage(UserHomeActivity activity){
		return activity.page;
	}
	 
	public static ArrayList<NewsFeed> getNewsfeeds(UserHomeActivity activity){
		return activity.newsfeeds;
	}
	public static UserHomeNewsfeedAdapter getNewsfeedAdapter(UserHomeActivity activity){
		return activity.newsfeedAdapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.page_user_home);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_findsong);
		newsfeedList = (ListView)findViewById(R.id.listView_newsfeed);
		// A Voice extra overrides this value: when present, its user replaces the one read here.
		user = (User) getIntent().getSerializableExtra("User");
		
		voice = (Voice) getIntent().getSerializableExtra("Voice");
		if(voice!=null){
			user = voice.getUser();
		}
		// The adapter is built over the newsfeeds list object itself, the same list that
		// getNewsfeeds returns.
		newsfeedAdapter = new UserHomeNewsfeedAdapter(UserHomeActivity.this, newsfeeds);
		newsfeedList.setAdapter(newsfeedAdapter);
		newsfeedList.setOnScrollListener(this);
		newsfeedList.setOnItemClickListener(this);
		// While the list has no rows, the list_empty view is shown in its place.
		newsfeedList.setEmptyView(UserHomeActivity.this.findViewById(R.id.list_empty));
		// findViews must run first, because setBackClickListener uses backButton and initViews
		// writes into the views that findViews assigns.
		findViews();
		setBackClickListener();
		initViews();
		setListeners();
		loadUserInfo();
		// Without a user id no feed is requested, and scrolling cannot start one either, since an
		// empty list never passes the check in onScrollStateChanged.
		if(user!=null && user.getId() != null)
			new FriendVoiceListTask(this).execute(user.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking here; onPause ends it under the same string id.
		baidutongji.onPageStart(this, R.string.string_011a);
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_011a);
	}

	@Override
	public void onBackPressed(){
		if(voice!=null){
			Intent intent = new Intent();
			// Writes the current user back into the Voice, so the caller gets the user as it
			// stands now, including one replaced through setUser.
			voice.setUser(user);
			intent.putExtra("Voice", voice);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	void findViews(){
		backButton = (ImageButton)findViewById(R.id.btn_titlebar_goback);
	    titleText = (TextView)findViewById(R.id.textView_titlebar_title);
	    
		avatarView = (ImageView)findViewById(R.id.imageView_user_head);
		levelText = (TextView)findViewById(R.id.textView_user_levelName);
		listenCountText = (TextView)findViewById(R.id.textView_user_listenCount);
		flowerCountText = (TextView)findViewById(R.id.textView_user_flowerCount);
		
		followButton = (Button) findViewById(R.id.btn_voiceDetail_friend);
		// When isStore() is true the button gets tag 2 and the unfriend drawable, otherwise tag 3
		// and the friend drawable. Without a user, no tag is set.
		if(user!=null){
	    	if(user.isStore()){
	    		followButton.setBackgroundResource(R.drawable.btn_voice_unfriend);
				followButton.setTag(2);
	    	}else{
	    		followButton.setBackgroundResource(R.drawable.btn_voice_friend);
				followButton.setTag(3);
	    	}
	    }
	}
	
	void setListeners(){
		// Looks the follow button up again by id; this is the same view that is held in
		// followButton.
		findViewById(R.id.btn_voiceDetail_friend).setOnClickListener(this);
	}
	private void setBackClickListener() {
		backButton.setOnClickListener(this);
	}
	public void setTitle(String title) {
		titleText.setText(title);
	}
	public void initViews(){
		if(user!=null){
			levelText.setText(user.getLevelName());
			listenCountText.setText(user.getSumListen());
			flowerCountText.setText(user.getSumFlower());
			setTitle(user.getUserName());
			imageLoader.displayImage(user.getHeadPhotoLWithDomain(), avatarView, options);
			// Repeats the follow-button setup from findViews with the same rule.
			if(user!=null){
		    	if(user.isStore()){
		    		followButton.setBackgroundResource(R.drawable.btn_voice_unfriend);
					followButton.setTag(2);
		    	}else{
		    		followButton.setBackgroundResource(R.drawable.btn_voice_friend);
					followButton.setTag(3);
		    	}
		    }
		}
	}
	private void loadUserInfo(){
		new UserInfoLoadTask(this).execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar_goback:
			// Same result as onBackPressed, set before finishing so the caller receives the Voice.
			if(voice!=null){
				Intent intent = new Intent();
				voice.setUser(user);
				intent.putExtra("Voice", voice);
				setResult(RESULT_OK, intent);
			}
			UIHelper.finish(this);
			break;
		case R.id.btn_voiceDetail_friend:
			// The checks run in order: logged in, then network, then a double-click guard. A
			// failed login or network check shows a toast and stops; the guard ignores a quick
			// repeat tap silently.
			if (!(session.isLoggedIn())) {
				ToastUtils.showShot(this.getApplicationContext(), this.getResources().getString(R.string.string_00f5));
				return;
			}
			if (!shineApp.isNetworkConnected()) {
				ToastUtils.showShot(UserHomeActivity.this, getResources().getString(R.string.string_007e));
				return;
			}
		   
			if (!CommonUtils.isFastDoubleClick()) {
				// tag 2: already followed, 3: not followed
				int code = (int) followButton.getTag();
		 		if (2 == code) {
					new RemoveFriendTask(UserHomeActivity.this).execute();
		 		} else {
					new AddFriendTask(UserHomeActivity.this).execute();
		 		}
			}
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row returns a Voice with that row's voice id as the result and closes the screen.
		Voice voice = new Voice();
		voice.setId(((NewsFeed) parent.getAdapter().getItem(position)).getVoiceId());
		Intent intent = new Intent();
		intent.putExtra("Voice", voice);
		setResult(RESULT_OK, intent);
		UIHelper.finish(this);
   	}
	
	protected int lastCount;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row. For example, with row 12 first visible and 8 rows
		// visible, this gives 20.
		lastCount = firstVisibleItem+visibleItemCount;
	}
	/**
	 * List size at the last load request, so the same size never triggers two requests.
	 */
	protected int preLoadCount = 0;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int totalCount = newsfeeds.size();
		LogUtil.i("UserHomeActivity", preLoadCount+","+totalCount+","+lastCount);
		// Loads the next page only when the list has grown since the last request, the visible
		// rows have reached its end, and scrolling has stopped. For example, with 20 rows,
		// preLoadCount 0 and lastCount 20, an idle event stores 20, moves page from 1 to 2 and
		// requests more. If that page adds no rows, the size stays 20 and no further request is
		// made.
		if(preLoadCount != totalCount && lastCount >= totalCount && scrollState == OnScrollListener.SCROLL_STATE_IDLE ){
			preLoadCount = totalCount;
			LogUtil.i("UserHomeActivity", "onScrollStateChanged");
			page++;
			new FriendVoiceListTask(this).execute(user.getId());
		}
	};
}
