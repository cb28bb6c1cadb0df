/*
 * Image-loading callback for one pager page that shows the page's progress bar while the image
 * loads and hides it on completion or failure. On failure the reason type is mapped to a short
 * English message and logged under the OutletsPicFragment tag. The adapter reference is only
 * stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.torvania.network.utils.LogUtil;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PicLoadingListener extends SimpleImageLoadingListener{
    private final ProgressBar progressBar;
    final OutletsPicPagerAdapter adapter;

    PicLoadingListener(OutletsPicPagerAdapter adapter, ProgressBar progressBar){
        this.adapter = adapter;
    	this.progressBar = progressBar;
    	
    }
	
    @Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		String message = null;
		// A reason type with no case below leaves message null when it is logged.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		LogUtil.i("OutletsPicFragment", message);

		// Hidden after logging, so a failed page does not keep spinning.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

}
