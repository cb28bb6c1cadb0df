package unnamed;

import android.widget.Toast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.readActivity;

import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Reply of the Tencent Weibo re-post: a toast, then the share screen closes.
 */
public class ReAddCallback implements HttpCallback {
	final readActivity activity;

	public ReAddCallback(readActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object object) {
		// A null reply means the request failed.
		if (object != null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.share_weibo_success), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.share_weibo_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
