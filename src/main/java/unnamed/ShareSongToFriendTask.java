/*
 * Shares the screen's voice with a message through the API's sheraVoice call, passing "5" as the
 * third argument, and reports the outcome on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

public class ShareSongToFriendTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Set by doInBackground and read in onPostExecute, whose own parameter is always null. It
	 * stays null when the call throws.
	 */
	JsonResult result;
	final ShareSongToKFriendActivity activity;
	
	public ShareSongToFriendTask(ShareSongToKFriendActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			result = this.activity.api.sheraVoice(ShareSongToKFriendActivity.getVoice(this.activity).getId(), ShareSongToKFriendActivity.getMessage(this.activity),"5");
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Status 0 shows the success text and closes the screen. Status 17 and any other status
		// show their own messages and keep the screen open; a failed call shows the general message.
		if(this.result != null && this.result.getStatus()==0){
			ToastUtils.showShot(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.string_00ad));
			activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_show_in, R.anim.inktv_mysonglist_anim_show_out);
			activity.finish();
		}
		else if(this.result != null && this.result.getStatus()==17){
			ToastUtils.showShot(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.string_00af));
		}
		else{
			ToastUtils.showShot(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.string_00b0));
		}
		super.onPostExecute(result);
	}

	
}
