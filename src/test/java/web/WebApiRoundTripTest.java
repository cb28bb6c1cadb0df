package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/**
 * The app's Api against the web stand-in: register with the code the server sent, log in, read the
 * newest voices, send a flower and see it in the voice's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiRoundTripTest {

	private Api api;
	private SessionManager session;

	@Before
	public void setUp() {
		WebStub.start();
		api = new Api(RuntimeEnvironment.getApplication());
		session = new SessionManager(RuntimeEnvironment.getApplication());
		session.logout();
	}

	@Test
	public void registerLoginListAndSendFlower() throws Exception {
		String phone = "13911110001";
		api.getValidateCode(phone);
		String code = WebStub.server().getValidateCode(phone);
		// registerUser's last two arguments go out as CITYCODE and VALIDATECODE
		User registered = api.registerUser(phone, "secret1", "新歌手", "男", "1999-09-09", "440100", code);
		assertEquals("新歌手", registered.getUserName());

		User user = api.userLogin(phone, "secret1");
		assertEquals(registered.getId(), user.getId());
		assertEquals("广州", user.getCityName());
		assertFalse(user.getIdentityCard().isEmpty());
		session.login(user);

		ArrayList<Voice> newest = api.getVoiceList("2");
		assertFalse(newest.isEmpty());
		Voice first = newest.get(0);
		assertTrue(first.getVoiceAddressWithDomain().startsWith(WebStub.start() + "media/"));

		int flowers = Integer.parseInt(api.voiceOperate(first.getId(), "1").getData());
		assertEquals(first.getFlowerCount() + 1, flowers);
		Voice detail = api.getVoiceDetailInfo(first.getId());
		assertTrue(detail.isSendFlower());
		assertEquals(flowers, detail.getFlowerCount());
	}
}
