/*
 * Closes VoiceDetailActivity's share popup on any touch while it is showing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.com.torvania.network.activity.VoiceDetailActivity;

// 弹出框失去焦点隐藏
public class PopupDismissTouchListener implements View.OnTouchListener {
	
	final VoiceDetailActivity activity;

	public PopupDismissTouchListener(VoiceDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (VoiceDetailActivity.getSharePopup(this.activity) != null
				&& VoiceDetailActivity.getSharePopup(this.activity).isShowing()) {
			VoiceDetailActivity.getSharePopup(this.activity).dismiss();
			// Clearing the reference after dismissing lets the activity tell that no popup is
			// open.
			VoiceDetailActivity.setSharePopup(this.activity, null);

		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}

}
