/*
 * Covers what the main screen does against the web stub at start: it refreshes a remembered user
 * into the menu's card and offers the newer version the stub reports. The tests then check what
 * the update dialog's buttons lead to. That work runs on the app's own threads, so tests wait with
 * Nav.waitFor on a session flag, a dialog, a toast or the exit guard's flag rather than idling
 * once. The confirm path ends in System.exit, so the tests that reach it install ExitGuard before
 * the click and restore the previous security manager in finally. The last test serves a copy of
 * the seed data with a lower version number from its own server to reach the up-to-date message.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.ui.WaitPopWindow;
import stubs.web.WebApiServer;
import support.WebStub;

/** Start-up refresh of the user and the menu's user card, version check and update dialog, APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** the start's page loads run on plain threads: what they post stays in this test */
	@After
	public void settle() {
		support.Settle.threads();
	}

	/** the install step ends with System.exit(0), which would end the test JVM: refuse it, note it */
	static final class ExitGuard extends SecurityManager {
		/**
		 * Volatile so that the waitFor condition polled on the test thread sees a write made by
		 * another thread.
		 */
		volatile boolean exitTried;

		/**
		 * Both checkPermission overloads allow everything, so installing the guard changes only
		 * what System.exit does.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			exitTried = true;
			// The exception ends the caller's exit attempt, so the caller's code after it does not
			// run, while the test carries on.
			throw new SecurityException("System.exit refused in tests");
		}
	}

	/**
	 * Waits for a showing dialog that has the confirm button, which tells the update dialog apart
	 * from others such as the one with tipTextId, then returns the latest dialog.
	 */
	private static Dialog updateDialog() {
		Nav.waitFor(() -> Nav.dialog() != null && Nav.dialog().isShowing()
				&& Nav.dialog().findViewById(R.id.dialog_btn_confirm) != null);
		return Nav.dialog();
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_txt_Name)).getText().toString();
	}

	@Test
	public void startRefreshesRememberedUser() throws Exception {
		Nav.login();
		// The flag is false right after login, and the refresh at start sets it; the wait below
		// relies on this.
		assertFalse(Nav.app().getSession().isUpdate());
		List<String> log = WebStub.server().getRequestLog();
		// Only requests made after this size are searched, so the login's own calls do not count.
		int calls = log.size();
		MainActivity main = Nav.startMain();
		Nav.waitFor(() -> Nav.app().getSession().isUpdate());
		log = WebStub.server().getRequestLog();
		assertTrue(log.subList(calls, log.size()).contains("USER/USER_GETCURUSERINFO"));
		// the menu's user card
		assertEquals("小雨", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_profile).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());
		assertEquals(R.drawable.userfemale,
				shadowOf(((ImageView) main.findViewById(R.id.user_sex)).getDrawable()).getCreatedFromResId());
		// Only the leading space of the age text is checked, not its value.
		assertTrue(((TextView) main.findViewById(R.id.user_age)).getText().toString().startsWith(" "));
	}

	@Test
	public void startOffersNewerVersionAndCancelCloses() {
		WebStub.start();
		Nav.startMain();
		Dialog dialog = updateDialog();
		// The stub's seed reports version 1.1, and the dialog text starts with that number, a
		// newline and the first line of the release notes.
		assertTrue(text(dialog).startsWith("1.1\n1. 修复已知问题"));
		dialog.findViewById(R.id.dialog_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void confirmDownloadsApkWithPercentPopupAndHandsItToInstaller() {
		WebStub.start();
		MainActivity main = Nav.startMain();
		Dialog dialog = updateDialog();
		ExitGuard guard = new ExitGuard();
		// Kept so that it can be put back in finally; an assert failure then does not leave the
		// guard installed for later tests.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(guard);
		try {
			dialog.findViewById(R.id.dialog_btn_confirm).performClick();
			assertFalse(dialog.isShowing());
			assertTrue(WaitPopWindow.getPopupWindow().isShowing());
			// The exit attempt marks the end of the install path. Idling afterwards runs whatever
			// that path left posted on the main looper before the toast and the popup are checked.
			Nav.waitFor(() -> guard.exitTried);
			Nav.idle();
			assertTrue(Nav.toasted(main.getString(R.string.file_download_completed)));
			assertFalse(WaitPopWindow.getPopupWindow().isShowing());
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file named by the intent's data URI must lie under external storage and hold at
			// least one byte.
			File apk = new File(install.getData().getPath());
			assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
			assertTrue(apk.length() > 0);
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void aFailedDownloadSaysSoAndClosesThePopup() {
		WebStub.start();
		MainActivity main = Nav.startMain();
		Dialog dialog = updateDialog();
		// Taking the stub away after the dialog is shown makes only the download fail; finally
		// starts the stub again for the tests after this one.
		WebStub.none();
		try {
			dialog.findViewById(R.id.dialog_btn_confirm).performClick();
			Nav.waitFor(() -> Nav.toasted(main.getString(R.string.update_failed)));
			Nav.waitFor(() -> !WaitPopWindow.getPopupWindow().isShowing());
			assertFalse(Nav.toasted(main.getString(R.string.file_download_completed)));
		} finally {
			WebStub.start();
		}
	}

	@Test
	public void downloadPopupCanBeCancelled() {
		WebStub.start();
		Nav.startMain();
		Dialog dialog = updateDialog();
		ExitGuard guard = new ExitGuard();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(guard);
		try {
			dialog.findViewById(R.id.dialog_btn_confirm).performClick();
			// Cancel is tapped on the popup's own content view, reached through WaitPopWindow's
			// static popup.
			WaitPopWindow.getPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
			Nav.idle();
			assertFalse(WaitPopWindow.getPopupWindow().isShowing());
			// the download itself goes on (the task is not stopped) and ends at the installer
			Nav.waitFor(() -> guard.exitTried);
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void settingsVersionCheckUsesSameUpdateDialog() {
		WebStub.start();
		MainActivity main = Nav.startMain();
		Dialog atStart = updateDialog();
		atStart.findViewById(R.id.dialog_btn_cancel).performClick();
		main.findViewById(R.id.main_settings).performClick();
		Nav.idle();
		main.findViewById(R.id.statetId).performClick();
		// The reference check tells the new dialog apart from the cancelled start dialog, which
		// Nav.dialog() keeps returning until another dialog is shown.
		Nav.waitFor(() -> Nav.dialog() != atStart && Nav.dialog().isShowing());
		assertNotSame(atStart, Nav.dialog());
		assertTrue(text(Nav.dialog()).startsWith("1.1"));
	}

	@Test
	public void settingsVersionCheckSaysUpToDate() throws Exception {
		File seed = File.createTempFile("web-seed", ".json");
		// The path is relative to the test run's working directory. Only the exact text
		// "VersionNumber": 1.1 is replaced with 1.0, so a seed formatted differently would keep
		// version 1.1 and the up-to-date dialog would never appear.
		String json = new String(Files.readAllBytes(new File("stubs/data/web-seed.json").toPath()), StandardCharsets.UTF_8);
		Files.write(seed.toPath(), json.replace("\"VersionNumber\": 1.1", "\"VersionNumber\": 1.0")
				.getBytes(StandardCharsets.UTF_8));
		// Port 0 is passed, and the port actually used is read back through getPort to build the
		// base URL.
		WebApiServer sameVersion = new WebApiServer(0, seed);
		sameVersion.start();
		try {
			// Set before startMain, so the webBaseUrl property already holds this server's address
			// when the main screen starts.
			System.setProperty("webBaseUrl", "http://127.0.0.1:" + sameVersion.getPort() + "/");
			MainActivity main = Nav.startMain();
			main.findViewById(R.id.main_settings).performClick();
			Nav.idle();
			main.findViewById(R.id.statetId).performClick();
			Nav.waitFor(() -> Nav.dialog() != null && Nav.dialog().findViewById(R.id.tipTextId) != null);
			assertEquals("当前已是最新版本！", Nav.dialogText(R.id.tipTextId));
			Nav.dialog().findViewById(R.id.cancel_btnId).performClick();
			assertFalse(Nav.dialog().isShowing());
		} finally {
			// Runs even when an assert fails: it stops this server, deletes the temporary copy and
			// starts the shared stub again.
			sameVersion.stop();
			seed.delete();
			WebStub.start();
		}
	}
}
