/*
 * Starts a Sina Weibo share of the fragment's current song. Each click builds a new WeiboAuth and
 * SsoHandler on the fragment and reloads the saved access token. With a valid session it goes
 * straight to the share activity with the song's photo, audio, title, singer and voice. Otherwise
 * it runs SSO authorization, and WeiboAuthCallback opens the same activity once that succeeds.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.AccessTokenKeeper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class PlayingWeiboShareClickListener implements View.OnClickListener {
    final PlayingFragment fragment;

    public PlayingWeiboShareClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PlayingFragment.getContext(fragment), ShareSongWeiBoActivity.class);

        // 创建微博实例
        PlayingFragment.setWeiboAuth(fragment, new WeiboAuth(PlayingFragment.getContext(fragment), "YOUR_WEIBO_APP_KEY", "http://www.sina.com.cn",
                "email,"
                        +
                        "direct_messages_read,direct_messages_write,friendships_groups_read," +
                        "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
                        "invitation_write"));
        PlayingFragment.setSsoHandler(fragment, new SsoHandler(fragment.getActivity(), PlayingFragment.getWeiboAuth(fragment)));
        // 读取上次已保存好的 AccessToken 等信息
        PlayingFragment.setAccessToken(fragment, AccessTokenKeeper.readAccessToken(PlayingFragment.getContext(fragment)));
        if (PlayingFragment.getAccessToken(fragment).isSessionValid()) {
            // This replaces the intent built at the start of the method, so only this one carries
            // the extras.
            intent = new Intent(PlayingFragment.getContext(fragment), ShareSongWeiBoActivity.class);
            intent.putExtra("pic_url", PlayingFragment.getHeadPhotoUrl(fragment));
            intent.putExtra("musicUrl", PlayingFragment.getVoiceUrl(fragment));
            intent.putExtra("music_title", PlayingFragment.getSongName(fragment)); //歌名
            intent.putExtra("music_author", PlayingFragment.getSingerName(fragment));//歌手名称
            // who is "1" here and in WeiboAuthCallback, so both paths open the share activity with
            // the same marker.
            intent.putExtra("who", "1");
            intent.putExtra("currentVoice", PlayingFragment.getVoice(fragment));
            fragment.startActivity(intent);
        } else {
            // Authorization finishes later, so in this case the share activity is opened by the
            // callback, not here.
            PlayingFragment.getSsoHandler(fragment).authorize(new WeiboAuthCallback(fragment));
        }
    }
}
