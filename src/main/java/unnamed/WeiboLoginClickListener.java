/*
 * Starts Sina Weibo sharing for the current voice. Each click builds a new WeiboAuth and
 * SsoHandler on the activity and loads any saved token through AccessTokenKeeper. With a valid
 * session it opens ShareSongWeiBoActivity directly. Otherwise it runs SSO authorization with
 * SinaAuthListener, which opens the same screen once it obtains a valid token.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.vo.AccessTokenKeeper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboLoginClickListener implements View.OnClickListener {
	final VoiceDetailActivity activity;
	
	public WeiboLoginClickListener(VoiceDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The third argument is the comma-separated list of permission scopes requested from the
		// user.
		VoiceDetailActivity.setWeiboAuth(activity, new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "http://www.sina.com.cn",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
		VoiceDetailActivity.setSsoHandler(activity, new SsoHandler(activity, VoiceDetailActivity.getWeiboAuth(activity)));
		VoiceDetailActivity.setAccessToken(activity, AccessTokenKeeper.readAccessToken(activity));
		if (VoiceDetailActivity.getAccessToken(activity).isSessionValid()) {
			Intent intent = new Intent(activity, ShareSongWeiBoActivity.class);
			intent.putExtra("pic_url", VoiceDetailActivity.getHeadPhotoUrl(activity));
			intent.putExtra("musicUrl", VoiceDetailActivity.getVoiceUrl(activity));
			intent.putExtra("music_title", VoiceDetailActivity.getSongName(activity));
			intent.putExtra("music_author", VoiceDetailActivity.getSingerName(activity));
			// These extras match the ones SinaAuthListener sends, so ShareSongWeiBoActivity gets
			// the same input on either path.
			intent.putExtra("who", "1");
			intent.putExtra("currentVoice", VoiceDetailActivity.getCurrentVoice(activity));
			activity.startActivity(intent);
		}else{
			VoiceDetailActivity.getSsoHandler(activity).authorize(new SinaAuthListener(activity));
		}
	}
}
