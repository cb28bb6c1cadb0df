/*
 * Renders comments as rows with an avatar, nickname, text and relative age. The avatar URL is the
 * wide-area base URL plus the comment's small head-photo path. The shared ImageLoader loads it
 * with options built once in the constructor. The age is recomputed on every bind from the current
 * clock and the comment time, then bucketed into minutes, hours or days.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.network.vo.Comment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.CommentViewHolder;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Comment> comments;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * Scratch value overwritten on each getView call; it holds the age in milliseconds of the row
	 * most recently bound.
	 */
	private Long timeDiff;
	
	public CommentAdapter(Context context, ArrayList<Comment> comments) {
		this.context = context;
		this.comments = comments;
		// default_head stands in while loading, for an empty URI and on failure; images are cached
		// on disk and in memory and decoded as RGB_565, 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_head)
			.showImageForEmptyUri(R.drawable.default_head)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnFail(R.drawable.default_head)
			.displayer(new SimpleBitmapDisplayer())
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.build();
		
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentViewHolder holder;
		View hView = convertView;
		
		// Recycled rows carry their CommentViewHolder in the tag, which is set only in the inflate
		// branch below.
		if (hView != null) {
			holder = (CommentViewHolder) hView.getTag();
		} else {
			hView = View.inflate(context, R.layout.item_voice_comment, null);
			holder = new CommentViewHolder();
			holder.avatar = (ImageView)hView.findViewById(R.id.image_item_avatar); 
			holder.content =
			(TextView)hView.findViewById(R.id.tv_item_info);
			holder.nickName =
			(TextView)hView.findViewById(R.id.tv_item_nickname);
			holder.time = (TextView)hView.findViewById(R.id.tv_item_time);
			hView.setTag(holder);
		}
		String iconPath = URLUtils.getWanBaseUrl() + comments.get(position).getUserHeadPhotoS();
		imageLoader.displayImage(iconPath, holder.avatar, displayOptions);
		holder.content.setText(comments.get(position).getContent());		
		holder.nickName.setText(comments.get(position).getNickName());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");  
		Date createTime = new Date(System.currentTimeMillis());
		
		// Age in milliseconds; a comment time in the future gives a negative value, which lands in
		// the first bucket.
		timeDiff = createTime.getTime() - comments.get(position).getCommentTime().getTime();
		// Integer division truncates each bucket: 150000 ms gives 2 with minute_ago, 7500000 gives
		// 2 with hour_ago, and 200000000 gives 2 with day_ago (200000000 / 86400000 = 2.31).
		if (timeDiff < 60 * 1000){
			holder.time.setText(context.getResources().getString(R.string.one_minute_ago));
		}else if(timeDiff >= 60 * 1000 && timeDiff < 60*60*1000){
			holder.time.setText(timeDiff / (60 * 1000) + context.getResources().getString(R.string.minute_ago));
		}else if(timeDiff >=60*60*1000 && timeDiff < 24*60*60*1000){
			holder.time.setText(timeDiff / (60*60*1000) + context.getResources().getString(R.string.hour_ago));
		}else{
			holder.time.setText(timeDiff / (24*60*60*1000) + context.getResources().getString(R.string.day_ago));
		}
		return hView;
	}

}
