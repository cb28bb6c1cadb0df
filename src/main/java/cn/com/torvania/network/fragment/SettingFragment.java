/*
 * Drives the settings screen: it looks up its rows and the logout button, routes every click
 * through one onClick, and shows the session's login state in the head image and button label
 * whenever the view is created, resumed or shown again. Logging out while logged in pauses music
 * through a service intent and runs SettingLogoutTask; the other rows open activities, run the
 * version-check task or show a cache-clear dialog. The host activity must implement
 * CommenListener, which is kept from onAttach and used to switch content. Static accessors let
 * outside listeners and tasks reach the listener, context, versionInfo and the dialog helpers.
 */
package cn.com.torvania.network.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.GuanYuActivity;
import cn.com.torvania.network.activity.IdeaFeedbackActivity;
import cn.com.torvania.network.activity.ShengMingActivity;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.VersionInfo;

import unnamed.CacheClearClickListener;
import unnamed.DismissClickListener;
import unnamed.UpdateDialogClickListener;
import unnamed.SettingVersionCheckTask;
import unnamed.SettingLogoutTask;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * A true value is used up by the next onResume, which sends the user to the login content and
	 * resets the flag, so the redirect happens once.
	 */
	public static boolean isChangePWD = false;

	private Context context;
	private View rootView;
	private Button logoutButton;
	TextView tipText;
	private LinearLayout accountLayout;
	private CommenListener listener;
	private ImageView headImage;
	private TextView titleText;
	
	private LinearLayout shengMingLayout;
	private LinearLayout guanYuLayout;
	private LinearLayout feedbackLayout;
	/**
	 * 版本信息
	 */
	private VersionInfo versionInfo;
	
	// 供外部的对话框与异步任务类访问
	public static CommenListener getListener(SettingFragment fragment) {
		return fragment.listener;
	}
	
	public static Context getFragmentContext(SettingFragment fragment) {
		return fragment.context;
	}
	
	/**
	 * The cast throws ClassCastException if the host activity does not implement CommenListener,
	 * so every host of this fragment must implement it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (CommenListener) activity;
	}
	
	/**
	 * Hiding and showing a fragment does not call onResume, so the login display is refreshed here
	 * when the fragment becomes visible again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			refreshLoginState();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		refreshLoginState();
		
		if(isChangePWD){
			listener.removeUserVire();
			listener.switchContent(MenuAction.LOGIN);
			listener.toggle();
			isChangePWD = false;
		}
		baidutongji.onPageStart(getActivity(), R.string.string_0115); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_0115); 
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view lookups must run before refreshLoginState, because it writes to headImage and
		// logoutButton.
		rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		context = getActivity();
		initViews();
		bindListeners();
		refreshLoginState();
		return rootView;
	}
	
	void initViews() {
		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedbackId);
		logoutButton = (Button) rootView.findViewById(R.id.logoutId);
		accountLayout = (LinearLayout) rootView.findViewById(R.id.accountId);
		shengMingLayout = (LinearLayout) rootView.findViewById(R.id.shengming_layout);
		guanYuLayout = (LinearLayout) rootView.findViewById(R.id.guanyu_layout);
		titleText = (TextView) rootView.findViewById(R.id.mine_usernameId);
		headImage = (ImageView) rootView.findViewById(R.id.mine_headImgHolderId);
	}

	void bindListeners() {
		logoutButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		shengMingLayout.setOnClickListener(this);
		guanYuLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		rootView.findViewById(R.id.clearCacheId).setOnClickListener(this);
		rootView.findViewById(R.id.statetId).setOnClickListener(this);
	}
	
	/**
	 * When logged in, the head photo is loaded through imageLoader and the button offers logout;
	 * otherwise the default head is shown and the button offers login.
	 */
	private void refreshLoginState() {
		if (session.isLoggedIn()) {
			final User user = session.getUser();
			imageLoader.displayImage(user.getHeadPhotoSWithDomain(), headImage, options);
			logoutButton.setText("退出登录");
		} else {
			headImage.setImageResource(R.drawable.default_head);
			logoutButton.setText("登录");
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.logoutId:
			if(session.isLoggedIn()){
				/************音乐停止播放************/
				intent = new Intent();
				// MSG 2 matches PlayerMag.PAUSE in IService, and setting the package limits the
				// intent to this application's own service.
				intent.putExtra("MSG", 2);
				intent.setAction("android.intent.action.MusicService");
				intent.setPackage("cn.com.torvania.network");
				context.startService(intent);
				new SettingLogoutTask(this).execute();
			}else{
				listener.switchContent(MenuAction.LOGIN);
			}
			break;
		case R.id.accountId:
			// Account details need a session, so a guest only gets the islogin toast.
			if(!session.isLoggedIn()){
				ToastUtils.showShot(context, getResources().getString(R.string.islogin));
			}else{
				UIHelper.toAccountInfoPage(getActivity());
			}
			break;
		case R.id.feedbackId:
				startActivity(new Intent(getActivity().getApplicationContext(), IdeaFeedbackActivity.class));
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.statetId:
				new SettingVersionCheckTask(this).execute();
			break;
		case R.id.clearCacheId:
			showClearCacheDialog(context);
			break;

		case R.id.guanyu_layout:
				startActivity(new Intent(getActivity().getApplicationContext(), GuanYuActivity.class));
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
		case R.id.shengming_layout:
				startActivity(new Intent(getActivity().getApplicationContext(), ShengMingActivity.class));
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载apk的广播
	 */
	public void downLoadApk() {
		// versionInfo must have been set, for example through setVersionInfo, before this runs; a
		// null versionInfo throws NullPointerException at getVersionAddress. LocalBroadcastManager
		// delivers the broadcast only to receivers registered in this process.
		Intent intent = new Intent("apkdownloadbroadcastreceiver");
		LogUtil.i("SettingFragment", "versioninfo:" + versionInfo);
		intent.putExtra("downLoadApkURL", versionInfo.getVersionAddress());
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("versioninfo", versionInfo);
		intent.putExtras(mBundle);
		intent.putExtra("msg", "下载的广播");
		LogUtil.i("SettingFragment", "启动下载的广播");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	public static VersionInfo getVersionInfo(SettingFragment fragment) {
		return fragment.versionInfo;
	}
	
	/**
	 * Stores the version data that downLoadApk later reads from the fragment.
	 */
	public static void setVersionInfo(SettingFragment fragment, VersionInfo versionInfo) {
		fragment.versionInfo = versionInfo;
	}
	
	public static void showVersionDialog(SettingFragment fragment, Context context) {
		fragment.showVersionDialog(context);
	}
	
	/**
	 * 显示对话框
	 * 
	 * @param context
	 */
	private void showVersionDialog(Context context) {
		// tipText is shared with the cache dialog, so it always points at the text view of the
		// dialog opened most recently.
		MaintainDailog dlDailog = MaintainDailog.instance(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.maintain_version_dialog, null);
		tipText = (TextView) layout.findViewById(R.id.tipTextId);
		tipText.setText("当前已是最新版本！");
		dlDailog.setContentView(layout);
		dlDailog.show();
		UpdateDialogClickListener updateDialogClickListener = new UpdateDialogClickListener(
				this, layout, dlDailog);
		// 取消
		layout.findViewById(R.id.cancel_btnId).setOnClickListener(
				new DismissClickListener(this, dlDailog));
	}
	
	/**
	 * Passes on NameNotFoundException to the caller rather than handling it here.
	 */
	public static String getVersionName(SettingFragment fragment) throws PackageManager.NameNotFoundException {
		return fragment.getVersionName();
	}
	
	/**
	 * Both the confirm and the cancel button get the same CacheClearClickListener instance, so
	 * that one object receives the clicks from both.
	 */
	private void showClearCacheDialog(Context context) {
		MaintainDailog dlDailog = MaintainDailog.instance(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.clear_cache_dialog, null);
		tipText = (TextView) layout.findViewById(R.id.tipTextId);
		tipText.setText("您确定要清除缓存？");
		dlDailog.setContentView(layout);
		dlDailog.show();
		CacheClearClickListener cacheClearListener = new CacheClearClickListener(
				this, layout, dlDailog);
		// 确定
		layout.findViewById(R.id.submit_btn).setOnClickListener(
				cacheClearListener);
		// 取消
		layout.findViewById(R.id.cancel_btnId).setOnClickListener(
				cacheClearListener);
	}

	/**
	 * 获取应用程序版本名称信息
	 * 
	 * @return 当前应用的版本名称
	 * @throws PackageManager.NameNotFoundException
	 */
	private String getVersionName() throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		// Appending "" turns a null versionName into the four-character string "null" instead of
		// returning null.
		return packInfo.versionName + "";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that carries data switches to the login content; a null Intent is ignored,
		// and super is not called in that case.
		if(data != null){
			LogUtil.i("SettingFragment", "onActivityResult");
			listener.switchContent(MenuAction.LOGIN);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
