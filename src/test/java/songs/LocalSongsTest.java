/*
 * Covers the downloaded-songs list and the local player. Before each test, one song row is
 * inserted in the database and a small file is written at its audio path. The list is then opened
 * the way a user would: main screen, centre page, the more button, and the popup's local-song
 * item. The captured intent builds the list activity, and setUp waits until it shows one group.
 * panel expands a group and returns the child view holding its play and delete buttons. After each
 * test, support.Settle.threads runs.
 */
package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.LocalSongListActivtity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.PlaySongActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.vo.Song;

/** The songs downloaded to the phone, playing one, deleting one, the local player */
@RunWith(RobolectricTestRunner.class)
public class LocalSongsTest {

	private LocalSongListActivtity local;

	@Before
	public void openLocalSongs() throws Exception {
		Songs.freshProcess();
		new Api(Songs.app());
		Song song = new Song();
		song.id = "7001";
		song.name = "月光小河";
		song.singerName = "林小风";
		song.path = "record/7001.mp3";
		song.localPath = "7001.mp3";
		// Inserts the song row that the list screen loads.
		DBService.insertLocalSong(Songs.app(), song);
		File audio = new File(FileService.getAudioPath(song.localPath));
		// Creates the audio folder first, because FileOutputStream does not create missing
		// folders.
		audio.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(audio)) {
			// 64 zero bytes are written so that a file exists at the song's path; its content is
			// never read as audio by the test.
			out.write(new byte[64]);
		}
		MainActivity main = Songs.startMain();
		Songs.openCenter(main);
		main.findViewById(R.id.id_title_more).performClick();
		PopupWindow more = shadowOf(Songs.app()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.popLocalSong).performClick();
		// The popup tap only queues the intent, so the list activity is built from it by hand on
		// the next line.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LocalSongListActivtity.class.getName(), next.getComponent().getClassName());
		local = Robolectric.buildActivity(LocalSongListActivtity.class, next).setup().get();
		// Rethrows with the group count seen, so a failure shows how many groups loaded instead of
		// only timing out.
		try { Songs.waitFor(() -> groups() == 1); } catch (AssertionError e) { throw new AssertionError("groups " + groups()); }
	}

	private ExpandableListView list() {
		return (ExpandableListView) local.findViewById(R.id.list);
	}

	private int groups() {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		// Until the list has an adapter it counts as 0 groups.
		return a == null ? 0 : a.getGroupCount();
	}

	private View panel(int i) {
		// Tapping the group's right-hand view expands it, and the idle lets that take effect
		// before the child view is built.
		list().getExpandableListAdapter().getGroupView(i, false, null, list())
				.findViewById(R.id.title_group_MyViewRight).performClick();
		Songs.idle();
		// Child 0 of the group is the panel with the play and delete buttons.
		return list().getExpandableListAdapter().getChildView(i, 0, true, null, list());
	}

	@After
	public void settle() {
		support.Settle.threads();
	}

	@Test
	public void theListShowsTheDownloadedSongAndPlaysItInTheLocalPlayer() {
		assertEquals(Songs.app().getString(R.string.local_song),
				((TextView) local.findViewById(R.id.titlebar_edit_textview)).getText().toString());
		panel(0).findViewById(R.id.list_view_item_play).performClick();
		Intent play = shadowOf(local).getNextStartedActivity();
		assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());

		// Every data source reports 180000 ms, so the player can prepare the 64-byte file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		PlaySongActivity player = Robolectric.buildActivity(PlaySongActivity.class, play).setup().get();
		assertEquals("月光小河", ((TextView) player.findViewById(R.id.navi_textView_display)).getText().toString());
		player.findViewById(R.id.playsong_bar_start).performClick();
		assertTrue(PlaySongActivity.getMediaPlayer(player).isPlaying());
		// Advancing the looper 10 s runs the player's progress updates, so the bar moves above 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(PlaySongActivity.getSeekBar(player).getProgress() > 0);
		// A second tap on the same button pauses playback.
		player.findViewById(R.id.playsong_bar_start).performClick();
		assertFalse(PlaySongActivity.getMediaPlayer(player).isPlaying());
		player.findViewById(R.id.navi_button_goback).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void deletingAsksFirstThenRemovesTheSong() {
		panel(0).findViewById(R.id.list_view_item_delete).performClick();
		// Deleting asks first; only the dialog's OK removes the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_OK).performClick();
		Songs.idle();
		assertEquals(0, groups());
		// Checks the database as well as the list, so the row is gone from both.
		assertEquals(0, new Api(Songs.app()).inKtvGetLocalSongList(Songs.app(), 0).size());
		assertEquals("删除成功", Songs.latestToast());
	}

	@Test
	public void backClosesTheList() {
		local.findViewById(R.id.titlebar_back_imageview).performClick();
		assertTrue(local.isFinishing());
	}

	@Test
	public void onlyTheBackKeyIsTakenByTheList() {
		// A volume key is not consumed and leaves the list open, while the back key is consumed
		// and finishes the list.
		assertFalse(local.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(local.isFinishing());
		assertTrue(local.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(local.isFinishing());
	}
}
