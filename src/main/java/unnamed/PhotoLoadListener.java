/*
 * Receives image-loading callbacks for the photo picked by PlayingPhotoRotateHandler and shows the
 * loaded bitmap in the fragment's photo switcher. Only onLoadingComplete does any work; start,
 * failure and cancel are ignored, so a failed load leaves the current photo in place. On
 * completion it picks a random entry-animation index and stores it in the fragment, sets that
 * animation and a fixed exit animation, and swaps in the cropped bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.PlayingFragment;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class PhotoLoadListener implements ImageLoadingListener {

	final PlayingPhotoRotateHandler handler;
	
	PhotoLoadListener(PlayingPhotoRotateHandler photorotatehandler2)
        {
            handler = photorotatehandler2;
        }

        public void onLoadingStarted(String s, View view)
        {
        }

        public void onLoadingFailed(String s, View view, FailReason failreason)
        {
        }

        public void onLoadingComplete(String s, View view, Bitmap bitmap)
        {
            // The same index is saved in the fragment and used to pick the entry animation from
            // getEffectIds.
            int effectIndex = PlayingFragment.randomIndexOf(handler.fragment);
        	PlayingFragment.setEffectIndex(handler.fragment, effectIndex);
            Animation animation = AnimationUtils.loadAnimation(handler.fragment.getActivity(),PlayingFragment.getEffectIds(handler.fragment)[effectIndex]);
            Animation animation1 = AnimationUtils.loadAnimation(handler.fragment.getActivity(), R.anim.load_animation_out);
            // Both animations are set before setImageDrawable, because the switcher plays them at
            // the moment the image changes.
            PlayingFragment.getPhotoSwitcher(handler.fragment).setInAnimation(animation);
            PlayingFragment.getPhotoSwitcher(handler.fragment).setOutAnimation(animation1);
            Bitmap bitmap1 = PlayingFragment.cropFragmentBitmap(handler.fragment, bitmap);
            BitmapDrawable drawable = new BitmapDrawable(bitmap1);
            PlayingFragment.getPhotoSwitcher(handler.fragment).setImageDrawable(drawable);
        }

        public void onLoadingCancelled(String s, View view)
        {
        }
    
}
