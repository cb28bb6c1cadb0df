/*
 * Shows a page's progress bar while the image loader fetches its image, and hides it when loading
 * completes or fails. Each failure is logged with a short text chosen by its failure type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.torvania.network.utils.LogUtil;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class ProgressImageListener extends SimpleImageLoadingListener {

    final ImagePagerAdapter adapter;
	
	private final ProgressBar progressBar;

    ProgressImageListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
		this.progressBar = progressBar;
	}

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The message stays null for any failure type not listed below, and that null is passed to
		// the log.
		String message = null;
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
		LogUtil.i("OutletsPromotionFragment", message);

		// The bar is hidden after logging for every failure type, so a failed page shows no
		// spinner.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
