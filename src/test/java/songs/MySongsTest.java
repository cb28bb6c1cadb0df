/*
 * Covers the stored-songs list. setUp registers an accelerometer and stores two songs in the
 * database, then opens the list from the centre page's my-song button and waits for two groups.
 * Tests order a song from its panel, delete a row in edit mode and shake the phone to order every
 * song. Orders are checked in BoxStub's queue and the toasts shown. shake sends three
 * accelerometer readings spaced on both the looper clock and the wall clock. tearDown calls
 * support.Logins.leave.
 */
package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.vo.KtvAction;
import cn.com.torvania.network.vo.Song;
import support.BoxStub;

/** My stored songs, ordering one, deleting, shaking to order them all, closing */
@RunWith(RobolectricTestRunner.class)
public class MySongsTest {

	private MySongListActivity songs;

	@Before
	public void openMySongs() throws Exception {
		Songs.freshProcess();
		Songs.box();
		ShadowSensorManager sensors = shadowOf((SensorManager) Songs.app().getSystemService(Context.SENSOR_SERVICE));
		// Without an accelerometer the list would have no sensor for shake detection.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		store("10001", "月光小河", "林小风");
		// Two stored songs give two groups: 10001 first, then 10003.
		store("10003", "山海之间", "陈远山");
		MainActivity main = Songs.startMain();
		FragmentInktvCenter center = Songs.openCenter(main);
		center.getView().findViewById(R.id.id_my_song).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MySongListActivity.class.getName(), next.getComponent().getClassName());
		songs = Robolectric.buildActivity(MySongListActivity.class, next).setup().get();
		// The list loads the songs and then fills its adapter, so the test waits for both groups
		// instead of reading it at once.
		Songs.waitFor(() -> groups() == 2);
	}

	@After
	public void leave() {
		support.Logins.leave();
	}

	private static void store(String id, String name, String singer) {
		Song song = new Song();
		song.id = id;
		song.name = name;
		song.singerName = singer;
		new Api(Songs.app());
		// Storing the same id again shows a tip and adds no row, as
		// aSongStoredTwiceIsRefusedWithATip checks.
		DBService.storeSong(Songs.app(), song);
	}

	private ExpandableListView list() {
		return (ExpandableListView) songs.findViewById(R.id.mysonglist);
	}

	private int groups() {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	private View row(int i) {
		return list().getExpandableListAdapter().getGroupView(i, false, null, list());
	}

	private int storedInDb() {
		// Counts stored songs by reading them back through Api, without looking at the list.
		return new Api(Songs.app()).inKtvGetSongList(KtvAction.RQUEST_SONG_STORESONG, 0).size();
	}

	@Test
	public void theListShowsTheStoredSongsAndOrdersOneFromItsPanel() {
		assertEquals("月光小河", ((Song) list().getExpandableListAdapter().getGroup(0)).name);
		Songs.login();
		// Expands row 0 so that its child panel, which holds the order button, can be built and
		// tapped.
		row(0).findViewById(R.id.title_group_MyViewRight).performClick();
		View panel = list().getExpandableListAdapter().getChildView(0, 0, true, null, list());
		panel.findViewById(R.id.re_Mysonglist).performClick();
		// The order reaches BoxStub on another thread, so the test waits until id 10001 is in its
		// queue.
		Songs.waitFor(() -> BoxStub.server().queue().contains("10001"));
		assertEquals("点歌《月光小河》", Songs.latestToast());
	}

	@Test
	public void deleteModeRemovesARowFromTheListAndThePhone() {
		songs.findViewById(R.id.edit_btn).performClick();
		// In edit mode, tapping a row's right-hand view deletes that row. One group and one stored
		// song remain.
		row(1).findViewById(R.id.title_group_MyViewRight).performClick();
		assertEquals(1, groups());
		assertEquals(1, storedInDb());
	}

	@Test
	public void aSongStoredTwiceIsRefusedWithATip() {
		store("10001", "月光小河", "林小风");
		assertEquals("此歌曲，您已收藏，请勿重复收藏", Songs.latestToast());
		// The duplicate is refused, so the database still holds the two songs from setUp.
		assertEquals(2, storedInDb());
	}

	@Test
	public void shakingOrdersEveryStoredSong() {
		Songs.login();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		shake();
		Songs.waitFor(() -> BoxStub.server().queue().contains("10001") && BoxStub.server().queue().contains("10003"));
		// Both stored ids must reach the queue, so a shake orders every song and not only the
		// first.
		assertTrue(Songs.toasted("点歌成功!"));
	}

	@Test
	public void shakingOutsideTheRoomAsksToConnectFirst() {
		shake();
		// Without a login the shake orders nothing and shows the connect-first tip.
		assertEquals(Songs.app().getString(R.string.connect_ktv_first), Songs.latestToast());
	}

	@Test
	public void backClosesTheList() {
		songs.findViewById(R.id.navi_button_goback).performClick();
		assertTrue(songs.isFinishing());
	}

	private void shake() {
		ShadowSensorManager sensors = shadowOf((SensorManager) Songs.app().getSystemService(Context.SENSOR_SERVICE));
		// The first reading is at rest with 9.8 on z, followed by swings of +30 and then -30 on x
		// and y.
		float[][] moves = { { 0, 0, 9.8f }, { 30, 30, 9.8f }, { -30, -30, 9.8f } };
		for (float[] m : moves) {
			// Advancing the looper by 100 ms and sleeping 100 ms spaces the readings on both the
			// looper clock and the wall clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException x) {
				throw new AssertionError(x);
			}
			SensorManager manager = (SensorManager) Songs.app().getSystemService(Context.SENSOR_SERVICE);
			SensorEvent e = SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), m).build();
			sensors.sendSensorEventToListeners(e);
		}
		// Runs the looper for another 200 ms so the work the last reading started can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
