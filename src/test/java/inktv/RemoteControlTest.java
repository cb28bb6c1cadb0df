/*
 * Checks the in-room remote screen against the box server on 127.0.0.1. Taps on the remote's keys
 * become "/control?" requests, and the tests read the code back from the box's request log. The
 * key state the box reports or pushes shows in the screen's volume texts and in the mute button's
 * tag. Every test clears static protocol state first and leaves the room in tearDown, and most log
 * into the room before opening the remote. The codes are read in log order, so each index
 * assertion relies on every tap being waited for before the next.
 */
package inktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InktvControlActivity;
import cn.com.torvania.network.activity.MainActivity;
import stubs.box.BoxServer;

/** The remote-control screen: keys go to the box, the box's key state shows. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	/**
	 * Server started anew in setUp; requests(), queue() and buttonState() read what it received
	 * and holds.
	 */
	private BoxServer box;

	@Before
	public void setUp() throws Exception {
		// Clearing the static protocol state first keeps a channel or flag from an earlier test
		// from answering in this one.
		Room.freshProcess();
		box = Room.box();
	}

	@After
	public void tearDown() {
		support.Logins.leave();
	}

	/**
	 * setup() runs create, start and resume; idling the main looper afterwards runs what those
	 * posted, so the first state is on screen before a test reads it.
	 */
	private static InktvControlActivity openRemote() {
		InktvControlActivity remote = Robolectric.buildActivity(InktvControlActivity.class).setup().get();
		Room.idle();
		return remote;
	}

	/**
	 * Keeps only control requests and takes everything after "code=", so "/control?code=142" gives
	 * "142"; the list follows the order of the box's log.
	 */
	private List<String> controlCodes() {
		List<String> codes = new ArrayList<String>();
		for (String r : box.requests()) {
			if (r.startsWith("/control?")) {
				codes.add(r.substring(r.indexOf("code=") + 5));
			}
		}
		return codes;
	}

	/**
	 * Casts the found view to TextView, so the id must belong to a text view.
	 */
	private static String text(InktvControlActivity remote, int id) {
		return ((TextView) remote.findViewById(id)).getText().toString();
	}

	@Test
	public void remoteKeyReachesTheBoxAndItsStateShows() {
		Room.login();
		final InktvControlActivity remote = openRemote();
		remote.findViewById(R.id.inktv_micplus).performClick();
		// Waiting on the screen's text, not on the log, makes sure the box's reply has come back;
		// only then are the log and the box's own state compared.
		Room.waitFor(() -> "9".equals(text(remote, R.id.inktv_micvolume)));
		assertEquals("[142]", controlCodes().toString());
		assertEquals("9", box.buttonState().get("micvolume"));

		// next song: the first queued song leaves the box's queue
		int queued = box.queue().size();
		// The queue size is read before the tap so the drop by one is measured against the box's
		// own count.
		remote.findViewById(R.id.inktv_next).performClick();
		// Waiting for a second logged code ties index 1 to this tap.
		Room.waitFor(() -> controlCodes().size() == 2);
		assertEquals("120", controlCodes().get(1));
		assertEquals(queued - 1, box.queue().size());
	}

	@Test
	public void remoteShowsTheRoomsKeyStateAtOnce() {
		// from the program's start: the main screen keeps what the box pushes when the phone joins
		System.setProperty("webBaseUrl", "http://127.0.0.1:1/");
		Robolectric.buildActivity(MainActivity.class).setup();
		Room.login();
		// MainActivity keeps the box's pushed state on the app; the remote opened after it is
		// asserted right away, with no waiting, so it must draw that kept state when it is
		// created.
		Room.waitFor(() -> Room.app().buttonState != null && Room.app().buttonState.contains("micvolume"));

		InktvControlActivity remote = openRemote();
		assertEquals("8", text(remote, R.id.inktv_micvolume));
		assertEquals("10", text(remote, R.id.inktv_musicvolume));
		assertEquals(Boolean.FALSE, remote.findViewById(R.id.inktv_mute).getTag());
	}

	@Test
	public void eachKeySendsItsOwnCode() {
		Room.login();
		InktvControlActivity remote = openRemote();
		int[] keys = { R.id.inktv_pause, R.id.inktv_repeat, R.id.inktv_next, R.id.inktv_change_sound,
				R.id.inktv_switch_voice, R.id.inktv_mute, R.id.inktv_control_120, R.id.inktv_control_144,
				R.id.inktv_control_145, R.id.inktv_micplus, R.id.inktv_micreduce, R.id.inktv_musicplus,
				R.id.inktv_musicreduce, R.id.middle_key, R.id.up_key, R.id.down_key, R.id.left_key };
		String[] codes = { "124", "121", "120", "123", "123", "125", "120", "144", "145", "142", "143", "140", "141",
				"191", "192", "193", "194" };
		for (int i = 0; i < keys.length; i++) {
			remote.findViewById(keys[i]).performClick();
			// The final copy lets the lambda wait for exactly i + 1 logged codes, which ties each
			// code to its own tap.
			final int sent = i + 1;
			Room.waitFor(() -> controlCodes().size() == sent);
			assertEquals(codes[i], controlCodes().get(i));
		}
	}

	@Test
	public void onlyTheBackKeyIsTakenByTheRemote() {
		InktvControlActivity remote = openRemote();
		assertFalse(remote.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(remote.isFinishing());
		assertTrue(remote.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(remote.isFinishing());
	}

	@Test
	public void keyStateChangedElsewhereIsPushedToTheScreen() {
		Room.login();
		final InktvControlActivity remote = openRemote();
		box.push("{\"buttonstate\":{\"micvolume\":\"3\",\"musicvolume\":\"12\",\"track\":\"1\",\"play\":\"0\",\"mute\":\"1\"}}");
		Room.waitFor(() -> "3".equals(text(remote, R.id.inktv_micvolume)));
		assertEquals("12", text(remote, R.id.inktv_musicvolume));
		assertEquals(Boolean.TRUE, remote.findViewById(R.id.inktv_mute).getTag());
	}
}
