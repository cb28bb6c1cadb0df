/*
 * Caches the title and subtitle views of one shared-voice row, and keeps the adapter that created
 * the holder.
 */
package unnamed;

import android.widget.TextView;

import cn.com.torvania.network.adapter.VoiceSharingAdapter;

/**
 * 共享声音item视图组件
 *  
 */
public class VoiceSharingViewHolder {
	public TextView title;
	public TextView subtitle;

	final VoiceSharingAdapter adapter;
	
	public VoiceSharingViewHolder(VoiceSharingAdapter voiceSharingAdapter) {
		adapter = voiceSharingAdapter;
	}
}
