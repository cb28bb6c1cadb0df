/*
 * Receives player broadcasts that carry a serialized MusicPlayer and updates the friend feed
 * fragment's playback display. While the playing row is on screen, it passes the current position
 * and duration to the adapter's seek bar refresh. When the status reports completion, it resets
 * the fragment's seek bar.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.fragment.KFriendActionFragment;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Voice;

public class MusicPlayerReceiver extends BroadcastReceiver {

    final KFriendActionFragment fragment;

    public MusicPlayerReceiver(KFriendActionFragment kFriendActionFragment) {
        fragment = kFriendActionFragment;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        int action = i.getIntExtra("action", -1);
        MusicPlayer player = (MusicPlayer) i.getSerializableExtra("player");
        int bufferProgress = i.getIntExtra("SecondaryProgress", 1);
        Voice currentVoice = (Voice) i
                .getSerializableExtra("voice");
        // The playing flag is the one the scroll listener sets when the last-played row is
        // visible.
        if (KFriendActionFragment.isPlaying(fragment)) {
            KFriendActionFragment.getAdapter(fragment).refeshSeekbar(player.getCurrentPostion(),
                    player.getDuration());
        }
        // play status 4: playback completed
        if (player.getPlayStatus() == 4 && KFriendActionFragment.getSeekBar(fragment) != null) {
            // Setting -1 sends the completed track's seek bar back to its minimum.
            KFriendActionFragment.getSeekBar(fragment).setProgress(-1);

        }
    }
}
