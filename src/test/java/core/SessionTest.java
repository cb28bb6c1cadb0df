package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.User;

/** The login session lives in the app's settings file (SharedPrefUtils), so it outlives a restart. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void loginSurvivesRestartAndLogoutClearsIt() {
		SunshineApp app = (SunshineApp) RuntimeEnvironment.getApplication();
		User user = new Gson().fromJson("{\"Id\":\"5\",\"NickName\":\"小红\",\"IdentityCard\":\"tok\"}", User.class);
		app.getSession().login(user);

		SessionManager afterRestart = new SessionManager(app);
		assertTrue(afterRestart.checkLogin());
		assertEquals("小红", afterRestart.getUser().getUserName());
		assertEquals("tok", afterRestart.getUser().getIdentityCard());

		afterRestart.logout();
		assertFalse(app.getSession().isLoggedIn());
		assertNull(app.getSession().getUser());
	}

	@Test
	public void loggedOutCheckShowsTheHint() {
		SunshineApp app = (SunshineApp) RuntimeEnvironment.getApplication();

		assertFalse(app.getSession().checkLogin());
		assertEquals(app.getString(2131230817), ShadowToast.getTextOfLatestToast());
	}
}
