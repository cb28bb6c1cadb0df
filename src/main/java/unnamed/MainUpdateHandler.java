/*
 * Dispatches messages for MainActivity on the looper of the thread that constructs it. Code 10011
 * starts the APK download, 10012 and 10013 each show a long toast with a fixed message, and any
 * other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.torvania.network.activity.MainActivity;

public class MainUpdateHandler extends Handler {
	final MainActivity activity;

	public MainUpdateHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 10011:
			activity.downLoadApk();
			break;
		case 10012:
			Toast.makeText(activity.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
			break;
		case 10013:
			Toast.makeText(activity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
