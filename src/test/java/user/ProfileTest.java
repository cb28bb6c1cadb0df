/*
 * Robolectric tests drive the own-profile screen and the bound-phone change screen through the
 * Users helpers, against the web server that Users.web() starts. Each test first creates a fresh
 * account with its own phone number, so no test depends on another's data. The tests check three
 * things: what reached the server, what the screen shows, and what the app's session holds
 * afterwards. Setup starts the server before anything else. Teardown stops background image
 * loading so it cannot reach into the next test.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.ChangePhoneNumberActivity;
import cn.com.torvania.network.activity.MySelfActivity;

/** Own profile view and edit and the change of the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		// Starts the web stub before any activity is built, because screens may send requests as
		// soon as they are created.
		Users.web();
	}

	@After
	public void tearDown() {
		// Stops the image loader, settles background threads and forgets recorded clicks, so no
		// leftover work shows up in a later test.
		Users.stopImages();
	}

	@Test
	public void profileShowsTheSessionUserAndSavesTheEdits() throws Exception {
		// newUser builds the nickname as "新人" plus phone.substring(7), so "13900000401" gives
		// "新人0401", which the next assertion expects.
		Users.newUser("13900000401", "abc123");
		MySelfActivity a = Users.start(MySelfActivity.class);
		assertEquals("新人0401", Users.text(a, R.id.username_edit));
		Users.type(a, R.id.username_edit, "麦霸阿明");
		Users.click(a, R.id.man_imgview);
		Users.click(a, R.id.btn_save);
		// The save runs a request and finishes the page only after the reply arrives, so the test
		// waits on isFinishing before it reads the logged parameters.
		Users.waitFor(a::isFinishing);

		Map<String, String> sent = Users.web().getLastParams("USER_MODIFYUSERINFO");
		assertEquals("麦霸阿明", sent.get("NICKNAME"));
		assertEquals("男", sent.get("SEX"));
		Users.waitForToast(a.getString(R.string.user_info_save_success));
		// Besides the request, the saved nickname and sex must also be written into the session's
		// user.
		assertEquals("麦霸阿明", Users.app().getSession().getUser().getUserName());
		assertEquals("男", Users.app().getSession().getUser().getSex());
	}

	@Test
	public void aRefusedSaveKeepsThePageOpenAndSaysWhy() throws Exception {
		Users.newUser("13900000405", "abc123");
		MySelfActivity a = Users.start(MySelfActivity.class);
		// An empty nickname must be refused on the device.
		Users.type(a, R.id.username_edit, "");
		Users.click(a, R.id.btn_save);
		Users.waitForToast("昵称不能为空");
		// Drains any posts still queued, so a late finish or a late success toast would be caught
		// by the two checks below.
		Users.idle();
		assertFalse(a.isFinishing());
		assertFalse(ShadowToast.showedToast(a.getString(R.string.user_info_save_success)));
	}

	@Test
	public void boundPhoneIsChangedWithTheSmsCode() throws Exception {
		Users.newUser("13900000402", "abc123");
		String phone = "13900000403";
		ChangePhoneNumberActivity a = Users.start(ChangePhoneNumberActivity.class);
		Users.type(a, R.id.phoneNumberEdit, phone);
		Users.click(a, R.id.sendCodeButton);
		// Typing the code is only meaningful once the server holds one for this phone.
		Users.waitFor(() -> Users.web().getValidateCode(phone) != null);
		// The button's countdown label, ending in "秒", shows that the send reply was handled on
		// the main thread.
		Users.waitFor(() -> Users.text(a, R.id.sendCodeButton).endsWith("秒"));
		Users.type(a, R.id.codeEdit, Users.web().getValidateCode(phone));
		Users.click(a, R.id.submitButton);
		Users.waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.bind_phone_success), Users.toast());
		assertEquals(phone, Users.app().getSession().getUser().getPhoneNum());
	}

	@Test
	public void phoneChangeRulesStopBeforeAnyRequest() throws Exception {
		Users.newUser("13900000404", "abc123");
		// The summed count of both phone actions in the request log, compared again at the end.
		int before = Users.calls("USER_MODIFYPHONE") + Users.calls("USER_GETVALIDATECODE");
		ChangePhoneNumberActivity a = Users.start(ChangePhoneNumberActivity.class);
		// A nine-digit number, shorter than the eleven-digit phones used elsewhere, must be
		// refused before a code is sent.
		Users.type(a, R.id.phoneNumberEdit, "139000004");
		Users.click(a, R.id.sendCodeButton);
		assertEquals(a.getString(R.string.bind_phone_error), Users.toast());
		Users.click(a, R.id.submitButton);
		assertEquals(a.getString(R.string.code), Users.toast());
		// A code of the wrong length gets its own message, separate from the missing-code one
		// shown above.
		Users.type(a, R.id.codeEdit, "1234");
		Users.click(a, R.id.submitButton);
		assertEquals(a.getString(R.string.code_length_error), Users.toast());
		assertEquals(before, Users.calls("USER_MODIFYPHONE") + Users.calls("USER_GETVALIDATECODE"));
		assertTrue(!a.isFinishing());
	}
}
