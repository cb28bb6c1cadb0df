/*
 * Runs on the looper of the thread that created it and turns service messages into actions. 10011
 * starts the APK download, while 10012 and 10013 show a failure toast and then start the main
 * activity through the service. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.torvania.network.service.VersionContolService;

public class VersionHandler extends Handler {
	final VersionContolService versionService;

	public VersionHandler(VersionContolService owner) {
		super();
		versionService = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10011:
			versionService.downLoadApk();
			break;
		case 10012:
			Toast.makeText(versionService.getApplicationContext(), "获取服务器更新信息失败",
					Toast.LENGTH_LONG).show();
			VersionContolService.startMainActivity(versionService);
			break;
		case 10013:
			Toast.makeText(versionService.getApplicationContext(), "下载新版本失败",
					Toast.LENGTH_LONG).show();
			VersionContolService.startMainActivity(versionService);
			break;
		default:
			break;
		}
	}
}
