// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
package com.tencent.weibo.sdk.android.component.sso;

/** A sign-in: token, lifetime in seconds, and the user's open id. */
public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
}
