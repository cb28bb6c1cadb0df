// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), served by no Maven registry. Plain:
// only the members the app calls, enough to run its code; no Weibo client or server is reached.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class VideoObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String dataUrl;
	public String dataHdUrl;
	public int duration;
	public String defaultText;
	private Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
