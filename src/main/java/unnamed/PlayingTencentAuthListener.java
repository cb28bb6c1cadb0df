/*
 * Handles the Tencent Weibo SSO outcome for the playing fragment. When the client is missing or
 * its version does not match, it falls back to the SDK's Authorize activity. On success it stores
 * the token fields in shared persistence under fixed keys, and TencentShareClickListener later
 * reads ACCESS_TOKEN from there. A failure does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.fragment.PlayingFragment;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

public class PlayingTencentAuthListener implements OnAuthListener {

    /**
     * Used for persistence. Activities are launched with the fragment's context instead.
     */
    private final Context context;
    final PlayingFragment fragment;

    public PlayingTencentAuthListener(PlayingFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onWeiBoNotInstalled() {
        Intent i = new Intent(PlayingFragment.getContext(fragment), Authorize.class);
        fragment.startActivity(i);
    }

    @Override
    public void onWeiboVersionMisMatch() {
        Intent i = new Intent(PlayingFragment.getContext(fragment), Authorize.class);
        fragment.startActivity(i);
    }

    @Override
    public void onAuthFail(int error, String message) {
    }

    @Override
    public void onAuthPassed(String name, WeiboToken token) {
        Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
        Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
        Util.saveSharePersistent(context, "OPEN_ID", token.openID);
        // The refresh token is always stored as an empty string.
        Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
        Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
        // The authorization time is saved in whole seconds; for example, 12345678 ms is stored as
        // "12345".
        Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
    }

}
