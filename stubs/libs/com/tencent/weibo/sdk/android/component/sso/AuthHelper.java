// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
// Sign-in through the Tencent Weibo client: there is no client here, so auth answers
// onWeiBoNotInstalled, unless a test has set the sign-in to return (setAnswer), which then goes to
// onAuthPassed.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public final class AuthHelper {

	private static OnAuthListener listener;
	private static long appId;
	private static String appSecret;
	private static String answerName;
	private static WeiboToken answerToken;

	/** The listener that the next auth answers. */
	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		AuthHelper.appId = appId;
		AuthHelper.appSecret = appSecret;
		AuthHelper.listener = listener;
	}

	/** For tests: the sign-in the next auth calls return; a null token: no client. */
	public static void setAnswer(String name, WeiboToken token) {
		answerName = name;
		answerToken = token;
	}

	public static void auth(Context context, String extra) {
		if (listener == null) {
			return;
		}
		if (answerToken != null) {
			listener.onAuthPassed(answerName, answerToken);
		} else {
			listener.onWeiBoNotInstalled();
		}
	}
}
