/*
 * Checks the room's song search tab against the phone's song database and the box stub. Before
 * each test a fresh process sets up the song database, starts MainActivity and opens the room
 * centre, whose first tab must be FragmentSearchSong. Setup then waits until the list has rows; no
 * one is logged in unless a test calls Songs.login. Helpers read the expandable list, build a
 * row's group view so its parts can be tapped, and open a row's panel. The tests cover taps with
 * and without login, the panel's three buttons, browsing by singer and theme, and narrowing the
 * list by text.
 */
package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.vo.Song;
import support.BoxStub;

/** Searching the room's song catalogue by name or initials, clearing it, ordering a row */
@RunWith(RobolectricTestRunner.class)
public class SearchSongTest {

	private FragmentSearchSong search;
	private MainActivity main;

	@Before
	public void openSearch() throws Exception {
		Songs.freshProcess();
		Songs.songDbOnPhone();
		main = Songs.startMain();
		Songs.openCenter(main);
		search = support.Screens.find(main.getSupportFragmentManager(), FragmentSearchSong.class);
		assertTrue("the song search is the first tab", search != null);
		Songs.waitFor(() -> groups() > 0);
	}

	@After
	public void leave() {
		support.Logins.leave();
	}

	/**
	 * Built afresh on each call from the current search fragment, so it still works after a test
	 * reassigns search.
	 */
	private ExpandableListView list() {
		return (ExpandableListView) search.getView().findViewById(android.R.id.list);
	}

	private int groups() {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	private String songAt(int i) {
		return ((Song) list().getExpandableListAdapter().getGroup(i)).name;
	}

	private android.view.View row(int i) {
		// Builds the group view from the adapter rather than the list's own children, so taps
		// reach a row even before it is laid out.
		return list().getExpandableListAdapter().getGroupView(i, false, null, list());
	}

	private android.view.View panel(int i) {
		row(i).findViewById(R.id.title_group_MyViewRight).performClick();
		// Tapping the right-hand part must expand the row; otherwise its panel would not be shown.
		assertTrue("the row's panel opens", list().isGroupExpanded(i));
		return list().getExpandableListAdapter().getChildView(i, 0, true, null, list());
	}

	/**
	 * Asks the web for page 0 of the stored songs on each call and counts them, so it reflects
	 * every toggle so far.
	 */
	private int stored() {
		return new cn.com.torvania.network.app.Api(Songs.app()).inKtvGetSongList(cn.com.torvania.network.vo.KtvAction.RQUEST_SONG_STORESONG, 0).size();
	}

	@Test
	public void tappingARowWithoutTheRoomOnlyAsksToLogIn() {
		// Without login, tapping the row body only shows shine_not_login.
		row(0).findViewById(R.id.title_group_layout).performClick();
		assertEquals(Songs.app().getString(R.string.shine_not_login), Songs.latestToast());
		// Holds if the box's queue is empty or the box never got a selectsong request.
		assertTrue(BoxStub.server().queue().isEmpty() || !BoxStub.server().requests().toString().contains("selectsong"));
	}

	@Test
	public void tappingARowOrdersItOnTheBox() {
		// Once logged in, tapping the row body orders that song: its id reaches the box's queue
		// and the toast names the song.
		Songs.login();
		String id = ((Song) list().getExpandableListAdapter().getGroup(0)).id;
		row(0).findViewById(R.id.title_group_layout).performClick();
		Songs.waitFor(() -> BoxStub.server().queue().contains(id));
		assertTrue(Songs.toasted("点歌《" + songAt(0) + "》"));
	}

	@Test
	public void thePanelPutsASongFirstAddsItAndStoresIt() {
		Songs.login();
		String first = ((Song) list().getExpandableListAdapter().getGroup(1)).id;
		android.view.View panel = panel(1);
		panel.findViewById(R.id.list_view_item_first).performClick();
		// The first button puts group 1's song at the head of the box's queue.
		Songs.waitFor(() -> BoxStub.server().queue().size() > 0 && BoxStub.server().queue().get(0).equals(first));

		String added = ((Song) list().getExpandableListAdapter().getGroup(2)).id;
		panel = panel(2);
		// The second button adds group 2's song to the queue, in any position.
		panel.findViewById(R.id.list_view_item_second).performClick();
		Songs.waitFor(() -> BoxStub.server().queue().contains(added));

		// The third button toggles storing using the app's list of stored songs, so the test waits
		// until that list has loaded.
		Songs.waitFor(() -> Songs.app().queryStoreSong != null);
		panel.findViewById(R.id.list_view_item_third).performClick();
		// Stored, then removed again: the count goes 1, then 0.
		assertEquals(1, stored());
		panel.findViewById(R.id.list_view_item_third).performClick();
		assertEquals(0, stored());
		// as on a row just made, before its load of the stored songs is back
		Songs.app().queryStoreSong = null;
		// With the list gone the tap must still store, not remove, so the count is 1 again.
		panel.findViewById(R.id.list_view_item_third).performClick();
		assertEquals(1, stored());
	}

	@Test
	public void aSingersSongsShowWhenTheSingerIsTapped() throws Exception {
		android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.view_container_button);
		// Tab 1 holds the singers grid.
		tabs.getChildAt(1).performClick();
		Songs.idle();
		cn.com.torvania.network.fragment.InktvSingerFragment singers = support.Screens.find(main.getSupportFragmentManager(),
				cn.com.torvania.network.fragment.InktvSingerFragment.class);
		android.widget.GridView grid = (android.widget.GridView) singers.getView().findViewById(R.id.singer_gridview);
		Songs.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int at = -1;
		// Scans every entry for the fixture singer; if the name appears more than once, the last
		// match is used.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("陈远山".equals(((cn.com.torvania.network.vo.Singer) grid.getAdapter().getItem(i)).name)) {
				at = i;
			}
		}
		assertTrue("the singer is listed", at >= 0);
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		Songs.idle();
		search = support.Screens.find(main.getSupportFragmentManager(), FragmentSearchSong.class);
		// Fewer than 10 rows separates the singer's songs from the full catalogue.
		Songs.waitFor(() -> groups() > 0 && groups() < 10);
		for (int i = 0; i < groups(); i++) {
			assertTrue(((Song) list().getExpandableListAdapter().getGroup(i)).singerName.contains("陈远山"));
		}
		// Search text is hidden while a singer's songs are shown.
		assertEquals(View.GONE, search.getView().findViewById(R.id.layout_searchText).getVisibility());

		// the title's back button, which the title broadcast brought up, leads back to the singers
		View back = MainActivity.getMenuButton(main);
		assertEquals(View.VISIBLE, back.getVisibility());
		// Going back must show the singers again and remove the song list's fragment.
		back.performClick();
		Songs.idle();
		assertTrue(support.Screens.find(main.getSupportFragmentManager(), cn.com.torvania.network.fragment.InktvSingerFragment.class) != null);
		assertTrue(support.Screens.find(main.getSupportFragmentManager(), FragmentSearchSong.class) == null);
	}

	@Test
	public void aThemesSongsShowWhenTheThemeIsTapped() throws Exception {
		android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.view_container_button);
		// Tab 3 holds the themes; the first theme opens CommonSongListFragment.
		tabs.getChildAt(3).performClick();
		Songs.idle();
		cn.com.torvania.network.fragment.InKtvSongThemeFragment themes = support.Screens.find(main.getSupportFragmentManager(),
				cn.com.torvania.network.fragment.InKtvSongThemeFragment.class);
		android.widget.ListView rows = (android.widget.ListView) themes.getView().findViewById(R.id.inktv_song_theme_list);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Songs.idle();
		cn.com.torvania.network.fragment.CommonSongListFragment songs = support.Screens.find(main.getSupportFragmentManager(),
				cn.com.torvania.network.fragment.CommonSongListFragment.class);
		ExpandableListView themeList = (ExpandableListView) songs.getView().findViewById(android.R.id.list);
		Songs.waitFor(() -> themeList.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("月光小河", ((Song) themeList.getExpandableListAdapter().getGroup(0)).name);
		assertEquals("晴空万里", ((Song) themeList.getExpandableListAdapter().getGroup(1)).name);
		// The first theme holds exactly two songs, in this order.
		assertEquals(2, themeList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void typingNarrowsTheListByNameOrInitials() {
		int all = groups();
		EditText input = (EditText) search.getView().findViewById(R.id.searchsong_textview);
		// Typing part of a name leaves the one matching song.
		input.setText("月光");
		Songs.waitFor(() -> groups() == 1);
		assertEquals("月光小河", songAt(0));
		// The same song's initials must find it too.
		input.setText("ygx");
		Songs.waitFor(() -> groups() == 1);
		assertEquals("月光小河", songAt(0));

		// Clearing empties the input and brings back every row counted before typing.
		search.getView().findViewById(R.id.search_text_clear).performClick();
		Songs.waitFor(() -> groups() == all);
		assertEquals("", input.getText().toString());
	}
}
