/*
 * Checks that a room login makes the box's venue card the session's default venue and its single
 * visited entry. The card must also name the left menu's first row and fill the address and
 * description on the venue page. Setup resets process-wide protocol state and teardown leaves the
 * room.
 */
package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.OutletsMainFragment;
import cn.com.torvania.network.session.SessionManager;

/** The venue card arrives from the room box after the room login and feeds the menu, the venue page and the visited list. */
@RunWith(RobolectricTestRunner.class)
public class RoomVenueTest {

	@Before
	public void setUp() throws Exception {
		// Clears the room channel and protocol singletons an earlier test may have left, so this
		// login starts from nothing.
		Venue.freshProcess();
	}

	@After
	public void tearDown() {
		support.Logins.leave();
	}

	@Test
	public void roomLoginBringsTheVenueToMenuAndPage() {
		MainActivity main = Venue.startMain();
		Venue.login();
		SessionManager session = Venue.app().getSession();
		// The card comes in after the login returns, so the test waits for the default venue
		// instead of reading it at once.
		Venue.waitFor(() -> session.getDefaultOutlets() != null);
		assertEquals("星光KTV（示例店）", session.getDefaultOutlets().getOutletsName());
		assertEquals(1, session.getOutletsHistory().size());
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		// getChildAt only returns rows that have been laid out, so the menu is measured and laid
		// out by hand at 480 by 800; without this, row 0 would be null.
		menu.measure(0, 0);
		menu.layout(0, 0, 480, 800);
		Venue.waitFor(() -> "星光KTV（示例店）".equals(((TextView) menu.getChildAt(0).findViewById(R.id.textView_menu_name)).getText().toString()));

		OutletsMainFragment page = Venue.openVenue(main);
		assertEquals("示例路1号2楼", ((TextView) page.getView().findViewById(R.id.textView_outlets_address)).getText().toString());
		assertTrue(((TextView) page.getView().findViewById(R.id.textView_outlets_desc)).getText().toString().startsWith("示例门店"));
	}
}
