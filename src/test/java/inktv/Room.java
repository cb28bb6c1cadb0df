package inktv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.SimpleResponseReceiver;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import stubs.box.BoxServer;
import support.BoxStub;
import support.Settle;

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
		ShineProtocol.receiveFlag = false;
		ShineProtocol.serverSocket = null;
		BindTools.context = null;
		BindToolFactory.cpt = null;
		clearStatic(ProtocolFactory.class, "cbProtocol");
		clearStatic(SimpleResponseReceiver.class, "instance");
		clearStatic(InktvLoginValidate.class, "loginValidate");
		Field capture = FragmentInktvCenter.class.getDeclaredField("capturePending");
		capture.setAccessible(true);
		capture.set(null, false);
	}

	/** ends the room channel the way the app does, and lets the box forget this phone */
	static void leave() {
		ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
		if (BoxStub.server() != null) {
			BoxStub.server().dropPhones();
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
		Settle.threads();
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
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
		InKtvLoginActivity login = Robolectric.buildActivity(InKtvLoginActivity.class).setup().get();
		idle();
		return login;
	}

	/**
	 * The user's way in: the first tap slides the button down and brings up the code field, the
	 * code is typed, the second tap logs in.
	 */
	static void typeCodeAndLogin(InKtvLoginActivity login, String code) {
		View button = login.findViewById(R.id.loginButton);
		EditText codeInput = (EditText) login.findViewById(R.id.inktvCodeInput);
		if (codeInput.getVisibility() != View.VISIBLE) {
			button.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertTrue("the code field shows after the slide", codeInput.getVisibility() == View.VISIBLE);
		}
		codeInput.setText(code);
		button.performClick();
	}

	/** logs into the box's room with its room code and waits until the login screen closes */
	static InKtvLoginActivity login() {
		box();
		final InKtvLoginActivity login = openLogin();
		typeCodeAndLogin(login, BoxStub.ROOM_CODE);
		waitFor(() -> login.isFinishing() && app().isLoginKtv());
		return login;
	}
}
