/*
 * When run, opens MainActivity and finishes the start screen.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.StartActivity;

public class OpenMainRunnable implements Runnable {

	final StartActivity activity;

	public OpenMainRunnable(StartActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		this.activity.startActivity(new Intent().setClass(this.activity, MainActivity.class));
		// Finishing after the launch removes StartActivity from the back stack, so Back from
		// MainActivity does not return to it.
		this.activity.finish();
	}

}
