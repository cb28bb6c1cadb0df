/*
 * Starts a Tencent Weibo share of the fragment's current song. It reads the app key and secret
 * from the SDK config and the saved access token from shared persistence. With no token it asks
 * the fragment to authorize. Otherwise it opens readActivity with the song's audio, photo, title
 * and singer in a bundle and the voice as a separate extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.torvania.network.activity.readActivity;
import cn.com.torvania.network.fragment.PlayingFragment;

import com.tencent.weibo.sdk.android.api.util.Util;

public class TencentShareClickListener implements View.OnClickListener {

    final PlayingFragment fragment;
    private String accessToken;

    public TencentShareClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // APP_KEY must be numeric, or Long.valueOf throws NumberFormatException before the token
        // is checked.
        long appId = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
        String appKey = Util.getConfig().getProperty("APP_KEY_SEC");

        accessToken = Util.getSharePersistent(PlayingFragment.getContext(fragment), "ACCESS_TOKEN");
        // Null and empty both count as not signed in. The token's stored expiry is not checked
        // here.
        if (accessToken == null || "".equals(accessToken)) {
            //进行认证
            fragment.auth(appId, appKey);
        } else {
            Intent intent = new Intent(PlayingFragment.getContext(fragment), readActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("music_url", PlayingFragment.getVoiceUrl(fragment));
            bundle.putString("pic_url", PlayingFragment.getHeadPhotoUrl(fragment));
            bundle.putString("music_title", PlayingFragment.getSongName(fragment));
            bundle.putString("music_author", PlayingFragment.getSingerName(fragment));
            intent.putExtra("currentVoice", PlayingFragment.getVoice(fragment));
            // putExtras merges the bundle into the intent's extras next to currentVoice.
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }

    }
}
