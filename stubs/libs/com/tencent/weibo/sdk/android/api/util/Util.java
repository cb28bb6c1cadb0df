// Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), served by no Maven
// registry. Plain: only the members the app calls, enough to run its code; no Tencent Weibo client or
// server is reached.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public final class Util {

	private static final String PREFS = "tencent_weibo_sdk";

	/**
	 * The app's registration with Tencent Weibo. APP_KEY is numeric (the app reads it with
	 * Long.valueOf); no app is registered, so both are placeholders.
	 */
	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "0");
		config.setProperty("APP_KEY_SEC", "YOUR_TENCENT_APP_KEY_SEC");
		return config;
	}

	/** A value saved with saveSharePersistent, or "" when there is none. */
	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
