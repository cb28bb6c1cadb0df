/*
 * Click handler that makes the activity send content with mode 0 and then dismisses the activity's
 * share popup.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.VoiceDetailActivity;

public class ConfirmSendClickListener implements View.OnClickListener {
	final VoiceDetailActivity activity;
	
	public ConfirmSendClickListener(VoiceDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.sendContent(0);
		VoiceDetailActivity.getSharePopup(activity).dismiss();
	}
}
