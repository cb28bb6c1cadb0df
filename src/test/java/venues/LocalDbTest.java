/*
 * Robolectric tests of the phone's own database, which holds favourites and downloaded recordings.
 * Setup brings the app to a fresh-install state: it closes the handles, deletes the song database
 * file, and empties both local tables through the helper. One test stars a search row and reads
 * the stored list from a separate screen, then unstars it. The other joins the room, downloads a
 * recording from BoxStub and finds it in the local song list. Only the download test logs into the
 * room, so only it leaves the room afterwards.
 */
package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.LocalSongListActivtity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.fragment.FragmentRecordSong;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.utils.DBUtils;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.vo.Song;
import support.BoxStub;

/** The phone's own database temp.db (favourites, downloaded recordings). */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

	/**
	 * Set only once the test is in the room, so teardown leaves the room only when it was entered.
	 */
	private boolean inRoom;

	@Before
	public void setUp() throws Exception {
		Venue.freshProcess();
		// a new process: no database handle left open, the phone's files as a fresh install has them
		new Api(Venue.app()).closeAllSQLiteDatabase();
		// Deletes the song database file, so the file exists only when a test puts it back.
		new File(FileService.getDBFile()).delete();
		// the phone's own database keeps one open helper per process: empty its tables through it
		SQLiteDatabase local = new DBUtils(Venue.app()).getWforlocalKtvDb();
		local.delete("mystoresong", null, null);
		local.delete("mylocalsong", null, null);
	}

	@After
	public void tearDown() {
		if (inRoom) {
			support.Logins.leave();
		}
	}

	/**
	 * Opens the in-room centre on the main screen, then finds the centre fragment in its manager.
	 */
	private static FragmentInktvCenter center(MainActivity main) {
		Venue.openInRoomCenter(main);
		return support.Screens.find(main.getSupportFragmentManager(), FragmentInktvCenter.class);
	}

	private static int groups(ExpandableListView list) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	/** the panel under an expanded row, as the list shows it */
	private static View panel(ExpandableListView list, int group) {
		// Expands the row, then asks the adapter for its first child with no view to reuse, so
		// clicks on it run that row's handlers.
		list.expandGroup(group);
		return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
	}

	private static List<String> names(ExpandableListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < groups(list); i++) {
			names.add(((Song) list.getExpandableListAdapter().getGroup(i)).name);
		}
		return names;
	}

	@Test
	public void favouriteSurvivesARestartOfTheScreen() throws Exception {
		Venue.songDbOnPhone();
		MainActivity main = Venue.startMain();
		center(main);
		FragmentSearchSong search = support.Screens.find(main.getSupportFragmentManager(), FragmentSearchSong.class);
		ExpandableListView list = (ExpandableListView) search.getView().findViewById(android.R.id.list);
		Venue.waitFor(() -> groups(list) > 0);
		Song first = (Song) list.getExpandableListAdapter().getGroup(0);
		// The third item in a search row's panel is the star, and tapping it stores the song.
		panel(list, 0).findViewById(R.id.list_view_item_third).performClick();
		Venue.idle();

		// A separately built list screen reads the database itself, so one row there shows that
		// the favourite was saved.
		MySongListActivity mine = Robolectric.buildActivity(MySongListActivity.class).setup().get();
		ExpandableListView stored = (ExpandableListView) mine.findViewById(R.id.mysonglist);
		Venue.waitFor(() -> groups(stored) == 1);
		assertEquals(first.name, names(stored).get(0));
		// the star of that row now says "stored", and a second tap takes it out again
		View star = panel(list, 0).findViewById(R.id.list_view_item_third);
		assertEquals(Boolean.FALSE, star.getTag());
		star.performClick();
		// The second tap removes the song; Api's stored list read from offset 0 is then empty.
		assertTrue(new Api(Venue.app()).inKtvGetStoreSongList(Venue.app(), 0).isEmpty());
	}

	@Test
	public void recordingDownloadsIntoTheLocalSongList() throws Exception {
		// the phone's card is in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Venue.startMain();
		FragmentInktvCenter center = center(main);
		// Logs in after the centre is open, and inRoom is then set for teardown.
		Venue.login();
		inRoom = true;
		main.findViewById(R.id.id_btn_recode).performClick();
		Venue.idle();
		FragmentRecordSong records = support.Screens.find(main.getSupportFragmentManager(), FragmentRecordSong.class);
		assertNotNull("the recordings page shows", records);
		ExpandableListView list = (ExpandableListView) records.getView().findViewById(R.id.album_list);
		Venue.waitFor(() -> groups(list) > 0);
		Song recording = (Song) list.getExpandableListAdapter().getGroup(0);
		panel(list, 0).findViewById(R.id.btn_download_local).performClick();
		// The file name is the part after the last "/", so a path "a/b/x.mp3" gives "x.mp3".
		String name = recording.path.substring(recording.path.lastIndexOf("/") + 1);
		File file = new File(FileService.getAudioPath(name));
		Venue.waitFor(() -> !new Api(Venue.app()).inKtvGetLocalSongList(Venue.app(), 0).isEmpty());
		// The download must have asked the box for exactly this path.
		assertTrue(BoxStub.server().requests().contains("/downloadfile?plat=3&path=" + recording.path));
		assertTrue(file.length() > 0);

		LocalSongListActivtity local = Robolectric.buildActivity(LocalSongListActivtity.class).setup().get();
		ExpandableListView rows = (ExpandableListView) local.findViewById(R.id.list);
		Venue.waitFor(() -> groups(rows) == 1);
		assertEquals(recording.name, names(rows).get(0));
		// The local row keeps only the file name as localPath, not the full path.
		assertEquals(name, ((Song) rows.getExpandableListAdapter().getGroup(0)).localPath);
	}
}
