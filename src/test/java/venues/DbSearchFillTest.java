/*
 * A Robolectric test of the song search's paging after a keyboard search. Setup builds a fresh app
 * state: it clears two static fields, closes the database handles, and copies the song database
 * from BoxStub to where the app reads it. It then opens the in-room centre and finds the visible
 * search fragment nested inside a visible fragment. The test searches, fakes a scroll to the end,
 * and checks that exactly one more page was appended without repeated rows.
 */
package venues;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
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
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.service.DBTask;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.vo.Song;
import support.BoxStub;

/** The song search's next page after a keyboard search (asked for through DBTask and DBReceiver as well). */
@RunWith(RobolectricTestRunner.class)
public class DbSearchFillTest {

	private FragmentSearchSong search;
	private ExpandableListView list;

	@Before
	public void openSearch() throws Exception {
		// Starts as a new process would, then clears the statics that DBTask and DBReceiver keep,
		// so nothing from an earlier test is reused.
		Venue.freshProcess();
		Venue.clearStatic(DBTask.class, "app");
		Venue.clearStatic(DBReceiver.class, "dbReceiver");
		// Closes open database handles before the file under them is replaced.
		new Api(Venue.app()).closeAllSQLiteDatabase();
		Venue.box();
		// Creates the folder if needed and copies the server's song database into the path the app
		// reads.
		File target = new File(FileService.getDBFile());
		target.getParentFile().mkdirs();
		Files.copy(BoxStub.server().songDb().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		MainActivity main = Venue.startMain();
		Venue.openInRoomCenter(main);
		// The search fragment is a child of a visible top-level fragment, so both fragment
		// managers are searched.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible() && f.getChildFragmentManager().getFragments() != null) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (c instanceof FragmentSearchSong && c.isVisible()) {
						search = (FragmentSearchSong) c;
					}
				}
			}
		}
		list = (ExpandableListView) search.getView().findViewById(android.R.id.list);
		// Waits until the first page of songs is in the list.
		Venue.waitFor(() -> groups() > 0);
	}

	@After
	public void leave() {
		support.Logins.leave();
	}

	/**
	 * Counts zero while the list has no adapter yet.
	 */
	private int groups() {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	/**
	 * Collects song ids into a set, so any row shown twice makes the set smaller than the row
	 * count.
	 */
	private Set<String> names() {
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < groups(); i++) {
			names.add(((Song) list.getExpandableListAdapter().getGroup(i)).id);
		}
		return names;
	}

	@Test
	public void scrollToTheEndAfterASearchKeepsTheRowsOnce() {
		EditText input = (EditText) search.getView().findViewById(R.id.searchsong_textview);
		// Empty text followed by the search key, as the keyboard sends it.
		input.setText("");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Venue.waitFor(() -> groups() > 0);
		int shown = groups();
		// the next page (from the list's end) is asked for through DBTask and the fragment's own task
		search.onScroll(list, 0, shown, shown);
		search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Venue.idle();
		// Expects the old rows plus the page that Api returns for an empty name, starting at
		// offset shown.
		assertEquals(shown + new Api(Venue.app()).inKtvGetSongListBySongName("", shown).size(), groups());
		assertEquals("no row twice", groups(), names().size());
	}
}
