/*
 * Downloads the share screen's picture and saves it as a JPEG in the external storage root. Every
 * input and output lives on the activity. The picture URL is read from it, and the file name,
 * file, decoded bitmap and output stream are stored back through its setters. The execute params
 * are ignored and nothing is returned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import cn.com.torvania.network.activity.ShareSongWeiBoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareImageDownloadTask extends AsyncTask<String, Integer, Object> {

	final ShareSongWeiBoActivity activity;
	
	public ShareImageDownloadTask(ShareSongWeiBoActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return this.downloadImage(params);
	}

	protected Object downloadImage(String... params) {
		// The part after the last slash becomes both the share text and the file name:
		// "a/b/cover.jpg" gives "cover.jpg". With no slash, lastIndexOf gives -1 and the whole URL
		// is used.
		int idx = ShareSongWeiBoActivity.getPicUrl(this.activity).lastIndexOf("/");  
        ShareSongWeiBoActivity.setShareText(this.activity, ShareSongWeiBoActivity.getPicUrl(this.activity).substring(idx + 1));  
        ShareSongWeiBoActivity.setImageFile(this.activity, new File(Environment.getExternalStorageDirectory(), ShareSongWeiBoActivity.getShareText(this.activity)));
		try {  
            URL url = new URL(ShareSongWeiBoActivity.getPicUrl(this.activity));  
            URLConnection c = url.openConnection();  
            
            // 使用位图工廠解碼
            InputStream in = c.getInputStream();
            // The finally closes the download stream even if decoding throws.
            try {
                ShareSongWeiBoActivity.setShareBitmap(this.activity, BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
            
            // 保存为JPEG格式，質量为100%
            ShareSongWeiBoActivity.setOutputStream(this.activity, new FileOutputStream(ShareSongWeiBoActivity.getImageFile(this.activity)));  
            
            ShareSongWeiBoActivity.getShareBitmap(this.activity).compress(Bitmap.CompressFormat.JPEG, 100, ShareSongWeiBoActivity.getOutputStream(this.activity));   
            ShareSongWeiBoActivity.getOutputStream(this.activity).close();  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
		return null;
	}

}
