/*
 * Listens for broadcasts and, on the one action string it checks, pops the "remove" entry off the
 * parent tab menu's back stack; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.fragment.FragmentTabMenu;

public class SearchSongBackReceiver extends BroadcastReceiver {
	final FragmentSearchSong song;

	private SearchSongBackReceiver(FragmentSearchSong song) {
		this.song = song;
	}

	/**
	 * The second argument is ignored; this just delegates to the private constructor.
	 */
	public SearchSongBackReceiver(FragmentSearchSong song, SearchSongBackReceiver receiver) {
		this(song);
	}

	//广播接收动作
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();//动作，行为，意图
		// Casts the parent fragment to `FragmentTabMenu`, so this receiver expects to sit inside
		// one.
		if ("cn.maiba.changeTitle.setgoback".equals(action)) {
			((FragmentTabMenu) song.getParentFragment()).getmTabManager().popBackStack("remove");
		}
	}
}
