/*
 * When the view is clicked, sends the share content through the fragment with argument 1, where
 * ShareContentClickListener passes 0.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.fragment.PlayingFragment;

public class SendContentOneListener implements View.OnClickListener {
    final PlayingFragment fragment;

    public SendContentOneListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 发送分享数据
        fragment.sendContent(1);

    }
}
