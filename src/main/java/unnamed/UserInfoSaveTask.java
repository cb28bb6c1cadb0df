/*
 * Copies the edited profile from MySelfActivity into its user, sends it to the server in the
 * background, and closes the screen on success. doInBackground fills in sex, name and city, stores
 * the returned user on the activity and in the session, and returns Boolean.TRUE. On AppException
 * it shows the summary and returns null, so onPostExecute finishes the activity only on success.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import unnamed.R;
import cn.com.torvania.network.activity.MySelfActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;

public class UserInfoSaveTask extends AsyncTask<Object, Object, Object> {
	final MySelfActivity activity;

	public UserInfoSaveTask(MySelfActivity activity) {
		
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// Gender 2 maps to the woman string; any other value maps to man.
		if (MySelfActivity.getGender(this.activity) == 2) {
			MySelfActivity.getUser(this.activity).setSex(
					this.activity.getResources().getString(R.string.woman));
		} else {
			MySelfActivity.getUser(this.activity).setSex(
					this.activity.getResources().getString(R.string.man));
		}
		MySelfActivity.getUser(this.activity).setUserName(
				MySelfActivity.getUserNameView(this.activity).getText().toString());
		// If no city was chosen, the previous city code is kept.
		if (MySelfActivity.getCity(this.activity) != null) {
			MySelfActivity.getUser(this.activity).setCityCode(
					MySelfActivity.getCity(this.activity).getCityCode());
		}
		MySelfActivity.getUser(this.activity).setPassord(MySelfActivity.getUser(this.activity).getPassord());
		try {
			// The activity's user is replaced by the server's copy before the session update, so
			// the session stores what the server returned.
			MySelfActivity.setUser(this.activity, this.activity.api.modifyUserInfo(MySelfActivity.getUser(this.activity)));
			this.activity.session.updateUser(MySelfActivity.getUser(this.activity));
			LogUtil.i("MySelfActivity", "the user of has modified :"
					+ MySelfActivity.getUser(this.activity).toString());
			ToastUtils
					.showShot(
							this.activity.shineApp,
							this.activity.getApplicationContext().getResources()
									.getString(R.string.user_info_save_success));
			return Boolean.TRUE;
		} catch (AppException e) {
			e.printStackTrace();
			ToastUtils.showShot(this.activity.shineApp, e.getSummary());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		if (result != null) {
			this.activity.finish();
		}
		super.onPostExecute(result);
	}
}
