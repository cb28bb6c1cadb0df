package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The app's screens load on plain threads ("Thread-N") that post their results to the main looper.
 * One that ends after its test posts into the next test (even before that test's application is
 * ready). Call {@link #threads()} in @After: it waits for such threads (at most 5 s in all) and runs
 * what they posted, inside the test that started them.
 */
public final class Settle {

	private Settle() {
	}

	public static void threads() {
		long end = System.currentTimeMillis() + 5000;
		for (int round = 0; round < 2; round++) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				if (t != Thread.currentThread() && t.getName().startsWith("Thread-") && t.isAlive()) {
					try {
						t.join(left);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Waits (at most 10 s) until the AsyncTask threads are idle, so that no list load that started
	 * earlier can still answer after what the test does next, and runs what they posted.
	 */
	public static void tasks() {
		long end = System.currentTimeMillis() + 10000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (e.getKey().getName().startsWith("AsyncTask") && !java.util.Arrays.toString(e.getValue()).contains("getTask")) {
					busy = true;
				}
			}
			if (busy) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
