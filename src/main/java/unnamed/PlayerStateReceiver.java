/*
 * Applies player state broadcasts to the play screen's seek bar. Action 1 sets the bar's max to
 * the duration, and action 2 also sets progress to the current position. Any other action changes
 * neither.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.PlaySongActivity;
import cn.com.torvania.network.vo.MusicPlayer;

public class PlayerStateReceiver extends BroadcastReceiver {

	final PlaySongActivity activity;
	
	public PlayerStateReceiver(PlaySongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int action = intent.getIntExtra("action", -1);
		// This extra is read without a null check, so every broadcast must carry a "player" extra.
		MusicPlayer player = (MusicPlayer)intent.getSerializableExtra("player") ;        
		switch(action){
		case 1:
			PlaySongActivity.getSeekBar(this.activity).setMax(player.getDuration());
			break;
		case 2:
			PlaySongActivity.getSeekBar(this.activity).setMax(player.getDuration());
			PlaySongActivity.getSeekBar(this.activity).setProgress(player.getCurrentPostion()) ;
			break;	
		}
		if(player.getPlayStatus()==2){
		}
		else if(player.getPlayStatus() == 3){
		}else if(player.getPlayStatus() == 4){
			// ProgressBar clamps values below zero, so this puts the bar at its start.
			PlaySongActivity.getSeekBar(this.activity).setProgress(-1) ;
		}
	}

}
