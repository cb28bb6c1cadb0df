/*
 * Keeps one shared timestamp of the last accepted click for two click-spacing checks, and tests a
 * string for multi-byte characters.
 */
package cn.com.torvania.network.utils;

public class CommonUtils {
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A second click within 300 ms returns true and leaves the timestamp alone. For clicks at
		// 0, 200 and 350 ms, the call at 200 returns true and the call at 350 returns false and is
		// recorded.
		if (0 < timeD && timeD < 300) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClickBetween(long timeD) {
		long time = System.currentTimeMillis();
		long timeDiff = time - lastClickTime;
		LogUtil.i("isFastDoubleClickBetween", timeDiff+"");
		// Returns true only when more than timeD ms have passed. The shared timestamp is updated
		// either way.
		if (0 < timeDiff && timeDiff > timeD) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 判断字符串是否有中文
	 * @param strName
	 * @return
	 */
	public static boolean isChinece(String strName) {
		// Compares the char count with the byte count in the platform's default charset. With
		// UTF-8, any non-ASCII character makes this true, not only Chinese ones.
		if (strName.length() < strName.getBytes().length) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
}
