package cn.com.torvania.network.activity;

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

/**
 * Prefills a share message for the Voice passed as "currentVoice". ShareSongToFriendTask does the
 * sending. The static getters expose the voice and message.
 */
public class ShareSongToKFriendActivity extends BaseActivity implements View.OnClickListener{
	   private DisplayImageOptions displayOptions;
	   private Context context;
	   
		private EditText messageEdit;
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
			setContentView(2130903060);
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903189);
		    context = this.getApplicationContext();
			
			// The voice must be present: initViews reads its photo, nickname and song name.
			this.voice = (Voice)this.getIntent().getSerializableExtra("currentVoice");
			this.initViews();
			this.bindClickListeners();
		}
		
		@Override  
		protected void onResume() {  
		    super.onResume();  
		    baidutongji.onPageStart(this, 2131230973);

		}  
		   
		@Override  
		public void onPause() {  
		    super.onPause();  
		  
		    baidutongji.onPageEnd(this, 2131230973);

		} 

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			    //关闭按钮
			    case 2131100138:
				    // Sets the exit animation pair before finishing.
				    this.overridePendingTransition(0x7f04000a, 0x7f04000b);
				    this.finish();
				    break;
			    case 2131100139:
			    	// The task runs only when isFastDoubleClickBetween(3000) returns true.
			    	// Otherwise the click is dropped.
			    	if(CommonUtils.isFastDoubleClickBetween(3000)){
			    	    // The message is read at send time, so the user's edits to the prefilled
			    	    // text are included.
			    	    message = ((EditText)this.findViewById(2131099751)).getText().toString();
				        (new ShareSongToFriendTask(this)).execute();
			    	}else{
			    		return;
			    	}
				    break;
			}
		}
	    void initViews(){
	       	    coverImage = (ImageView)this.findViewById(2131099750);
	            messageEdit = (EditText)this.findViewById(2131099751);
	        	// The same drawable is shown while loading, for an empty URI and on failure.
	        	// RGB_565 uses 2 bytes per pixel.
	        	this.displayOptions = new DisplayImageOptions.Builder()
				     .showStubImage(2130837742)          
				     .showImageForEmptyUri(2130837742)  
				     .imageScaleType(ImageScaleType.EXACTLY)
				     .showImageOnFail(2130837742)       
				     .displayer(new SimpleBitmapDisplayer())
				     .cacheOnDisc(true)
				     .bitmapConfig(Bitmap.Config.RGB_565)
				     .cacheInMemory(true)
				     .build();
		        imageLoader.displayImage(voice.getUserHeadPhotoMWithDomain(), coverImage, displayOptions);
		        // The prefilled text interleaves three resource strings with the nickname and song
		        // name.
		        messageEdit.setText(new StringBuilder(String.valueOf(context.getResources().getString(2131230960))).append(voice.getNickName())
		        		.append(context.getResources().getString(2131230961))
		        		.append(voice.getSongName())
		        		.append(context.getResources().getString(2131230962)).toString());
	    }
		
	    void bindClickListeners(){
			this.findViewById(2131100139).setOnClickListener(this);
		    this.findViewById(2131100138).setOnClickListener(this);
	    }
}
