/*
 * Opens the share-to-friend screen for the fragment's current voice, passed as the currentVoice
 * extra, with a push-up animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.fragment.PlayingFragment;

public class PlayingShareToFriendClickListener implements View.OnClickListener {
    final PlayingFragment fragment;

    public PlayingShareToFriendClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PlayingFragment.getContext(fragment), ShareSongToKFriendActivity.class);
        intent.putExtra("currentVoice", PlayingFragment.getVoice(fragment));
        fragment.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to that transition.
        fragment.getActivity().overridePendingTransition(
                R.anim.push_up_in, R.anim.push_up_out);
    }
}
