/*
 * Refreshes UserHomeActivity's user from the server in the background, then rebuilds the views.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.AppException;

public class UserInfoLoadTask extends AsyncTask<Object, Object, Object>{
	
final UserHomeActivity activity;
	
	public UserInfoLoadTask(UserHomeActivity activity) {
		
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		try {
			// With no user set nothing is requested; a failed request is only printed, and the old
			// user stays in place.
			if(UserHomeActivity.getUser(this.activity) != null) {
				UserHomeActivity.setUser(this.activity, this.activity.api.getUserInfo(UserHomeActivity.getUser(this.activity).getId()));
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		
		// initViews runs in every case, so the screen is drawn from whichever user the activity
		// holds.
		this.activity.initViews();
		super.onPostExecute(result);
	}

}
