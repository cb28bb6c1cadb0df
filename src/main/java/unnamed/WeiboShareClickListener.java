/*
 * Shares the current voice through Tencent Weibo. It reads the SDK's APP_KEY and APP_KEY_SEC
 * config and the stored ACCESS_TOKEN. With no token it calls the activity's auth with the key
 * pair. Otherwise it opens readActivity with the song URL, picture URL, title, author and current
 * voice.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.activity.readActivity;

import com.tencent.weibo.sdk.android.api.util.Util;

public class WeiboShareClickListener implements View.OnClickListener {
	private String accessToken;
	final VoiceDetailActivity activity;
	
	public WeiboShareClickListener(VoiceDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// APP_KEY must parse as a long, or Long.valueOf throws NumberFormatException; this happens
		// on both paths, including when a token already exists.
		final long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		final String appkey = Util.getConfig().getProperty("APP_KEY_SEC");
		accessToken = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
		if(accessToken == null || "".equals(accessToken)){
		    activity.auth(appid, appkey);
		}else{
			Intent intent = new Intent(activity, readActivity.class);
		    Bundle bundle=new Bundle();
		    bundle.putString("music_url", VoiceDetailActivity.getVoiceUrl(activity));
		    bundle.putString("pic_url", VoiceDetailActivity.getHeadPhotoUrl(activity));
		    bundle.putString("music_title", VoiceDetailActivity.getSongName(activity));
			bundle.putString("music_author", VoiceDetailActivity.getSingerName(activity));
		    intent.putExtra("currentVoice", VoiceDetailActivity.getCurrentVoice(activity));
		    intent.putExtras(bundle);
		    activity.startActivity(intent);
		}
	}
}
