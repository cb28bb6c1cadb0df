/*
 * Tests the visited-venues list opened from the venue page's title button, and the actions of each
 * row's popup. Setup stores two visited venues, makes the older one the default, opens the page
 * and builds the list screen from the intent the page started. Each action runs in the list and is
 * then handed back to the main screen as a result. The test then reads the page's name, the menu's
 * first row and the session.
 */
package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.OutletsListInfoActivity;
import cn.com.torvania.network.fragment.OutletsMainFragment;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.Outlets;

/** 去过的场所: the visited-venues list from the venue page's title button, and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class VisitedVenuesTest {

	/** the start's page loads run on plain threads: what they post stays in this test */
	@After
	public void settle() {
		support.Settle.threads();
	}

	private MainActivity main;
	private OutletsMainFragment page;
	/**
	 * Kept so returnToPage can hand the result back against the same request that started the
	 * list.
	 */
	private Intent listIntent;
	private OutletsListInfoActivity list;

	/**
	 * Copies the box's card and changes only its name and city, so both entries share every other
	 * field unless a test clears one.
	 */
	private static Outlets venue(String name, String city) throws Exception {
		Outlets o = Venue.boxOutlets();
		o.setOutletsName(name);
		o.setCity(city);
		return o;
	}

	@Before
	public void openList() throws Exception {
		SessionManager session = Venue.app().getSession();
		Outlets first = venue("星光KTV（示例店）", "示例市");
		session.addOutletsHistory(first);
		Outlets bare = venue("月亮KTV", "另一市");
		bare.setOutletsPhotos(null);
		// Added after the first, so this venue is the newest entry and shows as row 0; it has no
		// photos, which the bundled-picture test relies on.
		session.addOutletsHistory(bare);
		// The older venue is made the default, so the page starts on it and a browse or a new
		// default visibly changes it.
		session.setDefaultOutlets(first);
		main = Venue.startMain();
		page = Venue.openVenue(main);
		main.findViewById(R.id.btn_titlebar_letoutinfo).performClick();
		Venue.idle();
		listIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(OutletsListInfoActivity.class.getName(), listIntent.getComponent().getClassName());
		// The main screen only records the start, so the list activity is built from that recorded
		// intent.
		list = Robolectric.buildActivity(OutletsListInfoActivity.class, listIntent).setup().get();
		Venue.idle();
	}

	private ListView rows() {
		ListView rows = (ListView) list.findViewById(R.id.outletinfo_list);
		// getChildAt only returns laid-out rows, so the list is measured and laid out at 480 by
		// 800 before each read.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		return rows;
	}

	private String rowName(int position) {
		return ((TextView) rows().getChildAt(position).findViewById(R.id.tvOutletsName)).getText().toString();
	}

	/** taps a row, then an action of the popup it brings up */
	private void act(int position, int actionId) {
		ListView rows = rows();
		// The row's position is passed as both position and id, as a real tap on that row would.
		rows.performItemClick(rows.getChildAt(position), position, position);
		Venue.idle();
		PopupWindow popup = shadowOf(Venue.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(actionId).performClick();
		Venue.idle();
	}

	/** hands the list's result back to the venue page as the system would */
	private void returnToPage() {
		assertTrue(list.isFinishing());
		// Passes the list's result code and intent to main with the original intent, so the page's
		// result handling runs as after a real finish.
		shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		Venue.idle();
	}

	private String menuRowName() {
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		menu.measure(0, 0);
		menu.layout(0, 0, 480, 800);
		return ((TextView) menu.getChildAt(0).findViewById(R.id.textView_menu_name)).getText().toString();
	}

	private String pageName() {
		return ((TextView) page.getView().findViewById(R.id.textView_outlets_name)).getText().toString();
	}

	@Test
	public void listShowsVisitedVenuesNewestFirst() {
		assertEquals(2, rows().getAdapter().getCount());
		assertEquals("月亮KTV", rowName(0));
		assertEquals("星光KTV（示例店）", rowName(1));
		assertEquals("去过的场所", ((TextView) list.findViewById(R.id.tv_login_title)).getText().toString());
	}

	@Test
	public void browseShowsTheVenueOnThePage() {
		act(0, R.id.outletinfo_do_skim);
		returnToPage();
		assertEquals("月亮KTV", pageName());
		// Browsing changes only what the page shows; the session's default stays the first venue.
		assertEquals("星光KTV（示例店）", Venue.app().getSession().getDefaultOutlets().getOutletsName());
	}

	@Test
	public void browsingAVenueWithoutPhotosBringsBackTheBundledPictures() {
		page.getView().findViewById(R.id.btn_outlets_pic).performClick();
		Venue.idle();
		android.support.v4.view.ViewPager photos = (android.support.v4.view.ViewPager) page.getView().findViewById(R.id.viewPage_outlets_pic);
		// Two pages from the default venue's card before browsing; after browsing the photo-less
		// venue, the same pager holds the four bundled pictures.
		assertEquals(2, photos.getAdapter().getCount());
		act(0, R.id.outletinfo_do_skim);
		returnToPage();
		Venue.idle();
		assertEquals(4, photos.getAdapter().getCount());
		for (int i = 0; i < photos.getChildCount(); i++) {
			android.widget.ImageView image = (android.widget.ImageView) photos.getChildAt(i).findViewById(R.id.image);
			// Each child must hold a drawable whose resource id is no lower than pag1, checked
			// child by child.
			assertTrue(shadowOf(image.getDrawable()).getCreatedFromResId() >= R.drawable.pag1);
		}
	}

	@Test
	public void setAsDefaultShowsInTheMenu() {
		act(0, R.id.outletinfo_do_setdefault);
		// The toast appears while still in the list, before the result goes back to the page.
		assertTrue(ShadowToast.showedToast(list.getString(R.string.string_0090)));
		returnToPage();
		assertEquals("月亮KTV", pageName());
		assertEquals("月亮KTV", menuRowName());
		assertEquals("月亮KTV", Venue.app().getSession().getDefaultOutlets().getOutletsName());
		assertTrue(Venue.app().getSession().getIssetDefaultOutlets());
	}

	@Test
	public void deleteDropsTheRowAndTheLastOneClearsTheDefault() {
		act(0, R.id.outletinfo_do_delet);
		// One delete keeps the list open and removes one row from the list and from the session's
		// history.
		assertFalse(list.isFinishing());
		assertEquals(1, rows().getAdapter().getCount());
		assertEquals(1, Venue.app().getSession().getOutletsHistory().size());

		act(0, R.id.outletinfo_do_delet);
		assertTrue(Venue.app().getSession().getOutletsHistory().isEmpty());
		// Deleting the last entry empties the history, clears the default venue and shows the
		// list's empty view.
		assertNull(Venue.app().getSession().getDefaultOutlets());
		assertEquals(View.VISIBLE, list.findViewById(R.id.outletinfo_list_empty).getVisibility());
		returnToPage();
		// With no default, the page and the menu both show the placeholder string and the page's
		// logo falls back to the demo drawable.
		assertEquals(list.getString(R.string.string_00f7), pageName());
		assertEquals(list.getString(R.string.string_00f7), menuRowName());
		android.widget.ImageView logo = (android.widget.ImageView) page.getView().findViewById(R.id.imageView_outlets_logo);
		assertEquals(R.drawable.demo, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cancelAndBackKeepEverything() {
		// Cancel on row 1 closes only the popup. Back then finishes with no result intent, and
		// both history entries remain.
		act(1, R.id.outletinfo_do_cancel);
		assertFalse(list.isFinishing());
		list.findViewById(R.id.bt_login_goback).performClick();
		assertTrue(list.isFinishing());
		assertNull(shadowOf(list).getResultIntent());
		assertEquals(2, Venue.app().getSession().getOutletsHistory().size());
	}
}
