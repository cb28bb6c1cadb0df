/*
 * Dispatches clicks on VoiceDetailActivity's more-menu by view id. The title button opens the
 * menu. The complaint item closes it and submits a report through SubmitFeedbackTask with the
 * server_report string. The two reason items close it and open the maintain dialog, and cancel
 * only closes it.
 */
package unnamed;

import android.view.View;

import unnamed.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;

public class VoiceDetailClickListener implements View.OnClickListener {
	
	final VoiceDetailActivity activity;

	public VoiceDetailClickListener(VoiceDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 更多
		case R.id.vioce_detail_title_moblie:
			VoiceDetailActivity.showMoreMenu(this.activity);
			break;
		// 投诉
		case R.id.share_view_item_complaint_rl:
			// Each menu item dismisses the popup first, so the menu is closed before any request
			// or dialog starts.
			VoiceDetailActivity.getMoreMenuPopup(this.activity).dismiss();
			new SubmitFeedbackTask(this.activity).execute(this.activity.getResources().getString(R.string.server_report));
			break;
		case R.id.voicedetail_do_reson2:
			VoiceDetailActivity.getMoreMenuPopup(this.activity).dismiss();
			this.activity.getMaintainDailog(this.activity);
			break;
		case R.id.voicedetail_do_other:
			VoiceDetailActivity.getMoreMenuPopup(this.activity).dismiss();
			this.activity.getMaintainDailog(this.activity);
			break;
		case R.id.voicedetail_do_cancel:
			VoiceDetailActivity.getMoreMenuPopup(this.activity).dismiss();
			break;
		default:
			break;
		}
	}

}
