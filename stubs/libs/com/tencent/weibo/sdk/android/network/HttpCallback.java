// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
package com.tencent.weibo.sdk.android.network;

/** Gets the answer to an API call, on the main thread. */
public interface HttpCallback {
	void onResult(Object result);
}
