/*
 * Shows each news feed entry as three texts: the share time, formatted with a pattern from
 * resources and partly styled; a label chosen by the operation type; and the song name. Rows are
 * recycled through a ThreeTextViewHolder kept in the view's tag.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.NewsFeed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.ThreeTextViewHolder;

public class UserHomeNewsfeedAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Context context;
	private ArrayList<NewsFeed> newsFeeds;
	private LayoutInflater inflater;
	
	public UserHomeNewsfeedAdapter(Context context, ArrayList<NewsFeed> list){
		this.context = context;
		this.newsFeeds = list;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		return newsFeeds.size();
	}

	/**
	 * Narrowed to return NewsFeed, so getView reads items without a cast.
	 */
	@Override
	public NewsFeed getItem(int position) {
		return newsFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeTextViewHolder viewHolder=null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_home_voice, null);
			viewHolder = new ThreeTextViewHolder();
			viewHolder.textOne = (TextView) convertView.findViewById(R.id.text_one);
			viewHolder.textTwo = (TextView) convertView.findViewById(R.id.text_two);
			viewHolder.textThree = (TextView) convertView.findViewById(R.id.text_three);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThreeTextViewHolder) convertView.getTag();
		}
		
		NewsFeed newsFeed = getItem(position);
		String time = new SimpleDateFormat(this.context.getResources().getString(R.string.string_00f6)).format(newsFeed.getShareTime());
		SpannableString ss = new SpannableString(time);
		// The span indices are fixed, so the formatted time must be at least 10 characters long or
		// setSpan throws. Example: a 10-character time gets characters 0 and 1 drawn at 24 dip
		// (the true flag selects dip) and characters 5 to 9 in gray.
		ss.setSpan(new AbsoluteSizeSpan(24, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.textOne.setText(ss);
		
		// Only the operation type "3" selects the first label; any other value, null included,
		// gets the second.
		if("3".equals(newsFeed.getOperationType())){
			viewHolder.textTwo.setText(context.getResources().getString(R.string.string_00e6));
		} else {
			viewHolder.textTwo.setText(context.getResources().getString(R.string.string_00e5));
		}
		viewHolder.textThree.setText(newsFeed.getSongName());
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

}
