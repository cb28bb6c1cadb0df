/*
 * Helpers for picking and cropping a photo. They create target JPEG files on external storage,
 * build a square crop intent that writes its result back to a URI, and decode that URI into a
 * Bitmap. The album folder sits under the external storage's /dcim/ directory and is named by the
 * photo_name string resource.
 */
package cn.com.torvania.network.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.torvania.network.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClipPhotoUtils {

	/**
	 * Action of the camera app's crop activity, passed as the action to getImageClipIntent.
	 */
	public static final String INTENT_CROP = "com.android.camera.action.CROP";
	public static final String KEY_ACTION_STARTUP = "cn.com.torvania.network.activity.KEY_ACTION_STARTUP";
	public static final String START_PICTURES = "startPictures";
	public static final String START_CAMERA = "startCamera";

	public static final String CAMERA_DIR = "/dcim/";
	public static final String JPEG_FILE_PREFIX = "SUNSHINE";
	public static final String JPEG_FILE_SUFFIX = ".jpg";

	public static final int CAPTURE_CAMERA = 100;
	public static final int IMAGE_CUT = 101;

	public static final int MIN_WIDTH = 100;
	public static final int MIN_HEIGHT = 100;
	public static final int MAX_WIDTH = 400;
	public static final int MAX_HEIGHT = 400;

	/*
	 * 创建文件
	 */
	@SuppressLint("SimpleDateFormat")
	public static File createImageFile(Context context) throws IOException {
		// The timestamp keeps names ordered by time. createTempFile adds a random part before
		// ".jpg", so calls within the same second still get distinct files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		// May be null when storage is not mounted, in which case File.createTempFile uses the
		// system temporary directory.
		File albumF = getAlbumDir(context);

		return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
	}

	/**
	 * Returns the same path on every call: FileService.getPhonoPath() followed by SUNSHINE.jpg.
	 * Each photo written there replaces the previous one, and the File is not created on disk
	 * here.
	 */
	public static File createImageFile1(Context context) {
		String mFileName = "";
		String mFileTime = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		mFileName = FileService.getPhonoPath() + JPEG_FILE_PREFIX
				+ JPEG_FILE_SUFFIX;
		return new File(mFileName);
	}

	/*
	 * 根据Context返回一个路径
	 */
	protected static File getAlbumDir(Context context) {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = getAlbumStorageDir(getAlbumName(context));

			if (storageDir != null) {
				// mkdirs returns false when the folder already exists, so only a folder that is
				// still missing afterwards counts as a failure and yields null.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						return null;
					}
				}
			}

		}

		return storageDir;
	}

	/*
	 * 返回字符串
	 */
	protected static String getAlbumName(Context context) {
		return context.getString(R.string.photo_name);
	}

	/*
	 * 获得路径如：/mnt/sdcard/dcim/albumName
	 */
	protected static File getAlbumStorageDir(String albumName) {
		// Built from the external storage root, then /dcim/, then the album name.
		return new File(
				Environment.getExternalStorageDirectory()
						+ CAMERA_DIR
						+ albumName);
	}

	/*
	 * 裁切图片
	 */
	public static Intent getImageClipIntent(String action, Uri uri, int size,
			int size2) {
		// Requests a 1:1 crop scaled to size by size2 pixels. The output goes back into the same
		// URI with return-data off, so the caller reads the result through decodeUriAsBitmap, not
		// from the intent's extras.
		Intent i = new Intent(action);
		i.setDataAndType(uri, "image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", size);
		i.putExtra("outputY", size2);
		i.putExtra("scale", true);
		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		i.putExtra("return-data", false);
		i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		i.putExtra("noFaceDetection", true);
		return i;
	}

	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// decodeStream gives null for data that is not an image, and a missing URI returns
			// null through the catch. The stream is closed in every case.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
