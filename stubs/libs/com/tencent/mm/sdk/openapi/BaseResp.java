// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, the old package), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; WeChat is not reached.
package com.tencent.mm.sdk.openapi;

/** WeChat's answer to a request: errCode is one of ErrCode. */
public class BaseResp {

	public static final class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
