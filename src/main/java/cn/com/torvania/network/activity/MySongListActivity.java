/*
 * Lists the user's songs in an expandable list that loads page by page, with an edit button that
 * toggles delete mode and a shake gesture. onCreate builds the views, the shake detector and a
 * bind-tools object filtered through a login check, then creates the adapter over the songs list
 * and starts the first load. Later pages load from the scroll callbacks once the last row is
 * visible. This class changes pageIndex, isLoading and isLastPage only through its static setters,
 * which helper classes call. The shake detector runs from initViews and onResume until onPause,
 * and its listener is removed in onStop.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.ui.MySongListChild;
import cn.com.torvania.network.utils.ShakeDetector;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import java.util.ArrayList;

import unnamed.ShakeSongListListener;
import unnamed.ShakeOrderListener;
import unnamed.SongListLoadTask;

public class MySongListActivity extends BaseActivity implements OnClickListener,
		OnScrollListener, IServiceUIHandler {
	public static final String KEY_QUERY_TYPE = "QueryType";
	public static final String KEY_QUERY_VALUE = "QueryCondition";
	public final static String TAG = "MySongListActivity";
	protected TextView textView;
	protected String queryType;
	protected String queryValue;
	protected ExpandableListView listView;
	private ShakeDetector.OnShakeListener shakeListener;
	protected int lastCount;
	protected int preLoadCount;
	protected int prePosition = -1;
	protected View footView;
	private int pageIndex = 0;
	/**
	 * Every load trigger in this class checks this flag and isLastPage before starting another
	 * SongListLoadTask.
	 */
	private boolean isLoading = false;
	private boolean isLastPage = false;
	private ArrayList<Song> songs = new ArrayList<Song>();

	public static int getPageIndex(MySongListActivity activity) {
		return activity.pageIndex;
	}

	public static void setPageIndex(MySongListActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	public static void setLoading(MySongListActivity activity, boolean isloading) {
		activity.isLoading = isloading;
	}

	public static void setLastPage(MySongListActivity activity, boolean isLastPage) {
		activity.isLastPage = isLastPage;
	}

	public static ArrayList getSongs(MySongListActivity activity) {
		return activity.songs;
	}

	public ExpendListAdapter cursorAdapter;
	public SunshineApp app;
	protected View rootContainer;
	private Context context;
	protected LayoutInflater inflater;
	private SessionManager sessionManager;
	private ShakeDetector shakeDetector;
	public static boolean isShake = false;
	private Animation shakeAnimation;
	int refreshDelay = 1000;
	private ImageView shakeImageView;
	private Vibrator vibrator = null;
	private IBindTools bindTools;
	
	public static Context getContext(MySongListActivity activity) {
		return activity.context;
	}

	public static ImageView getShakeImageView(MySongListActivity activity) {
		return activity.shakeImageView;
	}

	public static Animation getShakeAnimation(MySongListActivity activity) {
		return activity.shakeAnimation;
	}

	public static Vibrator getVibrator(MySongListActivity activity) {
		return activity.vibrator;
	}
	
	public static IBindTools getBindTools(MySongListActivity activity) {
		return activity.bindTools;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (SunshineApp) context.getApplicationContext();
		sessionManager = shineApp.getSession();
		// The custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mysong_list_frame);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title_3);
		// initList uses listView, so initViews must run before it.
		initViews();
		initList();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers and starts the detector again after onPause stopped it; on first launch
		// initViews has already done both.
		shakeDetector.registerOnShakeListener(shakeListener);
		shakeDetector.start();

		baidutongji.onPageStart(this, R.string.string_012e);
	}

	public void onPause() {
		super.onPause();
		shakeDetector.stop();
		baidutongji.onPageEnd(this, R.string.string_012e);
	}

	public ExpandableListView getListView() {
		return listView;
	}

	public void setListView(ExpandableListView listView) {
		this.listView = listView;
	}

	// 滚动事件处理
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row: with the first visible row at 10 and 8 rows showing,
		// lastCount is 18.
		lastCount = firstVisibleItem + visibleItemCount;

		// Fires when the last row is on screen, for example first 10, visible 8 and total 18;
		// scroll callbacks can repeat, so only the isLoading and isLastPage guards keep tasks from
		// piling up.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isLastPage
				&& !isLoading) {
			// 開始load次頁資料
			SongListLoadTask task = new SongListLoadTask(this);
			task.execute();
		}
	}

	// 滚动状态改变事件
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// preLoadCount makes this path load at most once per item count: after a load at 20 items,
		// more idle stops at the bottom do nothing until the count changes.
		int currentCount = listView.getAdapter().getCount();
		// 发现到底部
		if ((preLoadCount != currentCount) && (lastCount >= currentCount)
				&& (arg1 == SCROLL_STATE_IDLE) && !isLastPage && !isLoading) {
			preLoadCount = currentCount;
			// The footer is added to the list once; after that, the saved view is only made
			// visible again.
			if (footView != null) {
				footView.setVisibility(View.VISIBLE);
			} else {
				listView.addFooterView(getFootView());
			}
			// 开始加载
			// load下一頁
			SongListLoadTask task = new SongListLoadTask(this);
			task.execute();
		}
	}

	// 获取底部等待栏
	protected View getFootView() {
		// Inflated lazily and kept for reuse; inflater is only set in initList, so this must not
		// run before initList.
		if (footView == null) {
			footView = inflater.inflate(R.layout.listview_more, null);
		}
		return footView;
	}

	// 填充列表的Adapter
	private ExpendListAdapter createAdapter() {
		// The adapter is built over the songs list that getSongs exposes, with MySongListChild
		// providing the child rows.
		ExpendListAdapter adapter = new ExpendListAdapter(context, listView,
				R.layout.expendlist_group,
				new MySongListChild(context), songs, app);
		adapter.setCanchoice(true);
		return adapter;
	}

	@Override
	public void onDestroy() {
		// Clears a list view held by the DBReceiver singleton before the activity is torn down.
		DBReceiver.getInstance().clearQuerySingerByNameListView();
		super.onDestroy();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navi_button_goback: {

			finishSelf();
			break;
		}
		case R.id.edit_btn:
			editDeal(view);
			break;
		default:
			break;
		}
	}

	protected void editDeal(View view) {
		Button editBtn = (Button) view;
		// The tag holds the mode: "delete" means delete mode is on, so this press turns it off,
		// while any other tag, including null at first, turns it on. Each branch redraws the list
		// so the rows reflect the new mode.
		if ("delete".equals(view.getTag()) == true) {
			editBtn.setTag("reset");
			editBtn.setBackgroundResource(R.drawable.btn_custom);
			cursorAdapter.setDelete(false);
			cursorAdapter.notifyDataSetChanged();
		} else {
			editBtn.setBackgroundResource(R.drawable.mypreorder_pic_select);
			editBtn.setTag("delete");
			cursorAdapter.setDelete(true);
			cursorAdapter.notifyDataSetChanged();
		}
	}

	protected void finishSelf() {
		finish();
		overridePendingTransition(R.anim.no_anim, R.anim.anim_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is handled here; other keys go to the default handling.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			// The back key closes the screen with the same exit animation as the back button.
			finishSelf();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void initViews() {
		findViewById(R.id.navi_button_goback).setOnClickListener(this);
		findViewById(R.id.edit_btn).setOnClickListener(this);
		listView = (ExpandableListView) findViewById(R.id.mysonglist);
		listView.setEmptyView(findViewById(R.id.empty_view));
		shakeImageView = (ImageView) findViewById(R.id.ShakeImageView);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// CycleInterpolator(10f) makes the shake animation swing back and forth ten times over its
		// duration.
		shakeAnimation.setInterpolator(new CycleInterpolator(10f));
		shakeListener = new ShakeSongListListener(this);
		shakeDetector = new ShakeDetector(this);
		
		// Wraps the protocol bind tools in a filter whose only operation is the login check; the
		// result is reached from outside only through getBindTools.
		BindTools cbbt = BindToolFactory.getCbProtocolTools();
		IShineOperate[] fs = new IShineOperate[]{
			InktvLoginValidate.getInstance(context)	
		};
		ShineFilterUtils<IBindTools> ft= new ShineFilterUtils<IBindTools>(fs,cbbt);
		bindTools = ft.bindFilter();
		// Set only after shakeAnimation has been loaded.
		shakeAnimation.setAnimationListener(new ShakeOrderListener(this));

		shakeDetector.registerOnShakeListener(shakeListener);
		shakeDetector.start();

	}

	protected void onRestart() {
		// Redraws the list when the user comes back to this screen, before the usual restart
		// handling.
		this.cursorAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	void initList() {
		listView.setOnScrollListener(this);
		// Passing null removes the default expand arrow from the group rows.
		listView.setGroupIndicator(null);
		inflater = getLayoutInflater();

		cursorAdapter = createAdapter();
		// 绑定数据
		listView.setAdapter(cursorAdapter);

		// On a new activity both flags start out false, so this starts loading the first page.
		if (!isLastPage && !isLoading) {
			// 開始load次頁資料
			SongListLoadTask task = new SongListLoadTask(this);
			task.execute();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The detector was already stopped in onPause; here the listener is removed as well, and
		// onResume registers it again.
		shakeDetector.unregisterOnShakeListener(shakeListener);
		
	}

	@Override
	public void serviceHandler(ShineServices service, Object result) {
		
	}

}
