/*
 * Runs as an Android service that checks for a newer app version when it starts and drives the
 * upgrade flow. onCreate prepares the context, an empty VersionInfo, the app object and an Api,
 * then starts a VersionCheckTask if the network is connected or shows a toast if not. Helper
 * classes reach the private versionInfo, api, version name and main-activity launch through static
 * accessors, and they can replace versionInfo. downLoadApk broadcasts the current versionInfo, so
 * it sends whatever the check has stored by then.
 */
package cn.com.torvania.network.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.VersionInfo;

import java.io.File;

import unnamed.UpgradeDialogListener;
import unnamed.VersionCheckTask;
import unnamed.VersionHandler;

/**
 * 更新控制类
 */
public class VersionContolService extends Service {


	/**
	 * Built when the instance is constructed, with this service passed in, before onCreate runs.
	 */
	public Handler handler = new VersionHandler(this);
	private SunshineApp app;
	private Context context;
	private VersionInfo versionInfo;
	private Api api;

	/**
	 * Stores the given context; if onCreate runs on this instance it overwrites the field with the
	 * application context.
	 */
	public VersionContolService(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The system uses this no-argument constructor to create the service; context stays null until
	 * onCreate sets it.
	 */
	public VersionContolService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i("VersionContolService", "版本控制服务启动");
		context = this.getApplicationContext();
		// Starts with an empty, non-null VersionInfo so getVersionInfo and downLoadApk have an
		// object before setVersionInfo replaces it.
		versionInfo = new VersionInfo();
		app = (SunshineApp) getApplication();
		api = new Api(this.getApplicationContext());
		if (app.isNetworkConnected()) {
			new VersionCheckTask(this).execute();
		} else {
			// 提醒用户没有联网
			api.showToast(R.string.string_007e);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	/**
	 * 获取当前程序的版本名
	 * 
	 * @throws PackageManager.NameNotFoundException
	 */
	private String queryVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String versionName = packageInfo.versionName;
		// Concatenating with an empty string turns a null versionName into the text "null" instead
		// of returning null.
		return "" + versionName;
	}

	/**
	 * 安装新版本
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// A Service has no activity task, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected void showUpdataDialog() {
		// Uses the context field, which onCreate set to the application context.
		MaintainDailog dialog = MaintainDailog.instance(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.mydialog_choice, null);

		dialog.setContentView(view);
		dialog.show();

		// One listener instance, given this service, the view and the dialog, handles both buttons
		// below.
		UpgradeDialogListener listener = new UpgradeDialogListener(this, view,
				dialog);

		view.findViewById(R.id.btn_upgrade).setOnClickListener(listener);
		view.findViewById(R.id.btn_next).setOnClickListener(listener);

	}

	/**
	 * These static accessors give helper classes access to the private versionInfo and api fields.
	 */
	public static VersionInfo getVersionInfo(VersionContolService versionContolService) {
		return versionContolService.versionInfo;
	}
	public static void setVersionInfo(VersionContolService versionContolService,
			VersionInfo versionInfo2) {
		versionContolService.versionInfo = versionInfo2;
	}
	public static Api getApi(VersionContolService versionContolService) {
		return versionContolService.api;
	}

	/**
	 * 下载Apk文件
	 */
	public void downLoadApk() {
		// 发送下载的广播
		Intent apkIntent = new Intent("apkdownloadbroadcastreceiver");
		LogUtil.i("VersionContolService", "versioninfo:" + versionInfo);
		// The URL goes out both as its own extra and inside the bundled VersionInfo, which
		// putSerializable requires to be Serializable.
		apkIntent.putExtra("downLoadApkURL", versionInfo.getVersionAddress());
		Bundle bundle = new Bundle();
		bundle.putSerializable("versioninfo", versionInfo);
		apkIntent.putExtras(bundle);
		apkIntent.putExtra("msg", "下载的广播");
		LogUtil.i("VersionContolService", "启动下载的广播");
		// Fire-and-forget: the action string must match a receiver's filter, and nothing here
		// waits for the download.
		context.sendBroadcast(apkIntent);
	}

	public static void startMainActivity(VersionContolService versionContolService) {
		versionContolService.openMainActivity();
	}

	/**
	 * 打开主界面
	 */
	private void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// Needed for the same reason as in installApk: the start comes from a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Passes any NameNotFoundException from the package lookup on to the caller.
	 */
	public static String getVersionName(VersionContolService versionContolService) throws PackageManager.NameNotFoundException {
		return versionContolService.queryVersionName();
	}

}
