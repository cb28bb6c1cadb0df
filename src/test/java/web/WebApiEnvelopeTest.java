package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.session.SessionManager;
import support.WebStub;

/**
 * A non-zero Status in the server's envelope reaches the caller as AppException carrying that
 * status and the server's Summary (the text the app shows).
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiEnvelopeTest {

	private Api api;

	@Before
	public void setUp() {
		WebStub.start();
		api = new Api(RuntimeEnvironment.getApplication());
		new SessionManager(RuntimeEnvironment.getApplication()).logout();
	}

	@Test
	public void wrongPasswordUnknownPhoneAndWrongCode() {
		try {
			api.userLogin("13800000001", "not-the-password");
			fail();
		} catch (AppException e) {
			assertEquals(1, e.getType());
			assertEquals("密码错误", e.getSummary());
		}
		try {
			api.userLogin("13911119999", "whatever");
			fail();
		} catch (AppException e) {
			assertEquals(7, e.getType());
			assertEquals("该手机号尚未注册", e.getSummary());
		}
		try {
			api.registerUser("13911110002", "secret1", "某人", "女", "2000-01-01", "440100", "000000");
			fail();
		} catch (AppException e) {
			assertEquals(5, e.getType());
			assertEquals("验证码错误", e.getSummary());
		}
	}

	@Test
	public void callWithoutIdentityCardIsRefused() {
		try {
			// logged out: the app sends an empty identity card
			api.getMyVoiceList("1");
			fail();
		} catch (AppException e) {
			assertEquals(2, e.getType());
			assertEquals("请先登录", e.getSummary());
		}
	}
}
