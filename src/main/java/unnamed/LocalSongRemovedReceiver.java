/*
 * Removes the song carried in a broadcast's "song" extra from LocalSongListActivtity's list, then
 * refreshes the cursor adapter when it exists.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.LocalSongListActivtity;
import cn.com.torvania.network.vo.Song;

public class LocalSongRemovedReceiver extends BroadcastReceiver {

	final LocalSongListActivtity activity;

	public LocalSongRemovedReceiver(LocalSongListActivtity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Song songRemoved = (Song) intent.getExtras().getSerializable("song");
		// contains and remove both rely on Song.equals, so whether the extra matches a listed
		// entry depends on that method; remove drops only the first match.
		if(LocalSongListActivtity.getSongs(activity).contains(songRemoved)) {
			LocalSongListActivtity.getSongs(activity).remove(songRemoved);
		}
		if(activity.cursorAdapter != null) {
			activity.cursorAdapter.notifyDataSetChanged();
		}
	}
}
