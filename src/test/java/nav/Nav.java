package nav;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.vo.User;
import support.WebStub;

/** Shared steps of the nav tests: start the main screen, wait for the app's threads, read what shows. */
final class Nav {

	private Nav() {
	}

	static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	/** no web server: the start-up threads fail fast (nothing listens on port 1) */
	static void noWeb() {
		WebStub.none();
	}

	/** logs the seed user 13800000001 in through the app's own Api, as the login page does */
	static User login() throws Exception {
		return support.Logins.web("13800000001", "123456");
	}

	static MainActivity startMain() {
		return support.Screens.startMain();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main looper until the condition holds (the app's own threads and tasks post to it) */
	static void waitFor(BooleanSupplier condition) {
		support.Screens.waitFor(condition, 10);
	}

	/** true when a toast with this text was shown since the test began */
	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** text of the first TextView with this id in the showing dialog */
	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static String title(MainActivity main) {
		return MainActivity.getTitleView(main).getText().toString();
	}

	/** taps a row of the left menu as the user would */
	static void tapMenuRow(MainActivity main, int position) {
		support.Screens.tapMenuRow(main, position);
	}
}
