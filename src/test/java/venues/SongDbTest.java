/*
 * Covers the song database in two ways. One path downloads it from the room box through the
 * title's popup menu and keeps the phone's copy when that download fails. The other copies the
 * box's file to where the download writes it and runs the Api's song and singer queries on it.
 * Each test starts with no open handle and no database file. The inRoom flag records whether the
 * test logged in, and teardown leaves the room only then.
 */
package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.vo.Singer;
import cn.com.torvania.network.vo.Song;
import support.BoxStub;

import static org.robolectric.Shadows.shadowOf;

/** 歌库下载: the song database comes from the room box into place, and the song and singer queries run on it. */
@RunWith(RobolectricTestRunner.class)
public class SongDbTest {

	/**
	 * Set only by downloadFromTheRoom; tests that copy the file straight to the phone never log
	 * in, so teardown must not leave a room for them.
	 */
	private boolean inRoom;

	@Before
	public void setUp() throws Exception {
		Venue.freshProcess();
		// a new process: no database handle left open by an earlier test, no song database yet
		new Api(Venue.app()).closeAllSQLiteDatabase();
		// Handles are closed before the delete so no open connection keeps the old file. With the
		// file gone, the download tests check a file the app wrote, and noDatabaseGivesEmptyLists
		// really has no database.
		new File(FileService.getDBFile()).delete();
	}

	@After
	public void tearDown() {
		if (inRoom) {
			support.Logins.leave();
		}
	}

	/**
	 * Reduces results to their names, in the order the query returned them, so assertions compare
	 * plain string lists.
	 */
	private static List<String> names(List<Song> songs) {
		List<String> names = new ArrayList<String>();
		for (Song s : songs) {
			names.add(s.name);
		}
		return names;
	}

	private static List<String> singerNames(List<Singer> singers) {
		List<String> names = new ArrayList<String>();
		for (Singer s : singers) {
			names.add(s.name);
		}
		return names;
	}

	/** logs into the room from its centre page and taps the song-database download in the title's menu */
	private void downloadFromTheRoom() {
		MainActivity main = Venue.startMain();
		Venue.openInRoomCenter(main);
		Venue.login();
		inRoom = true;
		// The download sits in the popup that the title's more button opens. The looper is idled
		// so the popup exists before getLatestPopupWindow reads it.
		main.findViewById(R.id.id_title_more).performClick();
		Venue.idle();
		PopupWindow more = shadowOf(Venue.app()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.popDownload).performClick();
	}

	@Test
	public void downloadedDatabaseAnswersASearch() {
		downloadFromTheRoom();
		Venue.waitFor(() -> ShadowToast.showedToast("数据库更新成功!"));
		// The request path shows the app asked the box for the file by path. Equal lengths show
		// the whole file landed at FileService.getDBFile.
		assertTrue(BoxStub.server().requests().contains("/downloadfile?plat=3&path=torvania.db"));
		assertEquals(BoxStub.server().songDb().length(), new File(FileService.getDBFile()).length());

		Api api = new Api(Venue.app());
		assertEquals(names(api.inKtvGetSongListBySongName("月光", 0)), java.util.Arrays.asList("月光小河"));
	}

	@Test
	public void failedDownloadKeepsThePhonesDatabase() throws Exception {
		Venue.songDbOnPhone();
		File served = BoxStub.server().songDb();
		// Renaming the served file away leaves the box nothing to serve, so the download fails.
		// The finally block renames it back even when an assertion throws, so later tests still
		// get the file.
		File aside = new File(served.getPath() + ".aside");
		assertTrue(served.renameTo(aside));
		try {
			downloadFromTheRoom();
			Venue.waitFor(() -> ShadowToast.showedToast("网络原因下载失败！请检查网络！"));
			// Lets the download's threads finish before the file is checked, so a late write
			// cannot change it after the assertions.
			support.Settle.threads();
		} finally {
			aside.renameTo(served);
		}
		assertTrue(new File(FileService.getDBFile()).exists());
		assertEquals(java.util.Arrays.asList("月光小河"), names(new Api(Venue.app()).inKtvGetSongListBySongName("月光", 0)));
	}

	@Test
	public void songQueriesMatchNamesInitialsAndDuetSingers() throws Exception {
		Venue.songDbOnPhone();
		Api api = new Api(Venue.app());
		assertEquals(java.util.Arrays.asList("月光小河"), names(api.inKtvGetSongListBySongName("YGX", 0)));
		// Only the first two results are compared, since the singer may have more songs after
		// these.
		assertEquals(java.util.Arrays.asList("月光小河", "远方的灯"), names(api.inKtvGetSongListBySingerName("林小风", 0)).subList(0, 2));
		// duets keep their singers joined by "/": each singer finds them
		for (Song s : api.inKtvGetSongListBySingerName("林小风", 0)) {
			assertTrue(s.singerName, ("/" + s.singerName + "/").contains("/林小风/"));
		}
		// a quote in the text is a plain character, not SQL
		assertTrue(api.inKtvGetSongListBySongName("o'", 0).isEmpty());
	}

	@Test
	public void pagesFollowTheOffset() throws Exception {
		Venue.songDbOnPhone();
		Api api = new Api(Venue.app());
		// An empty name matches every song. The second page, asked for at offset first.size(),
		// must therefore share no name with the first.
		List<Song> first = api.inKtvGetSongListBySongName("", 0);
		List<Song> next = api.inKtvGetSongListBySongName("", first.size());
		assertFalse(first.isEmpty());
		for (Song s : next) {
			assertFalse(names(first).contains(s.name));
		}
		assertTrue(api.inKtvGetTopSongList(0).size() > 0);
	}

	@Test
	public void singerQueriesFilterByInitialAndRegion() throws Exception {
		Venue.songDbOnPhone();
		Api api = new Api(Venue.app());
		List<Singer> all = api.inKtvGetAllSingerListByRank(Venue.app(), 0);
		assertTrue(all.size() > 2);
		// The same initial "l" is queried under two region values. One returns both singers and
		// the other only one, showing the region argument narrows the list.
		assertEquals(java.util.Arrays.asList("林小风", "李若溪"), singerNames(api.inKtvGetSingerList(Venue.app(), "l", "8", 0)));
		assertEquals(java.util.Arrays.asList("李若溪"), singerNames(api.inKtvGetSingerList(Venue.app(), "l", "2", 0)));
	}

	@Test
	public void noDatabaseGivesEmptyLists() {
		// setUp deleted the file, so each query must come back as an empty list rather than throw.
		Api api = new Api(Venue.app());
		assertTrue(api.inKtvGetSongListBySongName("月光", 0).isEmpty());
		assertTrue(api.inKtvGetTopSongList(0).isEmpty());
		assertTrue(api.inKtvGetAllSingerListByRank(Venue.app(), 0).isEmpty());
	}
}
