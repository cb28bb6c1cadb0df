package support;

import java.lang.reflect.Field;

import cn.com.torvania.network.utils.CommonUtils;

/**
 * CommonUtils keeps the time of the last guarded tap in a static field, and Robolectric starts every
 * test's clock at the same time: a tap that an earlier test left behind makes the first guarded tap
 * of the next test look like a fast double tap, which the app ignores. Call {@link #forget()} in
 * @Before of a test that taps a guarded button.
 */
public final class Clicks {

	private Clicks() {
	}

	public static void forget() {
		try {
			Field f = CommonUtils.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
