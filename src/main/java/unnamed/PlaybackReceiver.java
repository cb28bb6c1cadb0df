/*
 * Keeps the playing screen in step with broadcasts that carry an int "action", a MusicPlayer and
 * the current Voice. Every broadcast replaces the fragment's player and voice. The first one
 * handled while the photo-playing flag is false also sets the progress maximum, starts
 * VoiceDetailTask for the voice and sets the flag, so that block runs once. The play button icon
 * follows the player's status, and the progress bar is set according to the action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Voice;

public class PlaybackReceiver extends BroadcastReceiver {
    final PlayingFragment fragment;

    public PlaybackReceiver(PlayingFragment fragment) {
        this.fragment = fragment;
    
    }

    public void onReceive(Context context, Intent intent)
    {
        // The default is -1 when the extra is missing, and -1 matches neither case of the switch
        // below.
        int action = intent.getIntExtra("action", -1);
        PlayingFragment.setMusicPlayer(fragment,(MusicPlayer)intent.getSerializableExtra("player"));
        PlayingFragment.setCurrentVoice(fragment,(Voice)intent.getSerializableExtra("voice"));
        if(!PlayingFragment.isPhotoPlaying(fragment))
        {
            PlayingFragment.getProgressBar(fragment).setMax(PlayingFragment.getMusicPlayer(fragment).getDuration());
            if(PlayingFragment.getCurrentVoice(fragment) != null)
                (new VoiceDetailTask(fragment)).execute(new String[] {
                    PlayingFragment.getCurrentVoice(fragment).getId()
                });
            PlayingFragment.setPhotoPlaying(fragment, true);
        }
        // Status 2 shows the pause icon; every other status shows the play icon.
        if(PlayingFragment.getMusicPlayer(fragment).getPlayStatus() == 2)
            PlayingFragment.getPlayButton(fragment).setBackgroundResource(R.drawable.pause_selector);
        else
            PlayingFragment.getPlayButton(fragment).setBackgroundResource(R.drawable.play_selector);
        if(PlayingFragment.getMusicPlayer(fragment).getPlayStatus() == 4)
        {
             // For status 4 the progress is set to -1, which ProgressBar clamps to 0, and the
             // action is not looked at.
             PlayingFragment.getProgressBar(fragment).setProgress(-1);
          
        } else
        {
            switch(action)
            {
            // Action 1 sets the maximum from the duration again as well as the position.
            case 1:
                PlayingFragment.getProgressBar(fragment).setMax(PlayingFragment.getMusicPlayer(fragment).getDuration());
                PlayingFragment.getProgressBar(fragment).setProgress(PlayingFragment.getMusicPlayer(fragment).getCurrentPostion());
                break;

            // Action 2 updates only the position and binds the current voice to the views again.
            case 2:
                PlayingFragment.getProgressBar(fragment).setProgress(PlayingFragment.getMusicPlayer(fragment).getCurrentPostion());
                if(PlayingFragment.getCurrentVoice(fragment) != null)
                    PlayingFragment.bindVoice(fragment, PlayingFragment.getCurrentVoice(fragment));
                break;
            }
            
        }
    }
  
}
