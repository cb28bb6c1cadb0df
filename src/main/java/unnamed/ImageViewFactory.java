/*
 * Supplies the views that a ViewSwitcher alternates between. Each call builds a new ImageView that
 * fills its FrameLayout parent and stretches its image with FIT_XY, ignoring the aspect ratio.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.com.torvania.network.activity.VoiceDetailActivity;

public class ImageViewFactory implements ViewSwitcher.ViewFactory {
	final VoiceDetailActivity activity;
	
	public ImageViewFactory(VoiceDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

}
