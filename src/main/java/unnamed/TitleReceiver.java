/*
 * Updates MainActivity's title bar from a broadcast carrying a title and a tag. An empty tag shows
 * the menu toggle with the new title. Any other tag shows the menu button instead and wires it to
 * a TitleBackClickListener, which later restores the toggle layout with this title.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.utils.LogUtil;

public class TitleReceiver extends BroadcastReceiver {
	
	final MainActivity activity;

	private TitleReceiver(MainActivity activity) {
	
		this.activity = activity;
	}

	/**
	 * The second argument is not used; this only delegates to the private constructor.
	 */
	public TitleReceiver(MainActivity activity, TitleReceiver receiver) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String ftitle=intent.getStringExtra("titleaname");
		String fagee=intent.getStringExtra("tag");
		LogUtil.i("MainActivity", "InnerReceiver titleaname"+ftitle);
		// "".equals is false for null, so a missing tag takes the menu-button branch.
		if("".equals(fagee)){
			MainActivity.getMenuToggleButton(activity).setVisibility(View.VISIBLE);
			MainActivity.getMenuButton(activity).setVisibility(View.GONE);
			MainActivity.getTitleView(activity).setText(ftitle);
		}else {
			MainActivity.getTitleView(activity).setText(ftitle);
			MainActivity.getMenuButton(activity).setVisibility(View.VISIBLE);
			MainActivity.getMenuToggleButton(activity).setVisibility(View.GONE);
			// A new listener replaces the previous one each time, so the button restores the most
			// recent title.
			MainActivity.getMenuButton(activity).setOnClickListener(new TitleBackClickListener(this, ftitle));
		}
	

	}


	

}
