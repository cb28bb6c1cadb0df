// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
// The web sign-in page: not rebuilt; it closes at once as a sign-in the user cancelled.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
