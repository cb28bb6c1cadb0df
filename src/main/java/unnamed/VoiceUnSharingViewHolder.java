/*
 * Caches the title and subtitle views of one row in the unshared-voice list, and keeps the adapter
 * that created it.
 */
package unnamed;

import android.widget.TextView;

import cn.com.torvania.network.adapter.VoiceUnSharingAdapter;

/**
 *  未共享声音item视图组件 
 */
public class VoiceUnSharingViewHolder {
	public TextView title;
	public TextView subtitle;
	
	final VoiceUnSharingAdapter adapter;
	
	public VoiceUnSharingViewHolder(VoiceUnSharingAdapter voiceUnSharingAdapter) {
		adapter = voiceUnSharingAdapter;
	}
}
