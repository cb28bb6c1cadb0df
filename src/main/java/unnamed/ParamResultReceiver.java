/*
 * Receives a broadcast with a parameter result string and passes it to
 * MainActivity.handleServiceData, after logging a fixed resource message.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.utils.LogUtil;

public class ParamResultReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public ParamResultReceiver(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtil.i("MainActivity", this.activity.getResources().getString(
				R.string.getServerVersion));
		// The "paramKeyResult" extra is passed on unchanged, including null if the sender left it
		// out.
		String paramResult = intent.getStringExtra("paramKeyResult");
		MainActivity.handleServiceData(this.activity, paramResult);
	}
}
