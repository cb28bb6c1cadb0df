// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, the old package), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; WeChat is not reached.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
