/*
 * Resets a password in the background and returns the outcome to the calling screen, which then
 * closes with the hide animations.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.activity.NewPasswordActivity;

public class ResetPasswordTask extends AsyncTask<String, Integer, Object> {

	final NewPasswordActivity activity;
	boolean succeeded = false;
	
	public ResetPasswordTask(NewPasswordActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return this.resetPassword(params);
	}
	
	/**
	 * 重置密码
	 */
	protected Object resetPassword(String... params) {
		// Expects at least three params in the order mobile, password, check code.
		String mobile = params[0];
        String password = params[1];
        String checkcode = params[2];
        
        try {
        	this.succeeded = activity.api.resetPassword(mobile, password, checkcode);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Intent it = new Intent();
		// RESULT_OK is set in every case, so callers must read the "result" boolean. It stays
		// false if the API call threw.
		it.putExtra("result", this.succeeded);
		activity.setResult(Activity.RESULT_OK, it);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in,R.anim.inktv_mysonglist_anim_hide_out);
	}
}
