/*
 * Receiver bound to one control activity. Each broadcast logs a message and passes the intent's
 * "paramKeyResult" string to that activity's applyButtonState.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InktvControlActivity;
import cn.com.torvania.network.utils.LogUtil;

public class ButtonStateSyncReceiver extends BroadcastReceiver {
	final InktvControlActivity activity;

	public ButtonStateSyncReceiver(InktvControlActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("InktvControlActivity", activity.getResources().getString(R.string.receive_hack_control));
		// getStringExtra returns null when the extra is missing, and that null is passed on
		// unchanged.
		String paramKeyResult = intent.getStringExtra("paramKeyResult");

		activity.applyButtonState(paramKeyResult);
	}
}
