/*
 * Closes the outlets history screen when clicked, then overrides the pending transition right
 * after finish so the hide animations play on exit.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.OutletsHistoryActivity;

public class OutletsHistoryCloseListener implements View.OnClickListener {

	final OutletsHistoryActivity activity;
	
	public OutletsHistoryCloseListener(OutletsHistoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
	}

}
