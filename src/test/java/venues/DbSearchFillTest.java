package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The search lists filled through DBTask (the query runs on its thread into the app's lists) and DBReceiver. */
@RunWith(RobolectricTestRunner.class)
public class DbSearchFillTest {

	private FragmentSearchSong search;
	private ExpandableListView list;

	@Before
	public void openSearch() throws Exception {
		Venue.freshProcess();
		Venue.clearStatic(DBTask.class, "app");
		Venue.clearStatic(DBReceiver.class, "dbReceiver");
		new Api(Venue.app()).closeAllSQLiteDatabase();
		Venue.box();
		File target = new File(FileService.getDBFile());
		target.getParentFile().mkdirs();
		Files.copy(BoxStub.server().songDb().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		MainActivity main = Venue.startMain();
		Venue.openInRoomCenter(main);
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
		Venue.waitFor(() -> groups() > 0);
	}

	@After
	public void leave() {
		Venue.leave();
	}

	private int groups() {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	private Set<String> names() {
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < groups(); i++) {
			names.add(((Song) list.getExpandableListAdapter().getGroup(i)).id);
		}
		return names;
	}

	@Test
	public void scrollToTheEndRunsTheSearchFromTheListsEnd() {
		EditText input = (EditText) search.getView().findViewById(R.id.searchsong_textview);
		input.setText("");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Venue.waitFor(() -> groups() > 0);
		int shown = groups();
		Venue.app().querySongByName = null;
		search.onScroll(list, 0, shown, shown);
		search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// the page after the rows shown, for the typed text, lands in the app's list
		Venue.waitFor(() -> Venue.app().querySongByName != null);
		assertEquals(new Api(Venue.app()).inKtvGetSongListBySongName("", shown).size(), Venue.app().querySongByName.size());
		Venue.idle();
		assertEquals("no row twice", groups(), names().size());
	}

	@Test
	public void firstRequestFillsTheListAndLaterOnesAppend() {
		DBTask.querySongByName(Venue.app(), "月光", 0);
		Venue.waitFor(() -> groups() == 1);
		assertEquals("月光小河", ((Song) list.getExpandableListAdapter().getGroup(0)).name);

		// a later page is appended to the rows the first request put there
		int more = new Api(Venue.app()).inKtvGetSongListBySongName("", 1).size();
		assertTrue(more > 1);
		DBTask.querySongByName(Venue.app(), "", 1);
		Venue.waitFor(() -> groups() == 1 + more);
	}
}
