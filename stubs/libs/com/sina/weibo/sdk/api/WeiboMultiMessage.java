// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), served by no Maven registry. Plain:
// only the members the app calls, enough to run its code; no Weibo client or server is reached.
package com.sina.weibo.sdk.api;

/** What one share request carries; parts left null are not shared. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public VideoObject mediaObject;
}
