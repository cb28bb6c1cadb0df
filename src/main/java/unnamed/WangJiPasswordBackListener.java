package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.WangJiPasswordActivity;

/**
 * Set on the back button of the password recovery screen: it closes the screen.
 */
public class WangJiPasswordBackListener implements View.OnClickListener {

	final WangJiPasswordActivity activity;
	
	public WangJiPasswordBackListener(WangJiPasswordActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Closes the screen with the same exit transition pair the other close listeners use.
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
	}

}
