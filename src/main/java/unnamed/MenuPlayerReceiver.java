package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.fragment.FragmentMenuLeft;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Voice;

/**
 * Receives player broadcasts and copies the serialized "player" and "voice" extras into the menu
 * fragment. It then sets the fragment's playing flag from the player's status.
 */
public class MenuPlayerReceiver extends BroadcastReceiver {
	
	final FragmentMenuLeft left;
	public MenuPlayerReceiver(FragmentMenuLeft left)
	{
		this.left = left;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {

		// Read but not used further in this method.
		int action = intent.getIntExtra("action", -1);//传入进来的参数
		FragmentMenuLeft.setMusicPlayer(left, (MusicPlayer)intent.getSerializableExtra("player"));
		FragmentMenuLeft.setVoice(left, ((Voice)intent.getSerializableExtra("voice")));
		// Only a play status of 2 sets playing to true; any other status clears it. The intent
		// must carry a "player" extra, since its status is read right away.
		if (FragmentMenuLeft.getMusicPlayer(left).getPlayStatus() == 2) {
			FragmentMenuLeft.setPlaying(left, true);
		} else {
			FragmentMenuLeft.setPlaying(left, false);
		}
	}
}
