package songs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.utils.DBHelper;
import cn.com.torvania.network.utils.DBUtils;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.SimpleResponseReceiver;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import stubs.box.BoxServer;
import support.BoxStub;

/**
 * Shared steps of the song tests: a fresh process, the room box stand-in and its song database on
 * the phone, the way into the in-room page, waiting for the app's threads.
 */
final class Songs {

	private Songs() {
	}

	static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	/** a new process: no room channel, no database handles or protocol singletons of an earlier test */
	static void freshProcess() throws Exception {
		ShineProtocol.receiveFlag = false;
		ShineProtocol.serverSocket = null;
		BindTools.context = null;
		BindToolFactory.cpt = null;
		clearStatic(ProtocolFactory.class, "cbProtocol");
		clearStatic(SimpleResponseReceiver.class, "instance");
		clearStatic(InktvLoginValidate.class, "loginValidate");
		support.Clicks.forget();
		cn.com.torvania.network.activity.MySongListActivity.isShake = false;
		for (Field f : DBUtils.class.getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().endsWith("SQLiteDatabase")) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		for (Field f : DBHelper.class.getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == DBHelper.class) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}

	static void clearStatic(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	static BoxServer box() {
		return BoxStub.start();
	}

	/** the room's song database on the phone, where the app's download puts it */
	static void songDbOnPhone() throws Exception {
		File target = new File(FileService.getDBFile());
		target.getParentFile().mkdirs();
		Files.copy(box().songDb().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) {
		support.Screens.waitFor(condition, 30);
	}

	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static MainActivity startMain() {
		System.setProperty("webBaseUrl", "http://127.0.0.1:1/");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static FragmentInktvCenter openCenter(MainActivity main) {
		return support.Screens.openPage(main, 5, FragmentInktvCenter.class, "in-room");
	}

	/** the visible fragment of the given type anywhere under the manager */
	@SuppressWarnings("unchecked")
	static <T> T find(FragmentManager fm, Class<T> type) {
		if (fm.getFragments() == null) {
			return null;
		}
		for (Fragment f : fm.getFragments()) {
			if (f == null) {
				continue;
			}
			if (type.isInstance(f) && f.isVisible()) {
				return (T) f;
			}
			T inner = find(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** logs into the box's room with its room code, as the user does it */
	static void login() {
		final InKtvLoginActivity login = Robolectric.buildActivity(InKtvLoginActivity.class).setup().get();
		idle();
		View button = login.findViewById(R.id.loginButton);
		EditText codeInput = (EditText) login.findViewById(R.id.inktvCodeInput);
		if (codeInput.getVisibility() != View.VISIBLE) {
			button.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertTrue(codeInput.getVisibility() == View.VISIBLE);
		}
		codeInput.setText(BoxStub.ROOM_CODE);
		button.performClick();
		waitFor(() -> login.isFinishing() && app().isLoginKtv());
	}

	/** ends the room channel and lets the box forget this phone */
	static void leave() {
		support.Settle.threads();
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
	}
}
