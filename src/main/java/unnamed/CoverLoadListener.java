/*
 * Receives image-loader callbacks for one cover view. A finished load is cropped by the adapter
 * with its URI and then shown in the target, while started, failed and cancelled loads change
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.com.torvania.network.adapter.FindSongAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Puts a loaded cover, cropped by the adapter, into the single-voice row's cover view.
 */
public class CoverLoadListener implements ImageLoadingListener {
	final FindSongAdapter adapter;
	private ImageView target;

	public CoverLoadListener(FindSongAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * This must be set before a load completes, because a null target makes onLoadingComplete
	 * throw NullPointerException.
	 */
	public void setTarget(ImageView target) {
		this.target = target;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		target.setImageBitmap(FindSongAdapter.cropBitmap(adapter, loadedImage, imageUri));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
