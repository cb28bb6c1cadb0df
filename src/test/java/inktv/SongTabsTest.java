/*
 * Exercises the singer, rank and theme tabs of the in-room page, on a song database copied from
 * the box server into the file the app reads. setUp starts the main screen, taps menu row 5 to
 * open the in-room page and closes the dialog that shows with its cancel button. It then finds the
 * tab strip through the page fragment's own fragment manager. Each test taps a tab by position and
 * checks the fragment the tab manager shows. Lists are measured and laid out by hand, because
 * their rows exist as children only after a layout pass.
 */
package inktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.CommonSongListFragment;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.fragment.FragmentTabMenu;
import cn.com.torvania.network.fragment.InKtvSearchSongRankFragment;
import cn.com.torvania.network.fragment.InKtvSongThemeFragment;
import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.FileService;
import stubs.box.BoxServer;

/** The singer, rank and theme tabs of the in-room page, on the song database downloaded from the box. */
@RunWith(RobolectricTestRunner.class)
public class SongTabsTest {

	/**
	 * Main screen built in setUp and reused by the title checks.
	 */
	private MainActivity main;
	/**
	 * Tab strip fragment of the in-room page; tab() drives it.
	 */
	private FragmentTabMenu tabs;

	@Before
	public void setUp() throws Exception {
		Room.freshProcess();
		BoxServer box = Room.box();
		// the song database as the page's download leaves it (InktvCenterTest downloads it for real)
		File db = new File(FileService.getDBFile());
		// The folder is made first because Files.copy fails with NoSuchFileException when the
		// parent is missing; REPLACE_EXISTING overwrites a file left by an earlier run.
		db.getParentFile().mkdirs();
		Files.copy(box.songDb().toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);

		// Points the web base URL at port 1 on loopback, so the main screen's page loads go to a
		// local port.
		System.setProperty("webBaseUrl", "http://127.0.0.1:1/");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Room.idle();
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		// The menu has no size until it is measured and laid out, and performItemClick needs a row
		// view, so row 5 is built from the adapter with position and id 5.
		menu.measure(0, 0);
		menu.layout(0, 0, 480, 800);
		menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
		Room.idle();
		// Closes the dialog shown by the row tap before the tabs are used.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_maintain).performClick();
		FragmentInktvCenter center = null;
		// If more than one fragment matches, the last one wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentInktvCenter) {
				center = (FragmentInktvCenter) f;
			}
		}
		// The tab strip sits in the fragment manager center belongs to, not in the activity's
		// support manager.
		tabs = (FragmentTabMenu) center.getFragmentManager().findFragmentById(R.id.id_layout_top_tab);
	}

	@After
	public void tearDown() {
		support.Logins.leave();
	}

	/** taps the n-th button of the tab strip (song name, singer, rank, theme) */
	private <T extends Fragment> T tab(int n, Class<T> type) {
		// Failing on the type check here makes a wrong tab order show up at the tap, not later at
		// a cast.
		ViewGroup buttons = (ViewGroup) tabs.getView().findViewById(R.id.view_container_button);
		buttons.getChildAt(n).performClick();
		Room.idle();
		Fragment shown = tabs.getmTabManager().getCurrentFragment();
		assertTrue(type.isInstance(shown));
		return type.cast(shown);
	}

	/**
	 * EXACTLY 480 by 800 gives the view a fixed size, so its rows become children that getChildAt
	 * can return.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	@Test
	public void singerTabShowsSingersByRankAndFiltersByLanguage() {
		final InktvSingerFragment singers = tab(1, InktvSingerFragment.class);
		final GridView grid = (GridView) singers.getView().findViewById(R.id.singer_gridview);
		// The singer grid fills after the tab opens, so the count is awaited before the unfiltered
		// total is read.
		Room.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int all = grid.getAdapter().getCount();

		singers.getView().findViewById(R.id.btn_inktv_singer_filter).performClick();
		GridView languages = (GridView) singers.getView().findViewById(R.id.gridView_singer_menu);
		assertEquals(View.VISIBLE, languages.getVisibility());
		// The language menu offers eight entries.
		assertEquals(8, languages.getAdapter().getCount());
		layout(languages);
		// Choosing the first language hides the menu; the filtered grid must be non-empty and no
		// larger than the unfiltered total.
		languages.performItemClick(languages.getChildAt(0), 0, 0);
		Room.waitFor(() -> languages.getVisibility() == View.GONE);
		Room.waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getAdapter().getCount() <= all);

		// a singer's cell opens that singer's songs
		layout(grid);
		// The cell is read after layout; tapping it must put that cell's singer name in the main
		// screen's title.
		View cell = grid.getChildAt(0);
		String name = ((TextView) cell.findViewById(R.id.singerName)).getText().toString();
		grid.performItemClick(cell, 0, 0);
		Room.idle();
		assertEquals(name, cn.com.torvania.network.activity.MainActivity.getTitleView(main).getText().toString());
	}

	@Test
	public void rankTabListsTopSongs() {
		InKtvSearchSongRankFragment rank = tab(2, InKtvSearchSongRankFragment.class);
		final ExpandableListView list = (ExpandableListView) rank.getView().findViewById(R.id.lv);
		layout(list);
		// Layout is redone inside the wait because groups can arrive after a layout pass, and rows
		// appear only on a new pass.
		Room.waitFor(() -> {
			layout(list);
			return list.getExpandableListAdapter().getGroupCount() > 0;
		});
		// One more pass makes child 0 the first group row drawn from the loaded data.
		layout(list);
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.item_name);
		assertTrue(first.getText().length() > 0);
	}

	@Test
	public void themeTabOpensAThemesSongs() {
		InKtvSongThemeFragment themes = tab(3, InKtvSongThemeFragment.class);
		final ListView list = (ListView) themes.getView().findViewById(R.id.inktv_song_theme_list);
		// The theme list from the copied database holds exactly 17 entries.
		Room.waitFor(() -> list.getAdapter().getCount() == 17);
		layout(list);
		// The first theme opens its songs in place: a CommonSongListFragment with an "action"
		// argument, the theme's name as title, and no activity started.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Room.idle();
		Fragment shown = tabs.getmTabManager().getCurrentFragment();
		assertTrue(shown instanceof CommonSongListFragment);
		assertNotNull(shown.getArguments().get("action"));
		assertEquals("中国好声音", MainActivity.getTitleView(main).getText().toString());
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
	}
}
