// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, the old package), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; WeChat is not reached.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	/** Shares message to a chat (scene 0) or to the timeline (scene 1). */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
