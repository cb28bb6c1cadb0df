/*
 * Forwards a click to the new-password screen's static submit method, passing the screen this
 * listener was built with.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.NewPasswordActivity;

public class NewPasswordSubmitListener implements View.OnClickListener {
	final NewPasswordActivity activity;
	
	public NewPasswordSubmitListener(NewPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		NewPasswordActivity.submit(this.activity);
	}

}
