// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, the old package), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; WeChat is not reached.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/** Passes the answer an intent from WeChat carries to the handler; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
