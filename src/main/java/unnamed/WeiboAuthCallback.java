/*
 * Receives the Sina Weibo OAuth result for the authorization started by
 * PlayingWeiboShareClickListener. A valid token is stored on the fragment and persisted, a success
 * toast is shown, and the share activity opens with the song's photo, audio, title, singer and
 * voice. An invalid token shows a failure toast that includes the returned code, if there is one.
 * Cancellation and SDK exceptions also end in a toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.AccessTokenKeeper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuthCallback implements WeiboAuthListener {

    final PlayingFragment fragment;

    WeiboAuthCallback(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Bundle values) {
        // The parsed token replaces the fragment's token before validity is checked, so an invalid
        // token is kept on the fragment as well.
        PlayingFragment.setAccessToken(fragment, Oauth2AccessToken.parseAccessToken(values));
        if (PlayingFragment.getAccessToken(fragment).isSessionValid()) {
            // 保存 Token
            LogUtil.i("PlayingFragment", "mAccessToken: session valid");
            // Persisting the token lets the next share click read a valid session and skip
            // authorization.
            AccessTokenKeeper.writeAccessToken(PlayingFragment.getContext(fragment), PlayingFragment.getAccessToken(fragment));
            Toast.makeText(PlayingFragment.getContext(fragment),
                    "成功", Toast.LENGTH_SHORT).show();
            //跳转
            Intent intent = new Intent(PlayingFragment.getContext(fragment), ShareSongWeiBoActivity.class);
            intent.putExtra("pic_url", PlayingFragment.getHeadPhotoUrl(fragment));
            intent.putExtra("musicUrl", PlayingFragment.getVoiceUrl(fragment));
            intent.putExtra("music_title", PlayingFragment.getSongName(fragment));
            intent.putExtra("music_author", PlayingFragment.getSingerName(fragment));
            intent.putExtra("currentVoice", PlayingFragment.getVoice(fragment));
            intent.putExtra("who", "1");
            fragment.startActivity(intent);

        } else {
            String code = values.getString("code");
            String message = "失败";
            // For example, code "abc" gives "失败" followed by a new line and "Obtained the code:
            // abc". A null or empty code leaves just "失败".
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(PlayingFragment.getContext(fragment), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(PlayingFragment.getContext(fragment), "失败",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(PlayingFragment.getContext(fragment),
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
    
}
