/*
 * Opens ShareSongToKFriendActivity with the current voice in the "currentVoice" extra, using a
 * custom pair of enter and exit animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;

public class ShareToFriendClickListener implements View.OnClickListener {
	final VoiceDetailActivity activity;
	
	public ShareToFriendClickListener(VoiceDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The intent is built with the application context but started through the activity, so no
		// new-task flag is needed.
		Intent intent = new Intent(activity.getApplicationContext(), ShareSongToKFriendActivity.class);
		intent.putExtra("currentVoice", VoiceDetailActivity.getCurrentVoice(activity));
	    activity.startActivity(intent);
	    // overridePendingTransition has to come right after startActivity so that it applies to
	    // this transition.
	    activity.overridePendingTransition(R.anim.readbg_up_to_down_in,R.anim.start2_down_to_top);
		
		
	}
}
