// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), served by no Maven registry. Plain:
// only the members the app calls, enough to run its code; no Weibo client or server is reached.
// Sign-in answers at once: as a user who cancelled, unless a test has set the values a sign-in
// gives (setAnswer), which then go to onComplete.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static Bundle answer;

	private final Activity activity;
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	/** For tests: what the next sign-ins return (access_token, expires_in, uid); null: cancelled. */
	public static void setAnswer(Bundle values) {
		answer = values;
	}

	public void authorize(WeiboAuthListener listener) {
		if (answer != null) {
			listener.onComplete(new Bundle(answer));
		} else {
			listener.onCancel();
		}
	}

	/** The client's answer to authorize arrives here (onActivityResult); authorize has already answered. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
