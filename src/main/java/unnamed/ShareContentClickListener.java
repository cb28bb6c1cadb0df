/*
 * On click, sends content through the fragment with argument 0 and then dismisses the share popup.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.fragment.PlayingFragment;

public class ShareContentClickListener implements View.OnClickListener {
    final PlayingFragment fragment;

    public ShareContentClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendContent(0);
        // The share window must not be null here, because it is dismissed without a check.
        PlayingFragment.getShareWindow(fragment).dismiss();

    }
};
