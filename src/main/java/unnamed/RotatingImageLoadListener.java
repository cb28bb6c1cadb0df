/*
 * Receives the images fetched for PhotoRotateHandler and shows each one in the activity's photo
 * switcher with a newly chosen entrance animation. Only a completed load does anything. Start,
 * failure and cancellation are ignored, so a failed fetch leaves the current photo in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class RotatingImageLoadListener implements ImageLoadingListener {
	final PhotoRotateHandler handler;
	RotatingImageLoadListener(PhotoRotateHandler handler){
		this.handler = handler;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		//动画
		int targetImageIndex = VoiceDetailActivity.randomPhotoIndex(handler.activity);
		VoiceDetailActivity.setLastPhotoIndex(handler.activity, targetImageIndex);
		
		Animation in = AnimationUtils.loadAnimation(handler.activity, VoiceDetailActivity.getPhotoResIds(handler.activity)[targetImageIndex]);
		Animation out = AnimationUtils.loadAnimation(handler.activity, R.anim.right_out);
		
		// Both animations are set before setImageDrawable, which performs the switch, so this
		// transition uses them.
		VoiceDetailActivity.getPhotoSwitcher(handler.activity).setInAnimation(in);
		VoiceDetailActivity.getPhotoSwitcher(handler.activity).setOutAnimation(out);
		
		// The loaded bitmap goes through the activity's cropBitmap before it is wrapped in a
		// drawable.
		Bitmap croppedImage = VoiceDetailActivity.cropBitmap(handler.activity, loadedImage);
		BitmapDrawable ba = new BitmapDrawable(croppedImage);
		VoiceDetailActivity.getPhotoSwitcher(handler.activity).setImageDrawable(ba);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
