/*
 * Click handler that calls the activity's sendContent with mode 1; the share popup's confirm
 * button uses mode 0.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.VoiceDetailActivity;

public class SendContentClickListener implements View.OnClickListener {
	final VoiceDetailActivity activity;
	
	public SendContentClickListener(VoiceDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.sendContent(1);
		
	}
}
