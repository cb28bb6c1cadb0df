/*
 * Lazy singleton around a static stack of live activities; add and finish are synchronized on the
 * one instance.
 */
package cn.com.torvania.network.app;

import java.util.Stack;

import android.app.Activity;

/**
 * Activity 栈：BaseActivity 在 onCreate 时加入，onDestroy 时移除。
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到栈
	 */
	public synchronized void addActivity(Activity activity) {
		// Created on the first add, so finishing before any add only finishes the activity.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 结束指定的 Activity 并移出栈
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			if (activityStack != null) {
				activityStack.remove(activity);
			}
			// Skips a second finish for an activity that is already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
