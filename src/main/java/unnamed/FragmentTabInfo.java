/*
 * Holds one tab's tag, fragment class and argument bundle, all fixed at construction. It also has
 * a fragment slot that is filled later. Callers read and write it only through static accessors
 * that take the instance as their first argument.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 简单的Tab信息类，Tag和Fragment类型
 * 
 */
public final class FragmentTabInfo {
	private final String tag;
	private final Class<?> clazz;
	/**
	 * The only mutable field: null until `setFragment` stores the created fragment.
	 */
	private Fragment fragment;
	private final Bundle args;

	public static String getTag(FragmentTabInfo info) {
		return info.tag;
	}

	/**
	 * Returns the raw `Class`, losing the `<?>` wildcard of the field.
	 */
	public static Class getClazz(FragmentTabInfo info) {
		return info.clazz;
	}

	public static Bundle getArgs(FragmentTabInfo info) {
		return info.args;
	}

	public static Fragment getFragment(FragmentTabInfo info) {
		return info.fragment;
	}

	public static void setFragment(FragmentTabInfo info, Fragment fragment) {
		info.fragment = fragment;
	}

	public FragmentTabInfo(String tag, Class<?> clazz,
			Bundle args) {
		this.tag = tag;
		this.clazz = clazz;
		this.args = args;
	}
}
