package user;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.vo.User;
import stubs.web.WebApiServer;
import support.Clicks;
import support.Settle;
import support.WebStub;

/** Shared steps of the account tests: start screens, wait for the app's tasks, read what shows. */
final class Users {

	private Users() {
	}

	static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	static WebApiServer web() {
		WebStub.start();
		return WebStub.server();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** the activity that the given one started last, started in its turn */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
		}
		return start(type, intent);
	}

	/** the main screen loads covers and lists in the background; stop that so it does not reach the next test */
	static void stopImages() {
		ImageLoader.getInstance().stop();
		Settle.threads();
		Clicks.forget();
	}

	/** the image loader is one per JVM: undo what earlier tests left on it (network downloads denied, paused) */
	static void loadImages() {
		ImageLoader.getInstance().denyNetworkDownloads(false);
		ImageLoader.getInstance().resume();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main looper until the condition holds (tasks and threads post to it) */
	static void waitFor(BooleanSupplier condition) {
		support.Screens.waitFor(condition, 10);
	}

	static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** true when some TextView under root shows exactly this text */
	static boolean shows(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** number of requests of this action (e.g. "USER_REGISTER") that reached the stand-in */
	static int calls(String action) {
		int n = 0;
		for (String line : web().getRequestLog()) {
			if (line.toUpperCase().contains(action)) {
				n++;
			}
		}
		return n;
	}

	/** registers a fresh account through the app's Api and logs it in, as registration does */
	static User newUser(String phone, String password) throws Exception {
		web();
		Api api = new Api(app());
		api.getValidateCode(phone);
		api.registerUser(phone, password, "新人" + phone.substring(7), "女", "1999-09-09", "110068",
				web().getValidateCode(phone));
		return support.Logins.web(phone, password);
	}
}
