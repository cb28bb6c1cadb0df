/*
 * Builds an expandable song list the way the app's own song lists are built, then checks what a
 * user sees and taps in it. Each test starts from cleared static state and a new adapter over two
 * songs. It reads group rows through row() and opens panels by tapping a row's right-hand view.
 * Afterwards it settles the app's background threads, so their posts land inside the test that
 * started them.
 */
package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.KtvAction;
import cn.com.torvania.network.vo.Song;

/** The rules the song lists rest on: rows, one open panel at a time, the fallback panel */
@RunWith(RobolectricTestRunner.class)
public class SongListRulesTest {

	private ExpandableListView list;
	private ExpendListAdapter adapter;

	@Before
	public void list() throws Exception {
		// Clears the room channel, protocol singletons, tap guard and database handles that an
		// earlier test left in static fields, which outlive a test under Robolectric.
		Songs.freshProcess();
		new Api(Songs.app());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ExpandableListView(activity);
		activity.setContentView(list);
		List<Song> songs = new ArrayList<Song>();
		// The first singer ends in a slash and the second holds two names, so the row test can
		// tell a trailing slash from an inner one.
		songs.add(song("10001", "月光小河", "林小风/"));
		songs.add(song("10026", "你我同行", "林小风/夏雨晴"));
		// as DBReceiver builds its adapters: no panel of its own
		adapter = new ExpendListAdapter(activity, list, R.layout.item_style_group, songs, Songs.app());
		list.setAdapter(adapter);
	}

	private static Song song(String id, String name, String singer) {
		Song song = new Song();
		song.id = id;
		song.name = name;
		song.singerName = singer;
		return song;
	}

	private View row(int i) {
		// Binds a new group row on each call, with no view to reuse, so each lookup reads what the
		// adapter binds for that position now.
		return adapter.getGroupView(i, false, null, list);
	}

	@After
	public void settle() {
		// Joins leftover app threads for at most 5 s and runs what they posted.
		support.Settle.threads();
	}

	@Test
	public void aRowShowsNameAndSingerWithoutATrailingSlash() {
		assertEquals("月光小河", ((TextView) row(0).findViewById(R.id.item_name)).getText().toString());
		assertEquals("林小风", ((TextView) row(0).findViewById(R.id.item_singer)).getText().toString());
		assertEquals("林小风/夏雨晴", ((TextView) row(1).findViewById(R.id.item_singer)).getText().toString());
	}

	@Test
	public void onlyOneRowsPanelIsOpen() {
		row(0).findViewById(R.id.title_group_MyViewRight).performClick();
		assertTrue(list.isGroupExpanded(0));
		row(1).findViewById(R.id.title_group_MyViewRight).performClick();
		// Opening row 1 closed row 0, and the third tap, on the same row, closes it again.
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		row(1).findViewById(R.id.title_group_MyViewRight).performClick();
		assertFalse(list.isGroupExpanded(1));
	}

	@Test
	public void theFallbackPanelStoresTheSongAndOnlyNamesDeleteAndDownload() {
		View panel = adapter.getChildView(0, 0, true, null, list);
		panel.findViewById(R.id.list_view_item_delete).performClick();
		assertEquals("删除10001", Songs.latestToast());
		panel.findViewById(R.id.list_view_item_download).performClick();
		assertEquals("下载10001", Songs.latestToast());
		panel.findViewById(R.id.list_view_item_store).performClick();
		// Storing is checked through Api and not a toast: waits up to 30 s until the stored list
		// for page 0 holds the one song.
		Songs.waitFor(() -> new Api(Songs.app()).inKtvGetSongList(KtvAction.RQUEST_SONG_STORESONG, 0).size() == 1);
	}
}
