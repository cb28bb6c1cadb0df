/*
 * Tests the main screen's frame: the title bar, the left menu and its highlighted row, and the
 * broadcasts that rename rows, change the title or carry box pushes. It also covers the dialogs
 * for login, playback and leaving. setUp turns off web access through Nav and starts a fresh main
 * screen for every test. shown() reports which of five page fragments is visible, and broadcast
 * tests idle the main looper before asserting so their receivers have run.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FindVoiceMainFragment;
import cn.com.torvania.network.fragment.FragmentMenuLeft;
import cn.com.torvania.network.fragment.LoginFragment;
import cn.com.torvania.network.fragment.OutletsMainFragment;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.fragment.SettingFragment;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Outlets;
import cn.com.torvania.network.vo.Voice;

/** The main shell: title bar, left menu and its rows, broadcasts and dialogs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	/** the start's page loads run on plain threads: what they post stays in this test */
	@After
	public void settle() {
		// Called after every test, whatever its outcome.
		support.Settle.threads();
	}

	/**
	 * Screen started in setUp; most tests drive it, and menuIsFoundAgainAfterRecreation builds its
	 * own.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		Nav.noWeb();
		main = Nav.startMain();
	}

	/**
	 * Returns the first visible page of five in a fixed order, or null when none is visible; a
	 * page type missing from this array is never reported.
	 */
	private Fragment shown() {
		for (Fragment f : new Fragment[] { find(FindVoiceMainFragment.class), find(OutletsMainFragment.class),
				find(LoginFragment.class), find(SettingFragment.class), find(PlayingFragment.class) }) {
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Returns the first fragment of the type; a null fragment list counts as none.
	 */
	private Fragment find(Class<?> type) {
		List<Fragment> all = main.getSupportFragmentManager().getFragments();
		if (all != null) {
			for (Fragment f : all) {
				if (type.isInstance(f)) {
					return f;
				}
			}
		}
		return null;
	}

	private String str(int id) {
		return main.getString(id);
	}

	@Test
	public void startShowsFindVoicePageAndLoggedOutHint() {
		// At start: the Find voice page and title, the logged-out toast, the login button shown
		// and the profile hidden.
		assertEquals(str(R.string.string_0011), Nav.title(main));
		assertTrue(shown() instanceof FindVoiceMainFragment);
		assertTrue(Nav.toasted(str(R.string.string_0061)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_profile).getVisibility());
	}

	@Test
	public void toggleButtonOpensAndClosesMenu() {
		// One toggle opens and closes the menu; isShown also checks that the view's parents are
		// visible.
		View toggle = main.findViewById(R.id.btn_titlebar_toggle);
		toggle.performClick();
		assertTrue(main.findViewById(R.id.menu_list).isShown());
		toggle.performClick();
		assertFalse(main.findViewById(R.id.menu_list).isShown());
	}

	@Test
	public void menuRowShowsItsPageAndHighlightsRow() {
		Nav.tapMenuRow(main, 0);
		assertTrue(shown() instanceof OutletsMainFragment);
		assertEquals(str(R.string.string_000d), Nav.title(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_titlebar_letoutinfo).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.menu_list);
		// Row 0 takes the selected colour and row 1, highlighted at start, goes back to
		// unselected.
		TextView rowTitle = (TextView) list.getChildAt(0).findViewById(R.id.textView_menu_name);
		assertEquals(main.getResources().getColor(R.color.selected_title), rowTitle.getCurrentTextColor());
		// the rows as drawn after the tap: Find voice, shown at start, lost its highlight
		assertEquals(main.getResources().getColor(R.color.unselected_title), ((TextView) list.getChildAt(1).findViewById(R.id.textView_menu_name)).getCurrentTextColor());
		// a room login's broadcast redraws the rows: the chosen row keeps the highlight
		main.sendBroadcast(new Intent("outlets").putExtra("outlets", new Outlets()));
		Nav.idle();
		// Measuring and laying out again makes getChildAt return the rows drawn after the
		// broadcast.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(main.getResources().getColor(R.color.selected_title), ((TextView) list.getChildAt(0).findViewById(R.id.textView_menu_name)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.unselected_title), ((TextView) list.getChildAt(1).findViewById(R.id.textView_menu_name)).getCurrentTextColor());
	}

	@Test
	public void loginRequiredRowAsksToLogInAndOkOpensLoginPage() {
		// Logged out, row 2 leaves the page as it was and asks to log in; OK closes the dialog and
		// shows the login page.
		Nav.tapMenuRow(main, 2);
		assertTrue(shown() instanceof FindVoiceMainFragment);
		assertEquals("您还未登录，请先登录!", Nav.dialogText(R.id.update_message));
		Nav.dialog().findViewById(R.id.not_dialog_ok).performClick();
		Nav.idle();
		assertFalse(Nav.dialog().isShowing());
		assertTrue(shown() instanceof LoginFragment);
		assertEquals(str(R.string.string_0015), Nav.title(main));
	}

	@Test
	public void playingRowNeedsPlaybackThenShowsSongTitle() {
		// Without playback, row 4 only shows a dialog; after a playerInfo broadcast with play
		// status 2 and a song, the same row opens the playing page titled with the song name.
		Nav.tapMenuRow(main, 4);
		assertEquals("没有正在播放的歌曲！", Nav.dialogText(R.id.update_message));
		Nav.dialog().findViewById(R.id.not_dialog_ok).performClick();

		MusicPlayer player = new MusicPlayer();
		player.setPlayStatus(2);
		Voice voice = new Voice();
		voice.setSongName("月亮代表我的心");
		main.sendBroadcast(new Intent("playerInfo").putExtra("player", player).putExtra("voice", voice));
		Nav.idle();
		Nav.tapMenuRow(main, 4);
		assertTrue(shown() instanceof PlayingFragment);
		assertEquals("月亮代表我的心", Nav.title(main));
	}

	@Test
	public void avatarOpensSettingsAndLoginButtonOpensLogin() {
		// The avatar opens settings, and after a redraw no row is highlighted.
		main.findViewById(R.id.user_avatar).performClick();
		Nav.idle();
		assertTrue(shown() instanceof SettingFragment);
		assertEquals(str(R.string.string_0016), Nav.title(main));
		// no row is highlighted, also when the rows are next redrawn
		main.sendBroadcast(new Intent("outlets").putExtra("outlets", new Outlets()));
		Nav.idle();
		ListView list = (ListView) main.findViewById(R.id.menu_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// Checks every drawn row, not only the first two.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(main.getResources().getColor(R.color.unselected_title), ((TextView) list.getChildAt(i).findViewById(R.id.textView_menu_name)).getCurrentTextColor());
		}
		main.findViewById(R.id.login).performClick();
		Nav.idle();
		assertTrue(shown() instanceof LoginFragment);
	}

	@Test
	public void outletsBroadcastRenamesHomeRow() {
		// The outlets name replaces row 0's text, and the start page's row 1 keeps the highlight.
		Outlets outlets = new Outlets();
		outlets.setOutletsName("阳光店");
		main.sendBroadcast(new Intent("outlets").putExtra("outlets", outlets));
		Nav.idle();
		ListView list = (ListView) main.findViewById(R.id.menu_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("阳光店", ((TextView) list.getChildAt(0).findViewById(R.id.textView_menu_name)).getText().toString());
		// the page shown at start, Find voice, is the highlighted row
		assertEquals(main.getResources().getColor(R.color.selected_title), ((TextView) list.getChildAt(1).findViewById(R.id.textView_menu_name)).getCurrentTextColor());
	}

	@Test
	public void innerPageTitleBringsBackButtonThatGoesBack() {
		// A title change tagged "singer" swaps the menu toggle for a back button; back swaps them
		// back and broadcasts the go-back action.
		main.sendBroadcast(new Intent("cn.maiba.changeTitle").putExtra("titleaname", "周杰伦").putExtra("tag", "singer"));
		Nav.idle();
		View back = main.findViewById(R.id.btn_titlebar_back);
		assertEquals("周杰伦", Nav.title(main));
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btn_titlebar_toggle).getVisibility());

		back.performClick();
		Nav.idle();
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_titlebar_toggle).getVisibility());
		boolean goBackSent = false;
		// Ors over every broadcast the app recorded, so other broadcasts and their order do not
		// matter.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			goBackSent |= "cn.maiba.changeTitle.setgoback".equals(sent.getAction());
		}
		assertTrue(goBackSent);
	}

	@Test
	public void roomBoxPushesReachMainScreen() {
		Nav.app().setServerIp("127.0.0.1");
		Nav.app().setLoginKtv(true);
		String action = "cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler";
		// An error result shows a toast, a buttonstate push is kept as the whole JSON text, and a
		// close push shows a toast and sets serverIp to an empty string, not null, and loginKtv to
		// false.
		main.sendBroadcast(new Intent(action).putExtra("paramKeyResult", "{\"result\":\"error\"}"));
		Nav.idle();
		assertEquals(str(R.string.string_0040), Nav.lastToast());

		main.sendBroadcast(new Intent(action).putExtra("paramKeyResult", "{\"buttonstate\":\"1\"}"));
		Nav.idle();
		assertEquals("{\"buttonstate\":\"1\"}", Nav.app().buttonState);

		main.sendBroadcast(new Intent(action).putExtra("paramKeyResult", "{\"roomstate\":\"close\"}"));
		Nav.idle();
		assertEquals(str(R.string.string_0043), Nav.lastToast());
		assertEquals("", Nav.app().getServerIp());
		assertFalse(Nav.app().isLoginKtv());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		// Back does not leave at once: it shows a confirm dialog, and cancel closes it with the
		// activity still running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(str(R.string.string_006f), Nav.dialogText(R.id.dialog_txt_Name));
		Nav.dialog().findViewById(R.id.dialog_btn_cancel).performClick();
		assertFalse(Nav.dialog().isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void menuIsFoundAgainAfterRecreation() {
		// A second main screen, apart from setUp's; after recreate, the static getter must return
		// the same menu fragment the new instance holds in frame_main_left.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.recreate();
		Nav.idle();
		MainActivity again = controller.get();
		FragmentMenuLeft menu = MainActivity.getMenuLeftFragment(again);
		assertNotNull(menu);
		assertSame(menu, again.getSupportFragmentManager().findFragmentById(R.id.frame_main_left));
	}
}
