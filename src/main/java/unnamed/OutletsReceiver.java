/*
 * Handles a broadcast carrying an Outlets object: it shows the outlets name in MainActivity's left
 * menu entry and passes the object to the outlets fragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.Outlets;

public class OutletsReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public OutletsReceiver(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The sender must put a serializable Outlets under the "outlets" key, because it is cast
		// and used without a check.
		Outlets outlets = (Outlets) intent.getSerializableExtra("outlets");
		MainActivity.getMenuLeftFragment(this.activity).updateMenuName(
				MenuAction.OUTLETS, outlets.getOutletsName());
		MainActivity.getOutletsFragment(this.activity).setCurrentOutlets(outlets);
	}
}
