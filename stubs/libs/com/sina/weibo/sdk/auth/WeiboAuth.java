// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), served by no Maven registry. Plain:
// only the members the app calls, enough to run its code; no Weibo client or server is reached.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration: key, redirect address and the permissions it asks for. */
public class WeiboAuth {
	private final Context context;
	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
