/*
 * Drives the settings page inside the main screen. Each test starts the main screen, opens
 * settings from its button and checks which fragment is visible, what the logout button says and
 * which activity was started. Logged-out tests run with no web server. The logged-in test first
 * logs in through the stub, then finds the logout request by comparing the request log before and
 * after the click. Fragment lookups return the first instance of a type among the support fragment
 * manager's fragments, and started activities are taken one by one from the application's queue.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.GuanYuActivity;
import cn.com.torvania.network.activity.IdeaFeedbackActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.MySelfActivity;
import cn.com.torvania.network.activity.ShengMingActivity;
import cn.com.torvania.network.fragment.FindVoiceMainFragment;
import cn.com.torvania.network.fragment.LoginFragment;
import cn.com.torvania.network.fragment.SettingFragment;
import support.WebStub;

/** The settings page reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** the start's page loads run on plain threads: what they post stays in this test */
	@After
	public void settle() {
		support.Settle.threads();
	}

	/**
	 * Assigned by each test from Nav.startMain(); the helpers below read it and fail with a
	 * NullPointerException if a test calls them before that.
	 */
	private MainActivity main;

	private void openSettings() {
		main.findViewById(R.id.main_settings).performClick();
		// Idling runs the fragment change the click commits, so callers can check visibility right
		// after this returns.
		Nav.idle();
	}

	private Fragment page(Class<? extends Fragment> type) {
		// Returns the first attached fragment that is an instance of the type, subclasses
		// included, or null. Callers call isVisible on the result directly, so a missing fragment
		// ends the test with a NullPointerException.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	private String logoutText() {
		return ((Button) main.findViewById(R.id.logoutId)).getText().toString();
	}

	private Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so three calls in a row see the
		// three starts in the order the rows were tapped.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loggedOutSettingsOfferLoginAndAccountNeedsIt() {
		Nav.noWeb();
		main = Nav.startMain();
		openSettings();
		assertTrue(page(SettingFragment.class).isVisible());
		assertEquals("登录", logoutText());
		main.findViewById(R.id.accountId).performClick();
		// Without a session the account row only shows the islogin toast, and the logout button
		// acts as login and opens the login fragment.
		assertEquals(main.getString(R.string.islogin), Nav.lastToast());
		main.findViewById(R.id.logoutId).performClick();
		Nav.idle();
		assertTrue(page(LoginFragment.class).isVisible());
	}

	@Test
	public void rowsOpenAboutStatementAndFeedback() {
		Nav.noWeb();
		main = Nav.startMain();
		openSettings();
		main.findViewById(R.id.guanyu_layout).performClick();
		assertEquals(GuanYuActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.shengming_layout).performClick();
		assertEquals(ShengMingActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.feedbackId).performClick();
		assertEquals(IdeaFeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void clearCacheAsksFirst() {
		Nav.noWeb();
		main = Nav.startMain();
		openSettings();
		main.findViewById(R.id.clearCacheId).performClick();
		// Cancel must close the dialog without the cleared toast. The second tap opens a new
		// dialog, and because Nav.dialog() returns the latest one, submit is pressed on that new
		// dialog.
		assertEquals("您确定要清除缓存？", Nav.dialogText(R.id.tipTextId));
		Nav.dialog().findViewById(R.id.cancel_btnId).performClick();
		assertFalse(Nav.dialog().isShowing());
		assertFalse(Nav.toasted("缓存已全部清除"));

		main.findViewById(R.id.clearCacheId).performClick();
		Nav.dialog().findViewById(R.id.submit_btn).performClick();
		assertFalse(Nav.dialog().isShowing());
		assertEquals("缓存已全部清除", Nav.lastToast());
	}

	@Test
	public void loggedInAccountOpensProfileAndLogoutReturnsToFindVoice() throws Exception {
		Nav.login();
		main = Nav.startMain();
		openSettings();
		assertEquals("退出登录", logoutText());
		main.findViewById(R.id.accountId).performClick();
		assertEquals(MySelfActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Only requests made after this count are searched, so a logout call made earlier cannot
		// satisfy the check.
		int calls = WebStub.server().getRequestLog().size();
		main.findViewById(R.id.logoutId).performClick();
		// Logout finishes on other threads, so the looper runs until the find-voice page is
		// visible before the session, toast, title and login row are checked.
		Nav.waitFor(() -> page(FindVoiceMainFragment.class).isVisible());
		assertTrue(WebStub.server().getRequestLog().subList(calls, WebStub.server().getRequestLog().size())
				.contains("USER/USER_LOGOUT"));
		assertFalse(Nav.app().getSession().isLoggedIn());
		assertEquals(main.getString(R.string.string_007f), Nav.lastToast());
		assertEquals(main.getString(R.string.string_0011), Nav.title(main));
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.login).getVisibility());

		// the settings button opens the page again after the page changed without the menu
		openSettings();
		assertTrue(page(SettingFragment.class).isVisible());
		assertEquals("登录", logoutText());
	}

	@Test
	public void passwordChangeLeadsToLoginPage() {
		Nav.noWeb();
		main = Nav.startMain();
		// The flag is static, so it keeps its value between tests in the same class loader; the
		// assertFalse below also shows that opening settings set it back to false.
		SettingFragment.isChangePWD = true;
		openSettings();
		assertTrue(page(LoginFragment.class).isVisible());
		assertFalse(SettingFragment.isChangePWD);
	}
}
