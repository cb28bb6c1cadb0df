/*
 * Turns Weibo share messages into UI feedback. What 1 closes the screen with the hide animations
 * and toasts string_00ad, 2 toasts string_00e8, and 20019 toasts string_00e9. Other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.torvania.network.activity.ShareSongWeiBoActivity;

public class ShareSongWeiBoHandler extends Handler {

	final ShareSongWeiBoActivity activity;
	
	public ShareSongWeiBoHandler(ShareSongWeiBoActivity activity) {
		// The no-argument Handler binds to the constructing thread's Looper, so it must be built
		// on a thread that has one.
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in,R.anim.inktv_mysonglist_anim_hide_out);
			Toast.makeText(this.activity,this.activity.getResources().getString(R.string.string_00ad),Toast.LENGTH_SHORT).show();
		}
		else if(msg.what == 2 ){
			Toast.makeText(this.activity,this.activity.getResources().getString(R.string.string_00e8),Toast.LENGTH_SHORT).show();
		}
		else if(msg.what == 20019){
			Toast.makeText(this.activity,this.activity.getResources().getString(R.string.string_00e9),Toast.LENGTH_SHORT).show();
		}
	}
}
