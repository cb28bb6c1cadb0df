/*
 * Passes the "SynOutletsMsg" string extra of a button-state broadcast to
 * InktvControlActivity.applyButtonState; intents with any other action are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.InktvControlActivity;

public class ButtonStateReceiver extends BroadcastReceiver {
	final InktvControlActivity activity;

	public ButtonStateReceiver(InktvControlActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState".equals(action)) {
			// getStringExtra gives null when the extra is absent, and that null is passed on
			// unchanged.
			String paramKeyResult = intent.getStringExtra("SynOutletsMsg");
			activity.applyButtonState(paramKeyResult);
		}

	}
}
