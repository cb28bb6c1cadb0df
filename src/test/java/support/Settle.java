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
}
