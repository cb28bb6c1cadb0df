/*
 * Handles an update broadcast by copying its download URL and version info into MainActivity,
 * logging the URL, and then asking the activity to show its update dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.VersionInfo;

public class ApkDownloadReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public ApkDownloadReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent must carry the "downLoadApkURL" string and the "versioninfo" serializable
		// extras; both are stored before showUpdataDialog is called.
		Bundle bundle = intent.getExtras();
		activity.serverAddress = bundle.getString("downLoadApkURL");
		MainActivity.setVersionInfo(activity, (VersionInfo) bundle.getSerializable("versioninfo"));
		LogUtil.i("MainActivity", "APKDownloadBroadcastReceiver downLoadApkURL=>" + activity.serverAddress);
		activity.showUpdataDialog();
	}

}
