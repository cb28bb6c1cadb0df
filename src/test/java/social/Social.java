package social;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** Shared steps of the social tests: log in, start screens, wait for the app's threads, read the stand-in. */
final class Social {

	private Social() {
	}

	static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	/** logs a seed user in through the app's own Api, as the login page does */
	static User login(String phone) throws Exception {
		return support.Logins.web(phone, "123456");
	}

	static User login() throws Exception {
		return login("13800000001");
	}

	static MainActivity startMain() {
		return start(MainActivity.class, new Intent(app(), MainActivity.class));
	}

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		idle();
		return controller.get();
	}

	/**
	 * Closes the screens a test started (the detail screen's photo timer runs until its screen is
	 * destroyed) and lets images load again.
	 */
	static void finishAll() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		started.clear();
		ImageLoader.getInstance().denyNetworkDownloads(false);
	}

	/**
	 * The stand-in's pictures are 16 px, while the cover and photo views crop 200 px off the bottom
	 * of what they load: screens under test load no pictures from the network.
	 */
	static void noNetworkImages() {
		ImageLoader.getInstance().denyNetworkDownloads(true);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** runs the main looper until the condition holds (the app's own threads, tasks and delayed posts feed it) */
	static void waitFor(BooleanSupplier condition) {
		support.Screens.waitWithClock(condition, 10);
	}

	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	static String str(int id) {
		return app().getString(id);
	}

	/** how many calls of this "CONTROLLER/ACTION" reached the web stand-in so far */
	static int calls(String route) {
		int n = 0;
		for (String r : WebStub.server().getRequestLog()) {
			if (route.equals(r)) {
				n++;
			}
		}
		return n;
	}

	/** parameters of the last call of an action, e.g. "VOICE_OPERATOR" */
	static Map<String, String> params(String action) {
		return WebStub.server().getLastParams(action);
	}

	/** the voices of a list type ("1" hot, "2" new) as the app reads them from the stand-in */
	static ArrayList<Voice> voices(String type) throws Exception {
		WebStub.start();
		return new Api(app()).getVoiceList(type);
	}

	/** lays the list's rows out so that getChildAt and performItemClick reach real row views */
	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 2400);
	}

	static List<View> rows(ListView list) {
		layout(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent nextService() {
		return shadowOf(app()).getNextStartedService();
	}
}
