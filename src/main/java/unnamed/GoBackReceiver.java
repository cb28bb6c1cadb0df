/*
 * Broadcast receiver that, for the set-go-back action only, pops the back stack entry named
 * remove1 from the tab manager of the song-list fragment's parent fragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.fragment.CommonSongListFragment;
import cn.com.torvania.network.fragment.FragmentTabMenu;

public class GoBackReceiver extends BroadcastReceiver{
	final CommonSongListFragment fragment;

	private GoBackReceiver(CommonSongListFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * The second argument is ignored; this constructor only delegates to the private one.
	 */
	public GoBackReceiver(CommonSongListFragment fragment, GoBackReceiver ignored){
		this(fragment);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("cn.maiba.changeTitle.setgoback".equals(action)) {
			// The cast throws ClassCastException unless the parent fragment is a FragmentTabMenu.
			FragmentTabMenu player =
					(FragmentTabMenu) fragment.getParentFragment();
			player.getmTabManager()
					.popBackStack("remove1");

		}
	}

}
