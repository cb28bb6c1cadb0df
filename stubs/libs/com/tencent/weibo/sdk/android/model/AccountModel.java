// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
package com.tencent.weibo.sdk.android.model;

/** The signed-in account that API calls are made for. */
public class AccountModel {
	private final String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}
}
