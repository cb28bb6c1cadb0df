/*
 * Closes the ShengMing screen when clicked, then overrides the pending transition right after
 * finish so the hide animations play.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.ShengMingActivity;

public class ShengMingCloseListener implements View.OnClickListener {

	final ShengMingActivity activity;
	
	public ShengMingCloseListener(ShengMingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
	}

}
