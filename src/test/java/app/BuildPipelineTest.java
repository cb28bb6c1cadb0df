/*
 * Robolectric checks of resource ids and of SunshineApp's connectivity check. The first test
 * inflates a layout and finds a view by raw integer ids, so it passes only while the build keeps
 * those pinned ids. The second shows that isNetworkConnected follows the shadow
 * ConnectivityManager's active network.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.app.SunshineApp;

/** The resource pipeline (aapt, pinned ids) and the application's own rules. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

	@Test
	public void layoutNamedByNumberInflatesWithViewFoundByNumber() {
		Context context = RuntimeEnvironment.getApplication();
		// MainActivity: setContentView(2130903097), replace(2131099868, fragment)
		View root = LayoutInflater.from(context).inflate(2130903097, null);
		assertTrue(root.findViewById(2131099868) instanceof FrameLayout);
		// Ties the generated constant for frame_main_center to its pinned hex value.
		assertEquals(0x7f030039, cn.com.torvania.network.R.layout.frame_main_center);
	}

	@Test
	public void networkCheckFollowsConnectivity() {
		SunshineApp app = (SunshineApp) RuntimeEnvironment.getApplication();
		assertTrue(app.isNetworkConnected());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is what turns the check to false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(app.isNetworkConnected());
	}
}
