/*
 * Completes Sina Weibo OAuth for the voice detail screen. On success it parses the token from the
 * returned Bundle into the activity. If the session is valid, it saves the token with
 * AccessTokenKeeper, shows a success toast and opens ShareSongWeiBoActivity with the same extras
 * WeiboLoginClickListener sends when it already holds a valid token. An invalid token, a
 * cancellation or an SDK exception each ends in a long toast, and nothing is opened.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.AccessTokenKeeper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaAuthListener implements WeiboAuthListener {
	final VoiceDetailActivity activity;
	
	SinaAuthListener(VoiceDetailActivity activity){
		this.activity = activity;
	}
    
    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
    	VoiceDetailActivity.setAccessToken(activity, Oauth2AccessToken.parseAccessToken(values));
        // onComplete can deliver a Bundle whose token is not valid, so validity is checked before
        // anything is saved or opened.
        if (VoiceDetailActivity.getAccessToken(activity).isSessionValid()) {
        	LogUtil.i("VoiceDetailActivity", "mAccessToken: session valid");
        	
            // 保存 Token
        	AccessTokenKeeper.writeAccessToken(activity, VoiceDetailActivity.getAccessToken(activity));
            Toast.makeText(activity, 
                    activity.getResources().getString(R.string.weibosdk_demo_toast_auth_success), Toast.LENGTH_SHORT).show();
            
            
            Intent intent = new Intent(activity, ShareSongWeiBoActivity.class);
            intent.putExtra("pic_url", VoiceDetailActivity.getHeadPhotoUrl(activity));
		    intent.putExtra("musicUrl", VoiceDetailActivity.getVoiceUrl(activity));
		    intent.putExtra("music_title", VoiceDetailActivity.getSongName(activity));
			intent.putExtra("music_author", VoiceDetailActivity.getSingerName(activity));
		    // The literal "1" for "who" is the same value WeiboLoginClickListener sends.
		    intent.putExtra("who", "1");
		    intent.putExtra("currentVoice", VoiceDetailActivity.getCurrentVoice(activity));
		    activity.startActivity(intent);
        } else {
            // If the Bundle carries a non-empty "code" value, it is appended on a new line to the
            // failure toast.
            String code = values.getString("code");
            String message = activity.getResources().getString(R.string.weibosdk_demo_toast_auth_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, 
                activity.getResources().getString(R.string.weibosdk_demo_toast_auth_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity, 
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
