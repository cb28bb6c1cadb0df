// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService), served by no Maven
// registry. Plain: only the members the app calls; page visits are not counted or sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}
}
