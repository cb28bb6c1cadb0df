/*
 * Receives broadcasts on behalf of InKtvLoginActivity but only writes an info log line; it neither
 * inspects the intent nor reads the stored activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.torvania.network.activity.InKtvLoginActivity;

public class LoginSocketReceiver extends BroadcastReceiver {

	final InKtvLoginActivity activity;

	public LoginSocketReceiver(InKtvLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("InKtvLoginActivity", " this is the LoginSocketBroadcastReceiver...,but is never used...");

	}

}
