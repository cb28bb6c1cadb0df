package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.torvania.network.R;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen's menu: toggle slides the content aside to show the menu, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingMenuTest {

	public static class MenuActivity extends SlidingFragmentActivity
			implements SlidingMenu.OnCloseListener, SlidingMenu.OnClosedListener {
		TextView content;
		String closing = "";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			content.setText("content");
			setContentView(content);
			setBehindContentView(R.layout.frame_main_left);
			getSlidingMenu().setBehindOffset(100);
			getSlidingMenu().setFadeDegree(0.35f);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			getSlidingMenu().setOnCloseListener(this);
			getSlidingMenu().setOnClosedListener(this);
		}

		@Override
		public void onClose() {
			closing += "close ";
		}

		@Override
		public void onClosed() {
			closing += "closed";
		}
	}

	private static int contentLeft(MenuActivity activity) {
		int[] location = new int[2];
		activity.content.getLocationOnScreen(location);
		return location[0];
	}

	@Test
	public void toggleShowsTheMenuThenTheContentAgain() {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View menu = activity.getSlidingMenu();
		assertEquals(0, contentLeft(activity));

		activity.toggle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(menu.getWidth() - 100, contentLeft(activity));
		assertTrue(menu.getWidth() > 100);

		activity.toggle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, contentLeft(activity));
		assertEquals("close closed", activity.closing);
	}
}
