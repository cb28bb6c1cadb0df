package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.vo.MenuAction;

/** Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Users.web();
	}

	@After
	public void tearDown() {
		Users.stopImages();
	}

	/** the main screen showing the login page, as the left menu's login icon opens it */
	static MainActivity loginPage() {
		MainActivity main = Users.start(MainActivity.class);
		// switchContent with MenuAction.LOGIN replaces the shown page, and idle runs what that
		// posts.
		main.switchContent(MenuAction.LOGIN);
		Users.idle();
		return main;
	}

	private static void login(MainActivity main, String phone, String password) {
		Users.type(main, R.id.login_phone, phone);
		Users.type(main, R.id.login_password, password);
		Users.click(main, R.id.login_button);
	}

	@Test
	public void wrongPasswordShowsLoginFailed() {
		MainActivity main = loginPage();
		login(main, "13800000002", "wrong1");
		Users.waitForToast(main.getString(R.string.login_failed));
		assertFalse(Users.app().getSession().isLoggedIn());
	}

	@Test
	public void loginShowsTheUserInTheMenu() {
		MainActivity main = loginPage();
		login(main, "13800000002", "123456");
		Users.waitForToast(main.getString(R.string.login_successful));
		assertTrue(Users.app().getSession().isLoggedIn());
		// The session keeps the password exactly as it was typed.
		assertEquals("123456", Users.app().getSession().getUser().getPassord());
		assertTrue(Users.shows(main.getWindow().getDecorView(), "阿杰"));
	}

	@Test
	public void phoneAndPasswordRulesStopBeforeAnyRequest() {
		int before = Users.calls("USER_LOGIN");
		MainActivity main = loginPage();
		// Empty phone, then empty password, then a phone holding a letter: each toast is read at
		// once, with no wait, so the check runs on the tap itself.
		login(main, "", "123456");
		assertEquals(main.getString(R.string.phone_is_null), Users.toast());
		login(main, "13800000002", "");
		assertEquals(main.getString(R.string.password_is_null), Users.toast());
		login(main, "1380000000a", "123456");
		assertEquals(main.getString(R.string.login_wrong_username), Users.toast());
		assertEquals(before, Users.calls("USER_LOGIN"));
	}
}
