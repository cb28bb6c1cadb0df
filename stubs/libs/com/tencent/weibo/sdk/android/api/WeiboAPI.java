// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
// A repost is accepted: the callback gets the answer Tencent Weibo gives to a successful post, a
// JSON text with ret 0, on the main thread.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** Posts content with a picture, video and music; resultType selects the answer's form. */
	public void reAddWeibo(Context context, String content, String picUrl, String videoUrl,
			String musicUrl, String musicTitle, String musicAuthor, final HttpCallback callback,
			Class<?> targetClass, int resultType) {
		if (callback == null) {
			return;
		}
		final String answer = "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\""
				+ System.currentTimeMillis() + "\",\"time\":" + System.currentTimeMillis() / 1000L + "}}";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(answer);
			}
		});
	}
}
