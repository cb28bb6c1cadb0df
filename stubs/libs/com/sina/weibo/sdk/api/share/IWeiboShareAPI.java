// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), served by no Maven registry. Plain:
// only the members the app calls, enough to run its code; no Weibo client or server is reached.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	/** Passes a share result carried by the intent to the handler; false when it carries none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
