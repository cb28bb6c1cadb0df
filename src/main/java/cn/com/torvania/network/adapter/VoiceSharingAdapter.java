/*
 * Shows each voice entry as a row with its song name and nick name. The sharing row layout is
 * inflated only when no view is recycled, and the two TextViews are kept in a
 * VoiceSharingViewHolder stored as the view's tag.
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

import unnamed.VoiceSharingViewHolder;

public class VoiceSharingAdapter extends BaseAdapter{

	/**
	 * Must be non-null, because getCount reads its size without a check.
	 */
	private ArrayList<Voice> voices;
	private Context context;
	private LayoutInflater inflater;
	
	public VoiceSharingAdapter(Context context,ArrayList<Voice> voices){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceSharingViewHolder voiceSharingViewHolder;
		// Views are looked up only for a new row; a recycled row already carries the holder, so
		// only the texts are rewritten below.
		if(convertView==null){
			voiceSharingViewHolder=new VoiceSharingViewHolder(this);
			convertView=inflater.inflate(R.layout.item_listview_voice_share, null);
			voiceSharingViewHolder.title=(TextView)convertView.findViewById(R.id.textView_voice_songName);
			voiceSharingViewHolder.subtitle=(TextView)convertView.findViewById(R.id.textView_voice_nickName);
			convertView.setTag(voiceSharingViewHolder);
		}else{
			voiceSharingViewHolder=(VoiceSharingViewHolder)convertView.getTag();
		}
		Voice voice=voices.get(position);
		voiceSharingViewHolder.title.setText(voice.getSongName());
		voiceSharingViewHolder.subtitle.setText(voice.getNickName());
		return convertView;
	}

}
