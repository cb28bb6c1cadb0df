/*
 * Prepares a message that shares a song recording, a Voice passed in the "currentVoice" extra,
 * with friends. initViews loads the owner's head photo with Universal Image Loader. It also
 * prefills the edit box by joining three string resources around the nickname and the song name.
 * Pressing share copies the edited text into message and runs ShareSongToFriendTask, but only when
 * CommonUtils.isFastDoubleClickBetween(3000) returns true; the static getters expose voice and
 * message to other classes.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.vo.Voice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import unnamed.ShareSongToFriendTask;

public class ShareSongToKFriendActivity extends BaseActivity implements View.OnClickListener{
	   private DisplayImageOptions displayOptions;
	   private Context context;
	   
		private EditText messageEdit;
		/**
		 * Set only when share is pressed; it stays null until then.
		 */
		private String message;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private Voice voice;
		private ImageView coverImage;
		
		public static Voice getVoice(ShareSongToKFriendActivity factivity){
		    return factivity.voice;
		}
		
		public static String getMessage(ShareSongToKFriendActivity activity){
			return activity.message;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_sharekfriend);
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_share);
		    context = this.getApplicationContext();
			
			// The extra must be present, because initViews dereferences voice straight away.
			this.voice = (Voice)this.getIntent().getSerializableExtra("currentVoice");
			// initViews needs voice to be set already.
			this.initViews();
			this.bindClickListeners();
		}
		
		@Override  
		protected void onResume() {  
		    super.onResume();  
		    baidutongji.onPageStart(this, R.string.string_00fd);

		}  
		   
		@Override  
		public void onPause() {  
		    super.onPause();  
		  
		    baidutongji.onPageEnd(this, R.string.string_00fd);

		} 

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			    //关闭按钮
			    case R.id.bt_share_goback:
				    this.overridePendingTransition(R.anim.inktv_mysonglist_anim_show_in, R.anim.inktv_mysonglist_anim_show_out);
				    this.finish();
				    break;
			    case R.id.top_bt_share:
			    	if(CommonUtils.isFastDoubleClickBetween(3000)){
			    	    // This looks the field up by id again; it is the same view as messageEdit,
			    	    // so edits the user made are included.
			    	    message = ((EditText)this.findViewById(R.id.shareKfriend_txt)).getText().toString();
				        (new ShareSongToFriendTask(this)).execute();
			    	}else{
			    		// When the check returns false, the tap is ignored and no task starts.
			    		return;
			    	}
				    break;
			}
		}
	    void initViews(){
	       	    coverImage = (ImageView)this.findViewById(R.id.shareKfriend_head);
	            messageEdit = (EditText)this.findViewById(R.id.shareKfriend_txt);
	        	// The demo drawable is shown while loading, for an empty URI and on failure.
	        	// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the image is
	        	// cached both in memory and on disc.
	        	this.displayOptions = new DisplayImageOptions.Builder()
				     .showStubImage(R.drawable.demo)          
				     .showImageForEmptyUri(R.drawable.demo)  
				     .imageScaleType(ImageScaleType.EXACTLY)
				     .showImageOnFail(R.drawable.demo)       
				     .displayer(new SimpleBitmapDisplayer())
				     .cacheOnDisc(true)
				     .bitmapConfig(Bitmap.Config.RGB_565)
				     .cacheInMemory(true)
				     .build();
		        imageLoader.displayImage(voice.getUserHeadPhotoMWithDomain(), coverImage, displayOptions);
		        // The text is string_00f0, then the nickname, string_00f1, the song name and
		        // string_00f2, joined with no separators.
		        messageEdit.setText(new StringBuilder(String.valueOf(context.getResources().getString(R.string.string_00f0))).append(voice.getNickName())
		        		.append(context.getResources().getString(R.string.string_00f1))
		        		.append(voice.getSongName())
		        		.append(context.getResources().getString(R.string.string_00f2)).toString());
	    }
		
	    void bindClickListeners(){
			this.findViewById(R.id.top_bt_share).setOnClickListener(this);
		    this.findViewById(R.id.bt_share_goback).setOnClickListener(this);
	    }
}
