/*
 * Wraps one app-wide SharedPreferences file, opened in private mode through the application
 * context, so every wrapper reads and writes the same store. Each getPref call builds a new
 * wrapper. Readers pass a default for missing keys, and the put and remove helpers write with
 * commit before returning.
 */
package cn.com.torvania.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序共用的一个 SharedPreferences 文件（登录状态、用户、缓存、包房地址等）。
 */
public class SharedPrefUtils {

	public static final String PREF_NAME = "sunshine";

	private SharedPreferences pref;

	private SharedPrefUtils(Context context) {
		// Only the preferences object is kept, not the Context passed in.
		pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPrefUtils getPref(Context context) {
		return new SharedPrefUtils(context);
	}

	public boolean contains(String key) {
		return pref.contains(key);
	}

	public SharedPreferences.Editor edit() {
		return pref.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return pref.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return pref.getString(key, defValue);
	}

	public void putBooleanValue(String key, boolean value) {
		// commit writes synchronously, so a read right after the call, from this or any other
		// wrapper, sees the new value.
		pref.edit().putBoolean(key, value).commit();
	}

	public void putStringValue(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public void removeValue(String key) {
		pref.edit().remove(key).commit();
	}
}
