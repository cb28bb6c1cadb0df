/*
 * Drives room login through the login screen against the box server: by typed code, by a code
 * returned from the scanner screen, against a room the box reports closed, and at an address where
 * no box answers. A successful login finishes the login screen with loginResultCode and stores the
 * address and code in shared preferences. It leaves the app logged into the room with
 * ShineProtocol's receive flag set. A refused login keeps the screen open and shows a toast. Each
 * test clears static protocol state first and leaves the room in tearDown.
 */
package inktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.activity.ZXingScannerActivity;
import cn.com.torvania.network.utils.SharedPrefUtils;
import cn.com.torvania.protocol.ShineProtocol;
import stubs.box.BoxServer;
import support.BoxStub;

/** Room login by typed code and by QR code, against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomLoginTest {

	private BoxServer box;

	@Before
	public void setUp() throws Exception {
		Room.freshProcess();
		box = Room.box();
	}

	@After
	public void tearDown() {
		support.Logins.leave();
	}

	/**
	 * True when any logged request contains text anywhere in it, so a URL prefix is enough to
	 * match; an empty log gives false.
	 */
	private static boolean sent(List<String> requests, String text) {
		for (String r : requests) {
			if (r.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void typedRoomCodeLogsIntoTheBox() {
		final InKtvLoginActivity login = Room.openLogin();
		Room.typeCodeAndLogin(login, BoxStub.ROOM_CODE);
		// Both conditions are awaited because the screen can finish and the app's login flag can
		// be set at different times.
		Room.waitFor(() -> login.isFinishing() && Room.app().isLoginKtv());

		ShadowActivity shadow = shadowOf(login);
		assertEquals(InKtvLoginActivity.loginResultCode, shadow.getResultCode());
		assertTrue(Room.toasted(R.string.have_been_linked));
		assertEquals("127.0.0.1", Room.app().getServerIp());
		assertTrue(Room.app().getSession().isSignIn());
		SharedPrefUtils prefs = SharedPrefUtils.getPref(Room.app());
		assertEquals("127.0.0.1", prefs.getString("serverIp", ""));
		assertEquals(BoxStub.ROOM_CODE, prefs.getString("verificationCode", ""));

		// the box got the room login twice: the login screen's (no user signed in: empty name and
		// password) and the push channel's
		assertTrue(sent(box.requests(), "/login?plat=3&username=&password=&type=2&code=" + BoxStub.ROOM_CODE));
		// The login screen's request is already logged when the screen finishes, but the push
		// channel's login comes later, so it is waited for.
		Room.waitFor(() -> sent(box.requests(), "/login?plat=3&code=" + BoxStub.ROOM_CODE));
		// and the phone listens on the push channel
		Room.waitFor(() -> box.phoneCount() >= 1);
		// receiveFlag is a static field, so it shows what the channel set in this process;
		// freshProcess is what keeps an earlier test's value out.
		assertTrue(ShineProtocol.receiveFlag);
	}

	@Test
	public void scannedQrCodeLogsIn() {
		final InKtvLoginActivity login = Room.openLogin();
		login.findViewById(R.id.startScanBtn).performClick();
		// The tap only records the intent started for a result; the test builds the scanner from
		// that same intent.
		Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(ZXingScannerActivity.class.getName(), scan.getComponent().getClassName());

		// the scanner screen hands back what the camera read: the code text under "barcode"
		ZXingScannerActivity scanner = org.robolectric.Robolectric.buildActivity(ZXingScannerActivity.class, scan)
				.setup().get();
		// Feeds in what the camera would read; the scanner finishes with RESULT_CANCELED yet
		// carries the code under "barcode", so the login screen must act on the extra without
		// checking for RESULT_OK.
		scanner.onDecodeCompletion("QR_CODE", BoxStub.ROOM_CODE, null);
		ShadowActivity scannerShadow = shadowOf(scanner);
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, scannerShadow.getResultCode());
		Intent result = scannerShadow.getResultIntent();
		assertEquals(BoxStub.ROOM_CODE, result.getStringExtra("barcode"));

		// Passing the same scan intent lets Robolectric match the request code the login screen
		// started the scanner with.
		shadowOf(login).receiveResult(scan, scannerShadow.getResultCode(), result);
		Room.waitFor(() -> login.isFinishing() && Room.app().isLoginKtv());
		assertEquals("127.0.0.1", Room.app().getServerIp());
		assertEquals(InKtvLoginActivity.loginResultCode, shadowOf(login).getResultCode());
	}

	@Test
	public void closedRoomRefusesTheLogin() {
		// Closing the room before the login means the box refuses it; the toast is awaited, then
		// the flags and the screen stay as they were before.
		box.closeRoom();
		final InKtvLoginActivity login = Room.openLogin();
		Room.typeCodeAndLogin(login, BoxStub.ROOM_CODE);
		Room.waitFor(() -> Room.toasted(R.string.busy_message));

		assertFalse(Room.app().isLoginKtv());
		assertFalse(login.isFinishing());
		assertFalse(ShineProtocol.receiveFlag);
	}

	@Test
	public void noBoxAtTheAddressTimesOut() {
		// 027D020200 decodes to 127.0.0.2: loopback, but no box listens there
		final InKtvLoginActivity login = Room.openLogin();
		Room.typeCodeAndLogin(login, "027D020200");
		Room.waitFor(() -> Room.toasted(R.string.connect_timeout));

		// The decoded address is already stored on the app even though the connection timed out
		// and the login failed.
		assertEquals("127.0.0.2", Room.app().getServerIp());
		assertFalse(Room.app().isLoginKtv());
		assertFalse(login.isFinishing());
	}
}
