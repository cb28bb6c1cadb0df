/*
 * Handles the outcomes of Tencent Weibo SSO. If the Weibo client is missing or its version does
 * not match, it opens the SDK's Authorize activity instead. On success it stores the token fields
 * through Util's shared persistent storage, where WeiboShareClickListener reads ACCESS_TOKEN to
 * decide whether to authorize again. Auth failures are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.VoiceDetailActivity;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

public class TencentAuthListener implements OnAuthListener {
	final VoiceDetailActivity activity;
	private final Context context;
	
	public TencentAuthListener(VoiceDetailActivity activity, Context context){
		this.activity = activity;
		this.context = context;
	}
	@Override
	public void onWeiBoNotInstalled() {
		Intent intent = new Intent(activity, Authorize.class);
        activity.startActivity(intent);
		
	}
	
	@Override
	public void onWeiboVersionMisMatch() {
		Intent intent = new Intent(activity, Authorize.class);
        activity.startActivity(intent);
		
	}

	@Override
	public void onAuthPassed(String name, WeiboToken token) {
		
		Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));	
		Util.saveSharePersistent(context, "OPEN_ID", token.openID);
		// No refresh token comes from this path, so REFRESH_TOKEN is stored as an empty string.
		Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));		
		// The authorization time is saved in whole seconds: 1700000000123 ms divided by 1000 gives
		// 1700000000.
		Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000l));
	}

	@Override
	public void onAuthFail(int result, String err) {
		
	}
}
