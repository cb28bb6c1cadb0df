/*
 * Implements the Weibo SDK download listener's cancel callback by showing a short toast of
 * string_00e4 on the share screen.
 */
package unnamed;

import android.widget.Toast;

import cn.com.torvania.network.activity.ShareSongWeiBoActivity;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

public class WeiboDownloadListener implements IWeiboDownloadListener {

	final ShareSongWeiBoActivity activity;
	
	public WeiboDownloadListener(ShareSongWeiBoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(this.activity,this.activity.getResources().getString(R.string.string_00e4), Toast.LENGTH_SHORT).show();  
		
	}

}
