package support;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;

/** Steps that the area tests share: waiting on the main looper, starting the main screen and opening a page from the left menu. */
public final class Screens {

	private Screens() {
	}

	/** runs the main looper until the condition holds (the app's threads and tasks post to it) */
	public static void waitFor(BooleanSupplier condition, int seconds) {
		waitFor(condition, seconds, () -> shadowOf(Looper.getMainLooper()).idle());
	}

	/** as waitFor, while the main looper's clock moves on 20 ms a round as the real one does (delayed posts come due) */
	public static void waitWithClock(BooleanSupplier condition, int seconds) {
		waitFor(condition, seconds, () -> ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS));
	}

	private static void waitFor(BooleanSupplier condition, int seconds, Runnable round) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			round.run();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in " + seconds + " s; last toast: "
						+ ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** the program's start: the main screen, built as the launcher's start hands over to it */
	public static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** taps a row of the left menu as the user would */
	public static void tapMenuRow(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.menu_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(position);
		if (row == null) {
			row = list.getAdapter().getView(position, null, list);
		}
		list.performItemClick(row, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the visible page of that type, after tapping its left-menu row */
	public static <T extends Fragment> T openPage(MainActivity main, int position, Class<T> type, String name) {
		tapMenuRow(main, position);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return type.cast(f);
			}
		}
		throw new AssertionError("the " + name + " page is not showing");
	}

	/** the visible fragment of the given type anywhere under the manager */
	@SuppressWarnings("unchecked")
	public static <T> T find(FragmentManager fm, Class<T> type) {
		if (fm.getFragments() == null) {
			return null;
		}
		for (Fragment f : fm.getFragments()) {
			if (f == null) {
				continue;
			}
			if (type.isInstance(f) && f.isVisible()) {
				return (T) f;
			}
			T inner = find(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
}
