package venues;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.fragment.OutletsMainFragment;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.network.vo.Outlets;
import support.BoxStub;

/** Shared steps of the venue tests: the box stand-in, the main screen, the venue page, waiting for the app's threads. */
final class Venue {

	private Venue() {
	}

	static SunshineApp app() {
		return (SunshineApp) RuntimeEnvironment.getApplication();
	}

	/** the box stand-in on 127.0.0.1; the app's LAN address points at it as a room login sets it */
	static void box() {
		BoxStub.start();
		URLUtils.setLAN_SERVER_IP(BoxStub.HOST);
	}

	/** the venue card as the box serves it */
	static Outlets boxOutlets() throws Exception {
		box();
		try (Reader in = new InputStreamReader(new URL("http://127.0.0.1:4777/mobile_res/outlets.info").openStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Outlets.class);
		}
	}

	/** the program's start as far as the venue pages need it (no web server: its start-up calls fail fast) */
	static MainActivity startMain() {
		support.WebStub.none();
		return support.Screens.startMain();
	}

	/** taps the left menu's first row (the venue) and returns the page it shows */
	static OutletsMainFragment openVenue(MainActivity main) {
		return support.Screens.openPage(main, 0, OutletsMainFragment.class, "venue");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main looper until the condition holds (the app's threads and tasks post to it) */
	static void waitFor(BooleanSupplier condition) {
		support.Screens.waitFor(condition, 10);
	}

	/** a new process: no room channel, no protocol singletons from an earlier test */
	static void freshProcess() throws Exception {
		support.FreshProcess.protocols();
	}

	static void clearStatic(Class<?> type, String name) throws Exception {
		support.FreshProcess.clearStatic(type, name);
	}

	/** logs into the box's room with its room code as the user does, and waits until the login screen closes */
	static InKtvLoginActivity login() {
		box();
		return support.Logins.room(10);
	}

	/** taps the left menu's in-room row (the sixth) */
	static void openInRoomCenter(MainActivity main) {
		support.Screens.tapMenuRow(main, 5);
	}

	/** the room's database on the phone, where the app's download puts it */
	static void songDbOnPhone() throws Exception {
		Venue.box();
		File target = new File(FileService.getDBFile());
		target.getParentFile().mkdirs();
		Files.copy(BoxStub.server().songDb().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
