/*
 * An AsyncTask that turns a path into a Bitmap read from a local cache file via ImageUtil,
 * downloading it first when the file is missing or empty. load stores the path, calls onStart and
 * executes the task; doInBackground writes failure text into the error field, and onPostExecute
 * reads it on the main thread to pick onComplete or onFaild. An AsyncTask can be executed only
 * once, so a second load on the same instance throws IllegalStateException, which is reported as
 * "rejected".
 */
package cn.com.torvania.network.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageAsyncLoader extends AsyncTask<String, Void, Bitmap> {

	private OnImageLoadedCallback callback;
	private String path;
	private ImageView imageView;
	private String error = null;

	public ImageAsyncLoader(OnImageLoadedCallback callback, ImageView imageView) {
		super();
		this.callback = callback;
		this.imageView = imageView;
	}

	public void load(String pathUrl, boolean useCache, boolean isVideo) {
		this.path = pathUrl;
		Bitmap bmp = null;
		if (bmp != null && bmp.isRecycled()) {
			if (callback != null) {
				callback.onComplete(imageView, this.path, null);
			}
			return;
		}
		try {
			if (callback != null) {
				callback.onStart(imageView, this.path);
			}
			// Flags travel as strings and are parsed back in doInBackground.
			this.execute(new String[] { pathUrl, String.valueOf(useCache),
					String.valueOf(isVideo) });
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFaild(imageView, this.path, "rejected");
			}
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		boolean useCache = Boolean.parseBoolean(params[1]);
		Boolean.parseBoolean(params[2]);
		Bitmap bmp = null;
		// With useCache false no file is read and null is returned, so onPostExecute reports
		// "recyled" as the failure reason.
		if (useCache) {
			File file = ImageUtil.get(path);
			// A failed download only records its error; the file is looked up again and read if it
			// now exists.
			if (file == null || !file.exists() || file.length() == 0L) {
				try {
					ImageUtil.download(path);
				} catch (Exception e) {
					error = e.toString();
				}
				file = ImageUtil.get(path);
			}
			if (file != null && file.exists()) {
				InputStream input = null;
				try {
					input = new FileInputStream(file);
					bmp = BitmapFactory.decodeStream(input, null, null);

				} catch (Exception ex) {
					error = ex.toString();
					LogUtil.i("ImageAsyncLoader", "Exception when loading " + path);
				} catch (OutOfMemoryError e) {
					error = e.toString();
					LogUtil.i("ImageAsyncLoader", "OutOfMemoryError when loading " + path);
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (callback != null) {
			if (result == null || result.isRecycled()) {
				if (error == null) {
					error = "recyled";
				}
				callback.onFaild(imageView, this.path, error);
			} else {
				callback.onComplete(imageView, this.path, result);
			}
		}
	}

	/**
	 * onStart runs on the thread that called load; onComplete and onFaild run on the main thread
	 * through onPostExecute.
	 */
	public static abstract class OnImageLoadedCallback {
		public abstract void onStart(ImageView v, String url);

		public abstract void onComplete(ImageView v, String url, Bitmap result);

		public abstract void onFaild(ImageView v, String url, String reason);
	}

}
