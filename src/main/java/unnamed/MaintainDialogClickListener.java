/*
 * Dismisses the given MaintainDailog when clicked; the stored MainActivity is not used by the
 * click.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.MaintainDailog;

public class MaintainDialogClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final MaintainDailog dialog;
	public MaintainDialogClickListener(MainActivity activity,MaintainDailog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

}
