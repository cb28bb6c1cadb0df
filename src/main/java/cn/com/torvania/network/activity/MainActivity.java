/*
 * Runs the app's main screen: a sliding left menu and a center frame whose fragment changes with
 * the menu action, while the custom title bar's text and extra buttons change to match. onCreate
 * sets things up in a fixed order: window title, left menu, views and listeners, sliding-menu
 * geometry, fragments, session, protocol binding, broadcast receivers and background threads for a
 * user refresh and a version check. onDestroy unregisters the same receivers. Room messages from
 * the protocol callbacks are parsed as JSON into song lists kept on the application object and
 * pushed to the center fragment's song sub-fragments. Static accessors that take a MainActivity
 * expose private state, such as download byte counts, dialog text views and version info, to code
 * outside the class.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.AppManager;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.fragment.BaseFragment;
import cn.com.torvania.network.fragment.FindVoiceMainFragment;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.fragment.FragmentMenuLeft;
import cn.com.torvania.network.fragment.FragmentTabMenu;
import cn.com.torvania.network.fragment.KFriendMainFragment;
import cn.com.torvania.network.fragment.LoginFragment;
import cn.com.torvania.network.fragment.MyVoiceFragment;
import cn.com.torvania.network.fragment.OutletsMainFragment;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.fragment.SettingFragment;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.ui.WaitPopWindow;
import cn.com.torvania.network.utils.JSONParseUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.VersionInfo;
import cn.com.torvania.protocol.SimpleResponseReceiver;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.interfaces.ISynUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainUpdateHandler;
import unnamed.UserUpdateRunnable;
import unnamed.VersionCheckRunnable;
import unnamed.MaintainDialogClickListener;
import unnamed.ApkDownloadReceiver;
import unnamed.ApkDownloadTask;
import unnamed.ExitDialogClickListener;
import unnamed.TitleReceiver;
import unnamed.ParamResultReceiver;
import unnamed.UpdateClickListener;
import unnamed.VoiceReceiver;
import unnamed.OutletsReceiver;

/**
 * As a SlidingFragmentActivity it owns a behind view (the left menu) and an above view (title bar
 * plus center frame). It handles its own clicks, fragment menu callbacks, protocol service and
 * sync callbacks, and sliding-menu close events.
 */
public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener, BaseFragment.CommenListener, IServiceUIHandler, ISynUIHandler,SlidingMenu.OnCloseListener,SlidingMenu.OnClosedListener {
	
	
	public static final String DIALOG_TAG = "dialog";
	
	/**
	 * These title-bar buttons are static, so they are shared by all instances, and each new
	 * instance's findViews reassigns them; the show*Mode methods set their visibility.
	 */
	private static ImageButton outletsButton;
	private static ImageButton inktvButton;
	private SunshineApp app;
	
	/**
	 * Assigned in onCreate from getSlidingMenu() and public static, so other code can reach the
	 * menu of the most recently created instance.
	 */
	public  static SlidingMenu slidingMenu;
	
	private Intent serviceIntent;
	private SessionManager sessionManager;
	private Api api;
	public  WaitPopWindow waitPopWindow;
	private Context context ;
	private ImageButton menuToggleButton;
	private TextView titleView;
	
	private ImageButton menuButton;
	
	private FragmentMenuLeft menuLeftFragment;
	protected FragmentTabMenu tabFragment;
	private FindVoiceMainFragment findVoiceFragment;
	private MyVoiceFragment myVoiceFragment;
	private OutletsMainFragment outletsFragment;
 
	private KFriendMainFragment kFriendFragment;
	private LoginFragment loginFragment;
	
	private FragmentInktvCenter inktvCenterFragment;
	
	private PlayingFragment playingFragment;
	/**
	 * While false, a PLAYING menu action only shows the no-playing dialog and switches nothing;
	 * switchContent resets it to false after every real switch, so it must be set through
	 * setSkipPlayingCheck before each switch to PLAYING.
	 */
	private boolean skipPlayingCheck = false;
	
	private SettingFragment settingFragment;
	Handler updateHandler = new MainUpdateHandler(this);
	public String playingTitle;
	private VersionInfo versionInfo;
	protected final static int TIME_INTERVAL = 2000;// 双击退出程序间隔的时间
	protected long preTime;
	private IBindTools bindTools;
	private long apkDownloadedBytes = 0;
	public  String serverAddress;
	private static ImageButton extraButton;
	private Button button;
	private TextView dialogTextView;
	private long apkTotalBytes = 0;
	private TextView secondaryTextView;
	private boolean apkDownloadOk = false;
	
	private BroadcastReceiver responseReceiver;
	private OutletsReceiver outletsReceiver;
	private ApkDownloadReceiver apkDownloadReceiver;
	private VoiceReceiver playerInfoReceiver;
	
	private boolean responseReceiverRegistered = false;
	/**
	 * Set from outside through setTaskCallback; the btn_cancel click calls its onCancelled only
	 * when it is non-null.
	 */
	private ApkDownloadTask taskCallback;
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * The fragment currently shown in the center frame; switchFragment compares against it to skip
	 * redundant transactions, and onCreate seeds it with findVoiceFragment.
	 */
	Fragment currentFragment;
	
	private int retryCount = 3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MainActivity.this;
		// requestWindowFeature must run before setContentView, and setFeatureInt must run after
		// it, so these three calls have to stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.frame_main_center);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.inktv_top_bar_main);
		
		AppManager.getAppManager().addActivity(this);
		setBehindContentView(R.layout.frame_main_left);
		//绑定菜单左侧界面
		if(savedInstanceState == null){
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			menuLeftFragment = new FragmentMenuLeft();
			t.replace(R.id.frame_main_left, menuLeftFragment);
			t.commit();
		}else{
			menuLeftFragment = (FragmentMenuLeft)this.getSupportFragmentManager().findFragmentById(R.id.frame_main_left);
		}

		
		// Views must be found before setListeners and before showFindVoiceMode below, since both
		// dereference these fields.
		findViews();
		setListeners();
		WindowManager manage = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = manage.getDefaultDisplay();
		int width = display.getWidth();
		slidingMenu = getSlidingMenu();
		// The behind offset is the width of content left visible when the menu opens; on a
		// 1080-pixel-wide display, 360 pixels of the center screen stay showing.
		slidingMenu.setBehindOffset(width / 3);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Fragments must exist before showFindVoiceMode and replace use them. replace puts the
		// initial fragment in the center frame; later changes go through switchFragment's
		// hide/show.
		initFragments();
		showFindVoiceMode();
		replace(findVoiceFragment);
		slidingMenu.setOnClosedListener(this);
		slidingMenu.setOnCloseListener(this);
		
		app = (SunshineApp) this.getApplication();
		// app, sessionManager and api must be set before startNetworkCheck and the receivers below
		// use them.
		sessionManager = app.getSession();
		api = new Api(this);

		sessionManager.checkLogin();
		
		// switchFragment relies on these two fields, so no menu switch can run before this point.
		fragmentManager = getSupportFragmentManager();
		currentFragment = findVoiceFragment;
		
		// The outlets receiver is registered before the default-outlets broadcast below, so this
		// activity's own OutletsReceiver can get that broadcast.
		bindProtocol();
		startNetworkCheck();
		registerOutletsReceiver();
		registerResponseReceiver();
		registerApkDownloadReceiver();
		registerPlayerInfoReceiver();
		startBackgroundTask();
		registerTitleChangeReceiver();
		
		// With a stored default outlet, the outlets fragment is primed with it and the same value
		// is broadcast under the "outlets" action that registerOutletsReceiver listens for.
		if (sessionManager.getDefaultOutlets() != null) {
			outletsFragment.setCurrentOutlets(sessionManager.getDefaultOutlets());
			Intent intent = new Intent();
			intent.setAction("outlets");
			intent.putExtra("outlets", sessionManager.getDefaultOutlets());
			sendBroadcast(intent);
		}
		LogUtil.i(TAG , "onCreate end---------");
	}
	public static final String TAG = "MainActivity";
	private TitleReceiver titleChangeReceiver;
	/**
	 * Registered system-wide through the Context, unlike the APK download receiver, which uses the
	 * in-process LocalBroadcastManager; each kind must be unregistered the same way in onDestroy.
	 */
	private void registerTitleChangeReceiver() {
		titleChangeReceiver = new TitleReceiver(this, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.maiba.changeTitle");
		registerReceiver(titleChangeReceiver , filter);
	}
	private void registerPlayerInfoReceiver() {
		IntentFilter filter = new IntentFilter("playerInfo");
		playerInfoReceiver = new VoiceReceiver(this);
		registerReceiver(playerInfoReceiver, filter);
	}
	private void registerApkDownloadReceiver() {
		IntentFilter filter = new 
				IntentFilter("apkdownloadbroadcastreceiver");
		apkDownloadReceiver = new ApkDownloadReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(apkDownloadReceiver, filter);
	}
	/**
	 * Offline, only a toast is shown and the user refresh thread is never started.
	 */
	private void startNetworkCheck() {
		if (app.isNetworkConnected()) {
			new Thread(new UserUpdateRunnable(this)).start();
		} else {
			api.showToast(R.string.string_007e);
		}
	}
	private void startBackgroundTask() {
		new Thread(new VersionCheckRunnable(this)).start();
	}
	/**
	 * Needs versionInfo to be set first (through setVersionInfo), because its fields are read
	 * here. The local broadcast uses the same action string as apkDownloadReceiver's filter, and
	 * it carries the download URL plus the serialized VersionInfo.
	 */
	public void downLoadApk() {
		Intent intent = new Intent(
				"apkdownloadbroadcastreceiver");
		LogUtil.i(TAG  ,"versioninfo:"+versionInfo);
		intent.putExtra("downLoadApkURL",
				versionInfo.getVersionAddress());
		Bundle downloadApkBundle = new Bundle();
		downloadApkBundle.putSerializable("versioninfo", versionInfo);
		intent.putExtras(downloadApkBundle);
		intent.putExtra("msg", "下载的广播");
		LogUtil.i(TAG  ,"启动下载的广播");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	public static String getAppVersionName(MainActivity context)
			throws PackageManager.NameNotFoundException {
		return context.readVersionName();
	}
	/**
	 * Appending "" makes a null versionName come back as the text "null" instead of null.
	 */
	private String readVersionName() throws PackageManager.NameNotFoundException {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		String versionName = info.versionName + "";
		return versionName;
	}
	/**
	 * Wraps the protocol tools in a filter chain of one operation (the login validator) and keeps
	 * the filtered object in the field, which the local variable of the same name hides here. It
	 * then starts receiving responses with this activity as both the service and the sync handler;
	 * serviceHandler and synHandler are its implementations of those interfaces.
	 */
	private void bindProtocol() {
		//Filter 过滤模式
		BindTools bindTools = BindToolFactory.getCbProtocolTools();
		IShineOperate operate = InktvLoginValidate.getInstance(this);
		ShineFilterUtils<IShineOperate> filterUtils = new ShineFilterUtils<IShineOperate>(
				new IShineOperate[] { operate }, bindTools);
		this.bindTools = (IBindTools) filterUtils.bindFilter();
		this.bindTools.startReceiveProtocolResponse(this , this);
	}
	public static ImageButton getMenuButton(MainActivity context) {
		return context.menuButton;
	}
	public static ImageButton getMenuToggleButton(MainActivity context) {
		return context.menuToggleButton;
	}
	private void findViews() {
		menuButton = (ImageButton) findViewById(R.id.btn_titlebar_back);
		menuToggleButton= (ImageButton) findViewById(R.id.btn_titlebar_toggle);
		titleView = (TextView)findViewById(R.id.textView_titlebar_title);
		inktvButton= (ImageButton) findViewById(R.id.id_title_more);
		extraButton= (ImageButton) findViewById(R.id.btn_titlebar_addKFriend);
		outletsButton= (ImageButton) findViewById(R.id.btn_titlebar_letoutinfo);
		button = (Button) findViewById(R.id.bt_goback);
	}
	/**
	 * Only the two title-bar buttons are wired here; onClick acts on the toggle id and the
	 * btn_cancel id, and ignores other ids.
	 */
	private  void setListeners(){
		menuButton.setOnClickListener(this);
		menuToggleButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar_toggle:				//弹出菜单栏
			toggle();
			break;
		// The cancel button dismisses the wait popup and cancels the download task, each only if
		// it exists.
		case R.id.btn_cancel:
			if (waitPopWindow!=null) {
				waitPopWindow.dismiss();
			}
			if (taskCallback!=null) {
				taskCallback.onCancelled();
			}
			break;
		}
	}
	
	/**
	 * replace removes whatever is in the center frame. It is used only for the first fragment,
	 * while later switches keep earlier fragments alive by hiding them.
	 */
	protected void replace(Fragment mainFragment) {
		this.getSupportFragmentManager().beginTransaction()
		.replace(R.id.frame_main_center, mainFragment).commit();
	}
	public static OutletsMainFragment getOutletsFragment(
			MainActivity context) {
		return context.outletsFragment;
	}
	/**
	 * Each fragment is built once and reused for the activity's lifetime, so switching back shows
	 * the same instance with its state intact.
	 */
	private void initFragments() {
		loginFragment = new LoginFragment();
		inktvCenterFragment = new FragmentInktvCenter();
 		findVoiceFragment = new FindVoiceMainFragment();
		myVoiceFragment = new MyVoiceFragment();
		kFriendFragment = new KFriendMainFragment();
		settingFragment = new SettingFragment();
		playingFragment = new PlayingFragment();
		outletsFragment = new OutletsMainFragment();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			long time = currentTime - preTime;
			time -= TIME_INTERVAL;
			if (time > 0) {
				preTime = currentTime;
				showMaintainDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows the two-button confirmation dialog with a message from a string resource;
	 * ExitDialogClickListener gets the clicks of both the cancel and confirm buttons.
	 */
	private void showMaintainDialog() {
		final MaintainDailog dailog = MaintainDailog.instance(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mydialog_choice, null);
		TextView msgView = (TextView) dialogView.findViewById(R.id.dialog_txt_Name);
		msgView.setText(getResources().getString(R.string.string_006f));
		dailog.setContentView(dialogView);
		dailog.show();
		
		View.OnClickListener listener = new ExitDialogClickListener(this, dialogView, dailog);
		dialogView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(listener);
		dialogView.findViewById(R.id.dialog_btn_confirm).setOnClickListener(listener);
	}
	@Override
	public void onClosed() {
		
	}
	@Override
	public void onClose() {
		
	}
	/**
	 * Besides choosing the fragment, it updates the title bar for the action as a side effect,
	 * before the switch happens. For an action without a case here, it returns null.
	 */
	private Fragment getFragmentForAction(final MenuAction menuAction) {
		Fragment fragment = null;
		switch (menuAction) {
		case LOGIN:
			fragment = loginFragment;
			showLoginMode();
			break;
		case OUTLETS:
			fragment = outletsFragment;
			showOutletsMode();
			break;
		case FINDVOICE:
			fragment = findVoiceFragment;
			showFindVoiceMode();
			break;
		case KFRIEND:
			fragment = kFriendFragment;
			showKFriendMode();
			break;
		case MYVOICE:
			fragment = myVoiceFragment;
			showMyVoiceMode();
			break;
		case PLAYING:
			fragment = playingFragment;
			showPlayingMode();
			break;
		case INKTV:
			fragment = inktvCenterFragment;
			showInktvMode();
			break;
		case SETTING:
			fragment = settingFragment;
			showSettingMode();
			break;
		}
		return fragment;
	}
	public boolean checkLogin() {
		return sessionManager.checkLogin();
	}
	
	/**
	 * The currentFragment parameter hides the field; callers pass the field, so the old fragment
	 * is hidden, not removed. A target shown for the first time is added, and one already added is
	 * just shown. For example, FINDVOICE to OUTLETS hides find-voice and adds outlets, and OUTLETS
	 * back to FINDVOICE hides outlets and shows find-voice. The field is updated before the
	 * commit, which runs asynchronously.
	 */
	private void switchFragment(Fragment currentFragment , Fragment targetFragment) {
		if (this.currentFragment == targetFragment) {
			return;
		}
		this.currentFragment = targetFragment;
		
		fragmentTransaction = fragmentManager.beginTransaction()
			 .setCustomAnimations(android.R.anim.fade_in, R.anim.pop_fade_out);
		if (!targetFragment.isAdded()) {
			fragmentTransaction
			 .hide(currentFragment)
			 .add(R.id.frame_main_center, targetFragment)
			 .commit();
		}else {
			fragmentTransaction
			 .hide(currentFragment)
			 .show(targetFragment)
			 .commit();
		}
		
	}
	@Override
	public void switchContent(final MenuAction menuAction) {
		if (menuAction == MenuAction.PLAYING && !skipPlayingCheck) {
			showNoPlayingDialog();
		}else {
			Fragment fragment = getFragmentForAction(menuAction);
			skipPlayingCheck = false;
			switchFragment(currentFragment, fragment);
			menuLeftFragment.setCurrentAction(menuAction);
			showContent();
		}
	}
	/**
	 * Overrides Activity.setTitle so that titles go to the custom title bar's text view instead of
	 * the window title.
	 */
	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
	}
	public void setTitle(String text){
		titleView.setText(text);
	}
	/**
	 * Every show*Mode method hides extraButton; only the inktv mode shows inktvButton, and only
	 * the outlets mode shows outletsButton.
	 */
	private void showSettingMode() {
		setTitle(R.string.string_0016);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	private void showFindVoiceMode() {
		setTitle(R.string.string_0011);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	private void showLoginMode() {
		setTitle(R.string.string_0015);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	private void showInktvMode() {
		setTitle(R.string.string_000f);
		inktvButton.setVisibility(View.VISIBLE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	private void showMyVoiceMode() {
		setTitle(R.string.string_0013);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	private void showKFriendMode() {
		setTitle(R.string.string_0012);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	/**
	 * Uses playingTitle, which is set from outside, so the title is whatever was last stored
	 * there.
	 */
	private void showPlayingMode() {
		setTitle(playingTitle);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.GONE);
		extraButton.setVisibility(View.GONE);
	}
	private void showOutletsMode() {
		setTitle(R.string.string_000d);
		inktvButton.setVisibility(View.GONE);
		outletsButton.setVisibility(View.VISIBLE);
		extraButton.setVisibility(View.GONE);
	}
	@Override
	public void setupUserView(User user) {
		menuLeftFragment.setUserView(user);
		
	}
	@Override
	public void removeUserVire() {
		menuLeftFragment.removeUserView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	private void registerOutletsReceiver() {
		IntentFilter filter = new IntentFilter("outlets");
		outletsReceiver = new OutletsReceiver( this);
		this.registerReceiver(outletsReceiver, filter );
	}
	private void unregisterOutletsReceiver() {
		this.unregisterReceiver(outletsReceiver );
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterOutletsReceiver();
		unregisterResponseReceivers();
		unregisterApkDownloadReceiver();
		unregisterPlayerInfoReceiver();
		this.unregisterTitleChangeReceiver();
		stopPlayService();
		
	}
	private void unregisterTitleChangeReceiver() {
		unregisterReceiver(titleChangeReceiver );
	}
	private void unregisterPlayerInfoReceiver() {
		unregisterReceiver(playerInfoReceiver );
	}
	private void unregisterApkDownloadReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(apkDownloadReceiver);
	}

	public static void stopPlayServiceOf(MainActivity context) {
		context.stopPlayService();
	}
	/**
	 * Acts only when serviceIntent has been set.
	 */
	private void stopPlayService() {
		if (serviceIntent != null) {
			this.stopService(serviceIntent);
		}
		
	}
	public static VersionInfo getVersionInfo(MainActivity context) {
		return context.versionInfo;
	}
	public static void setVersionInfo(MainActivity context     ,
			VersionInfo versionInfo ) {
		context.versionInfo = versionInfo;
		
	}
	/**
	 * The message shows the version name and description on separate lines, so versionInfo must be
	 * non-null; UpdateClickListener gets the clicks of both buttons.
	 */
	public void showUpdataDialog() {
		final MaintainDailog dailog = MaintainDailog.instance(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mydialog_choice, null);
		TextView msgView = (TextView) dialogView.findViewById(R.id.dialog_txt_Name);
		msgView.setText(versionInfo.getVersionName()
				+"\n" + versionInfo.getVersionDesc()+"\n");
		dailog.setContentView(dialogView);
		dailog.show();
		View.OnClickListener listener = new UpdateClickListener( this , dialogView, dailog);
		dialogView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(listener);
		dialogView.findViewById(R.id.dialog_btn_confirm).setOnClickListener(listener);
		
	}
	/**
	 * Uses the single-button layout; setTextSize(24) is in scaled pixels, and the confirm button
	 * goes to MaintainDialogClickListener.
	 */
	protected void showNoPlayingDialog() {
		final MaintainDailog dailog = MaintainDailog.instance(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mydialog_one, null);
		TextView msgView = (TextView) dialogView.findViewById(R.id.dialog_txt_Name);
		msgView.setText(getResources().getString(R.string.string_0070));
		msgView.setTextSize(24);
		dailog.setContentView(dialogView);
		dailog.show();
		dialogView.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new MaintainDialogClickListener( this, dailog));
	}
	
	
	/**
	 * These static getter/setter pairs let code holding a MainActivity read and write its download
	 * progress, dialog views and flags without making the fields public.
	 */
	public static ApkDownloadTask getTaskCallback(MainActivity context) {
		return context.taskCallback;
	}
	public static void setTaskCallback(MainActivity context     ,
			ApkDownloadTask taskCallback) {
		context.taskCallback = taskCallback;
		
	}
	public static long getApkDownloadedBytes(MainActivity context) {
		return context.apkDownloadedBytes;
	}
	public static void setApkDownloadedBytes(MainActivity context     ,
			long apkDownloadedBytes) {
		context.apkDownloadedBytes = apkDownloadedBytes;
		
	}
	public static void setApkTotalBytes(MainActivity context     ,
			long totalBytes) {
		context.apkTotalBytes = totalBytes;
		
	}
	public static long getApkTotalBytes(MainActivity context) {
		return context.apkTotalBytes;
	}
	public static void setDialogTextView(MainActivity context     ,
			TextView dialogTextView) {
		context.dialogTextView = dialogTextView;
		
	}
	public static TextView getDialogTextView(MainActivity context) {
		return context.dialogTextView;
	}
	public static void setSecondaryTextView(MainActivity context     ,
			TextView view) {
		context.secondaryTextView = view;
		
	}
	public static TextView getSecondaryTextView(MainActivity context) {
		return context.secondaryTextView;
	}
	public static void setApkDownloadOk(MainActivity context     ,
			boolean b) {
		context.apkDownloadOk = b;
		
	}
	 /**
	  * Launches the package installer on the file URI with NEW_TASK, so the installer runs in its
	  * own task, then ends this process.
	  */
	 public void installApk( File file) {  
         //通过Intent安装apk文件  
         Intent intent = new Intent();  
         intent.setAction(Intent.ACTION_VIEW);  
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
         intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
         this.startActivity(intent);  
         android.os.Process.killProcess(android.os.Process.myPid());  
         System.exit(0);  
     }
	
	public  static SunshineApp getApp(MainActivity context) {
		return context.app;
	}
	public static SessionManager getSessionManager(MainActivity context) {
		return context.sessionManager ;
	}
	public static Api getApi(MainActivity context) {
		return context.api ;
	}
	public static TextView getTitleView(MainActivity context) {
		return context.titleView ;
	}
	public static void setSkipPlayingCheck(MainActivity context     ,
			boolean skipPlayingCheck) {
		context.skipPlayingCheck = skipPlayingCheck;
	}
	public static FragmentMenuLeft getMenuLeftFragment(MainActivity context) {
		return context.menuLeftFragment ;
	}
	public static Context getContext(MainActivity activity) {
		return activity.context ;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored entirely, even with RESULT_OK, and super is skipped too.
		// For request 10001 with RESULT_OK, the left menu reloads the user from the session and
		// the screen returns to find-voice.
		if(data != null){
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 10001 && resultCode == RESULT_OK) {
				menuLeftFragment.setUserView(sessionManager.getUser());
				this.switchContent(MenuAction.FINDVOICE);
			}
		}
	}
	/**
	 * ParamResultReceiver listens for the action named after SimpleResponseReceiver's handler.
	 */
	private void registerResponseReceiver() {
		IntentFilter filter = new IntentFilter(
				"cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler");
		responseReceiver= new ParamResultReceiver(this);
		this.registerReceiver(responseReceiver, filter);
	
	}
	/**
	 * SimpleResponseReceiver's shared instance is unregistered only when
	 * responseReceiverRegistered is true.
	 */
	private void unregisterResponseReceivers() {
		this.unregisterReceiver(responseReceiver);
		if (responseReceiverRegistered) {
			this.unregisterReceiver(SimpleResponseReceiver.getInstance());
		}
	}
	@Override
	public void serviceHandler(ShineServices serviceId, Object data) {	
		LogUtil.i(TAG , "serviceHandler resevie some data");
		if (ShineServices.OUTLETS_LOGIN_SERVICE == serviceId) {
			if(data instanceof String){
				handleOutletsMessage(data);
			}
		}
	}
	/**
	 * A static entry point that, unlike serviceHandler, does no type check, so any object whose
	 * toString is JSON is accepted.
	 */
	public static void handleServiceData(MainActivity mainFragment ,
			Object data) {
		mainFragment.handleOutletsMessage(data);
		
	}
	/**
	 * A "roomstate" of "close" takes the first branch only: a toast, both song lists cleared (each
	 * only when both the list and its sub-fragment exist), the server IP set to "" and the KTV
	 * login flag set to false. Any other message is checked key by key for result, selectsong,
	 * tapesong and buttonstate, and several may apply in one message. A JSONException is printed
	 * and the rest of the message is dropped, while updates already made stay in place.
	 */
	private void handleOutletsMessage(Object data) {
		JSONObject json;
		try {
			json = new JSONObject(data.toString());
			SunshineApp application = (SunshineApp) this.getApplication();
			if (json.has("roomstate") && "close".equals(json.getString("roomstate"))) {
				ToastUtils.showShot(context, getString(R.string.string_0043));
				if (application.queryRecordSong != null&&inktvCenterFragment.fragmentRecordSong!=null) {
					application.queryRecordSong.clear();
					inktvCenterFragment.fragmentRecordSong.updateData(application.queryRecordSong);
				}
				if (application.querySelectedSong != null&&inktvCenterFragment.fragmentSelectedSong!=null) {
					application.querySelectedSong.clear();
					inktvCenterFragment.fragmentSelectedSong.updateData(application.querySelectedSong);
					
				}
				application.setServerIp("");
				application.setLoginKtv(false);
			}else {
				if (json.has("result")) {
					LogUtil.i(TAG , "result");

					String result = json.getString("result");
					// An "error" result wins over the socket-disconnect check, so at most one of
					// the two toasts appears.
					if ("error".equals(result)) {
						ToastUtils.showShot(context, getString(R.string.string_0040));
					} else if (CbProtocolTools.isSocketDisconnect(json)) {
						ToastUtils.showShot(context, getString(R.string.string_0041));
					}
				}
				if (json.has("selectsong")) {
					// parseSong takes the existing list as input, and its return replaces the
					// application's list. For {"selectsong":[]}, the length-0 branch clears the
					// list and pushes the now-empty list to the sub-fragment.
					JSONArray array = (JSONArray) json.get("selectsong");
					application.querySelectedSong = JSONParseUtils.parseSong(array,
							application.querySelectedSong);
					LogUtil.i(TAG , "selectsong");

					if (inktvCenterFragment!=null&&array.length() > 0) {
						if (inktvCenterFragment.fragmentSelectedSong!=null) {
							inktvCenterFragment.fragmentSelectedSong.updateData(application.querySelectedSong);
						}
					}else if(array.length() == 0&&application.querySelectedSong != null&&inktvCenterFragment.fragmentSelectedSong!=null){
						application.querySelectedSong.clear();
						inktvCenterFragment.fragmentSelectedSong.updateData(application.querySelectedSong);
					}
				}
				if (json.has("tapesong")) {
					JSONArray array = (JSONArray) json.get("tapesong");
					application.queryRecordSong = JSONParseUtils.parseSong(array,
							application.queryRecordSong);
					LogUtil.i(TAG , "tapesong");

					if (inktvCenterFragment!=null&&array.length() > 0) {
						if (inktvCenterFragment.fragmentRecordSong!=null) {
							inktvCenterFragment.fragmentRecordSong.updateData(application.queryRecordSong);
						}
					}else if(array.length() == 0&&application.queryRecordSong != null&&inktvCenterFragment.fragmentRecordSong!=null){
						application.queryRecordSong.clear();
						inktvCenterFragment.fragmentRecordSong.updateData(application.queryRecordSong);
					}
				}
				// The whole raw message, not only the button state, is stored on the application
				// and rebroadcast, so receivers must parse it again.
				if (json.has("buttonstate")) {
					Intent intent  = new Intent("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
					application.buttonState = data.toString();
					intent.putExtra("SynOutletsMsg", data.toString());

					context.sendBroadcast(intent);
					LogUtil.i(TAG , "buttonstate");

				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	@Override
	public void synHandler(Object data) {
		LogUtil.i(TAG , "synHandler has receive data");
		if(data instanceof String){
			handleOutletsMessage(data);
		}
		
	}
}
