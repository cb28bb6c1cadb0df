/*
 * Lists voice entries by song name and nick name using the unshared-row layout. Apart from that
 * layout and its holder type, it binds rows the same way as the sharing adapter, with recycled
 * rows keeping a VoiceUnSharingViewHolder in their tag.
 */
package cn.com.torvania.network.adapter;

import cn.com.torvania.network.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvania.network.vo.Voice;

import java.util.ArrayList;

import unnamed.VoiceUnSharingViewHolder;

public class VoiceUnSharingAdapter extends BaseAdapter {
	
	
	private Context context;
	/**
	 * Must be non-null, because getCount reads its size without a check.
	 */
	private ArrayList<Voice> voices;
	private LayoutInflater inflater;
	
	public VoiceUnSharingAdapter(Context context,ArrayList<Voice> voices){
		this.context=context;
		this.voices=voices;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return voices.size();
	}

	@Override
	public Object getItem(int position) {
		return voices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceUnSharingViewHolder voiceUnSharingViewHolder;
		// The holder is built once per inflated row; later binds reuse it and only replace the two
		// texts.
		if(convertView==null){
			voiceUnSharingViewHolder=new VoiceUnSharingViewHolder(this);
			convertView=inflater.inflate(R.layout.item_listview_voice_unshare, null);
			voiceUnSharingViewHolder.title=(TextView)convertView.findViewById(R.id.textView_voice_songName);
			voiceUnSharingViewHolder.subtitle=(TextView)convertView.findViewById(R.id.textView_voice_nickName);
			convertView.setTag(voiceUnSharingViewHolder);
		}else{
			voiceUnSharingViewHolder=(VoiceUnSharingViewHolder)convertView.getTag();
		}
		Voice voice=voices.get(position);
		voiceUnSharingViewHolder.title.setText(voice.getSongName());
		voiceUnSharingViewHolder.subtitle.setText(voice.getNickName());
		return convertView;
	}

}
