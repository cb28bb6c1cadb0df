/*
 * Checks the room's queue and recordings panels against the box stub. Before each test a fresh
 * process sets up the box and the phone's song database, starts MainActivity, opens the room
 * centre and logs in; afterwards Logins.leave runs. openSelected and openRecordings tap a tab of
 * the centre and find its fragment, then wait until its expandable list shows the box's two songs.
 * panel expands a row and builds its button panel. The tests then push JSON from the box, or tap
 * panel buttons, and check the list, the box's queue and recordings, toasts and broadcasts.
 */
package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.fragment.FragmentRecordSong;
import cn.com.torvania.network.fragment.FragmentSelectedSong;
import cn.com.torvania.network.vo.Song;
import support.BoxStub;

/** The room's queue and recordings as the box pushes them, and what their panels send */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

	private MainActivity main;
	private FragmentInktvCenter center;

	@Before
	public void enterRoom() throws Exception {
		Songs.freshProcess();
		Songs.box();
		Songs.songDbOnPhone();
		main = Songs.startMain();
		center = Songs.openCenter(main);
		Songs.login();
	}

	@After
	public void leave() {
		support.Logins.leave();
	}

	/**
	 * A list not yet given an adapter counts as empty, so waitFor can poll before the box has
	 * answered.
	 */
	private static int groups(ExpandableListView list) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	/**
	 * Taps the row's right-hand button, which expands group i, then builds that group's first
	 * child: the panel with the song's buttons.
	 */
	private static View panel(ExpandableListView list, int i) {
		list.getExpandableListAdapter().getGroupView(i, false, null, list)
				.findViewById(R.id.title_group_MyViewRight).performClick();
		return list.getExpandableListAdapter().getChildView(i, 0, true, null, list);
	}

	private ExpandableListView openSelected() {
		center.getView().findViewById(R.id.id_btn_selected).performClick();
		Songs.idle();
		FragmentSelectedSong selected = support.Screens.find(main.getSupportFragmentManager(), FragmentSelectedSong.class);
		ExpandableListView list = (ExpandableListView) selected.getView().findViewById(R.id.fragment_public_list);
		// The box starts with two queued songs, 10003 first; waiting for both makes the list fully
		// bound.
		Songs.waitFor(() -> groups(list) == 2);
		return list;
	}

	private ExpandableListView openRecordings() {
		center.getView().findViewById(R.id.id_btn_recode).performClick();
		Songs.idle();
		FragmentRecordSong records = support.Screens.find(main.getSupportFragmentManager(), FragmentRecordSong.class);
		ExpandableListView list = (ExpandableListView) records.getView().findViewById(R.id.album_list);
		Songs.waitFor(() -> groups(list) == 2);
		return list;
	}

	@Test
	public void theQueueShowsTheRoomsSongsAndFollowsItsPushes() {
		ExpandableListView list = openSelected();
		assertEquals("10003", ((Song) list.getExpandableListAdapter().getGroup(0)).id);
		// A selectsong push replaces the whole queue, so the list drops from two rows to the
		// single pushed song.
		BoxStub.server().push("{\"selectsong\":[{\"id\":\"10005\",\"name\":\"追光少年\",\"singer\":\"王子航\",\"path\":\"\"}]}");
		Songs.waitFor(() -> groups(list) == 1);
		assertEquals("追光少年", ((Song) list.getExpandableListAdapter().getGroup(0)).name);
	}

	@Test
	public void aQueuedSongIsPutFirstOrDeletedAfterAsking() {
		ExpandableListView list = openSelected();
		// Putting the second song first reorders the box's queue from 10003, 10026 to 10026,
		// 10003.
		panel(list, 1).findViewById(R.id.btn_first).performClick();
		Songs.waitFor(() -> BoxStub.server().queue().equals(Arrays.asList("10026", "10003")));

		// Deleting only asks; the box changes once the dialog's yes is tapped, leaving one song,
		// and the dialog is gone.
		panel(list, 0).findViewById(R.id.btn_song_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_maintain_yes).performClick();
		Songs.waitFor(() -> BoxStub.server().queue().size() == 1);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRecordingIsDeletedOnTheBoxAfterAsking() {
		ExpandableListView list = openRecordings();
		// The id is read before deleting, since the row leaves the list afterwards.
		String id = ((Song) list.getExpandableListAdapter().getGroup(0)).id;
		panel(list, 0).findViewById(R.id.btn_song_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_maintain_yes).performClick();
		Songs.waitFor(() -> !BoxStub.server().recordings().contains(id));
	}

	@Test
	public void anErrorPushedWhileTheQueueShowsIsToldOnScreen() {
		openSelected();
		// A result of error pushed while the queue is on screen must be shown as
		// error_ktv_no_songs_from_selected_song.
		BoxStub.server().push("{\"result\":\"error\"}");
		String text = Songs.app().getString(R.string.error_ktv_no_songs_from_selected_song);
		Songs.waitFor(() -> Songs.toasted(text));
	}

	@Test
	public void theBoxsButtonStateIsPassedOn() {
		openSelected();
		// A one-element array lets the anonymous receiver hand back the extra it gets.
		String[] got = new String[1];
		Songs.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got[0] = intent.getStringExtra("SynOutletsMsg");
			}
		}, new IntentFilter("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState"));
		// A buttonstate push must be rebroadcast with its JSON in the SynOutletsMsg extra, so the
		// received text contains the mute key.
		BoxStub.server().push("{\"buttonstate\":{\"mute\":\"1\"}}");
		Songs.waitFor(() -> got[0] != null && got[0].contains("mute"));
	}
}
