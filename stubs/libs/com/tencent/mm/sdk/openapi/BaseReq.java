// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, the old package), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; WeChat is not reached.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	/** What kind of request this is (3: get message from WeChat, 4: show message from WeChat). */
	public abstract int getType();
}
