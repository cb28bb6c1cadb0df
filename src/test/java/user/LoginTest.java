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
		U.web();
	}

	@After
	public void tearDown() {
		U.stopImages();
	}

	/** the main screen showing the login page, as the left menu's login icon opens it */
	static MainActivity loginPage() {
		MainActivity main = U.start(MainActivity.class);
		main.switchContent(MenuAction.LOGIN);
		U.idle();
		return main;
	}

	private static void login(MainActivity main, String phone, String password) {
		U.type(main, R.id.login_phone, phone);
		U.type(main, R.id.login_password, password);
		U.click(main, R.id.login_button);
	}

	@Test
	public void wrongPasswordShowsLoginFailed() {
		MainActivity main = loginPage();
		login(main, "13800000002", "wrong1");
		U.waitForToast(main.getString(R.string.login_failed));
		assertFalse(U.app().getSession().isLoggedIn());
	}

	@Test
	public void loginShowsTheUserInTheMenu() {
		MainActivity main = loginPage();
		login(main, "13800000002", "123456");
		U.waitForToast(main.getString(R.string.login_successful));
		assertTrue(U.app().getSession().isLoggedIn());
		assertEquals("123456", U.app().getSession().getUser().getPassord());
		assertTrue(U.shows(main.getWindow().getDecorView(), "阿杰"));
	}

	@Test
	public void phoneAndPasswordRulesStopBeforeAnyRequest() {
		int before = U.calls("USER_LOGIN");
		MainActivity main = loginPage();
		login(main, "", "123456");
		assertEquals(main.getString(R.string.phone_is_null), U.toast());
		login(main, "13800000002", "");
		assertEquals(main.getString(R.string.password_is_null), U.toast());
		login(main, "1380000000a", "123456");
		assertEquals(main.getString(R.string.login_wrong_username), U.toast());
		assertEquals(before, U.calls("USER_LOGIN"));
	}
}
