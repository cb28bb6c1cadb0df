/*
 * Stores one photo's bitmap once the image loader delivers it, then reports the saved path in a
 * toast. It first inserts the bitmap into the MediaStore images table, titled with the photo id,
 * and resolves the returned URI to a file path through the adapter. If either step gives null, the
 * adapter writes the bitmap to a file named by the photo id with ".png" in maiba/photo on external
 * storage. A load failure or a failed write shows the failure toast; the start and cancel
 * callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.com.torvania.network.adapter.GirdPhotoAdapter;
import cn.com.torvania.network.vo.Photo;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

/**
 * Saves the loaded large photo to the phone's gallery and tells the user where it went. When the
 * gallery refuses it, the photo is written as a file under maiba/photo instead.
 */
public class SavePhotoListener implements ImageLoadingListener {

	final GirdPhotoAdapter adapter;
	final Photo photo;

	public SavePhotoListener(GirdPhotoAdapter adapter, Photo photo) {
		this.adapter = adapter;
		this.photo = photo;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		GirdPhotoAdapter.getApi(adapter).showToast(R.string.save_photo_failed);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Context context = GirdPhotoAdapter.getContext(adapter);
		String path = null;
		// insertImage returns the new image's content URI as a string, or null when the store does
		// not take the image.
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), loadedImage,
				photo.getId(), "");
		if (uri != null) {
			path = GirdPhotoAdapter.getRealPathFromUri(adapter, context, Uri.parse(uri));
		}
		if (path == null) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/maiba/photo/");
			dir.mkdirs();
			path = new File(dir, photo.getId() + ".png").getAbsolutePath();
			try {
				adapter.saveMyBitmap(path, loadedImage);
			} catch (IOException e) {
				GirdPhotoAdapter.getApi(adapter).showToast(R.string.save_photo_failed);
				return;
			}
		}
		// The path follows the success text directly, with no separator between them.
		GirdPhotoAdapter.getApi(adapter).showToast(
				context.getResources().getString(R.string.save_photo_success) + path);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
