/*
 * Checks the launcher entry and the splash timing using the main looper's fake clock, with no web
 * server. The launcher query must list StartActivity first. The splash is then advanced in two
 * steps so that both sides of the 1.5 s delay are tested.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.StartActivity;

/** The launcher opens the splash, which hands over to the main screen after 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Nav.noWeb();
	}

	@Test
	public void launcherShowsSplashThenMainScreen() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// With flags 0 the query lists the activities of this package that match the launcher
		// intent; index 0 throws if none matches.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(StartActivity.class.getName(), found.get(0).activityInfo.name);

		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// 1400 ms is still before the 1500 ms handover, so no activity has been started yet and
		// the splash is not finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		// 200 ms more takes the clock to 1600 ms, past 1500 ms, so the delayed handover runs: the
		// main screen is the next started activity and the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
