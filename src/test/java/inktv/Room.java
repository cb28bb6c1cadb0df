package inktv;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import stubs.box.BoxServer;
import support.BoxStub;

/**
 * Shared steps of the room tests: the box stand-in, the room login as the user does it, waiting for
 * the app's threads. Each test starts as a fresh app process would: the protocol singletons that
 * live in static fields are cleared.
 */
final class Room {

	private Room() {
	}

	static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	/** the box stand-in on 127.0.0.1, its room as it starts */
	static BoxServer box() {
		return BoxStub.start();
	}

	/** a new process: no room channel, no protocol singletons from an earlier test */
	static void freshProcess() throws Exception {
		support.FreshProcess.protocols();
		Field capture = FragmentInktvCenter.class.getDeclaredField("capturePending");
		capture.setAccessible(true);
		capture.set(null, false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main looper until the condition holds (the app's threads and tasks post to it) */
	static void waitFor(BooleanSupplier condition) {
		support.Screens.waitFor(condition, 10);
	}

	static boolean toasted(int stringId) {
		return ShadowToast.showedToast(app().getString(stringId));
	}

	static InKtvLoginActivity openLogin() {
		return support.Logins.openRoomLogin();
	}

	/** the first tap brings up the code field, the code is typed, the second tap logs in */
	static void typeCodeAndLogin(InKtvLoginActivity login, String code) {
		support.Logins.typeCodeAndLogin(login, code);
	}

	/** logs into the box's room with its room code and waits until the login screen closes */
	static InKtvLoginActivity login() {
		box();
		return support.Logins.room(10);
	}
}
