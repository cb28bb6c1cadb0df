package songs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.utils.FileService;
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
		support.FreshProcess.protocols();
		support.Clicks.forget();
		cn.com.torvania.network.activity.MySongListActivity.isShake = false;
		support.FreshProcess.dbHandles();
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
		support.WebStub.none();
		return support.Screens.startMain();
	}

	static FragmentInktvCenter openCenter(MainActivity main) {
		return support.Screens.openPage(main, 5, FragmentInktvCenter.class, "in-room");
	}

	/** logs into the box's room with its room code, as the user does it */
	static void login() {
		support.Logins.room(30);
	}
}
