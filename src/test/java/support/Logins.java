package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.protocol.ProtocolFactory;

/** The two logins the area tests share: into the box's room by its room code, and into an account on the web stand-in. */
public final class Logins {

	private Logins() {
	}

	private static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	/** the room login screen, as the in-room page opens it */
	public static InKtvLoginActivity openRoomLogin() {
		InKtvLoginActivity login = Robolectric.buildActivity(InKtvLoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	/**
	 * The user's way in: the first tap slides the button down and brings up the code field, the
	 * code is typed, the second tap logs in.
	 */
	public static void typeCodeAndLogin(InKtvLoginActivity login, String code) {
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

	/**
	 * Logs into the room of the box stand-in (started by the caller) with its room code, as the user
	 * does it, and waits (at most that many seconds) until the login screen closes.
	 */
	public static InKtvLoginActivity room(int seconds) {
		final InKtvLoginActivity login = openRoomLogin();
		typeCodeAndLogin(login, BoxStub.ROOM_CODE);
		Screens.waitFor(() -> login.isFinishing() && app().isLoginKtv(), seconds);
		return login;
	}

	/** logs an account of the web stand-in in through the app's own Api, as the login page does (LoginTask) */
	public static User web(String phone, String password) throws Exception {
		WebStub.start();
		User user = new Api(app()).userLogin(phone, password);
		user.setPassord(password);
		app().getSession().login(user);
		return user;
	}

	/** ends the room channel the way the app does, lets the box forget this phone, and runs what the app's threads still post */
	public static void leave() {
		Settle.threads();
		ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
		if (BoxStub.server() != null) {
			BoxStub.server().dropPhones();
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Settle.threads();
	}
}
