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
		U.web();
	}

	@After
	public void tearDown() {
		U.stopImages();
	}

	@Test
	public void profileShowsTheSessionUserAndSavesTheEdits() throws Exception {
		U.newUser("13900000401", "abc123");
		MySelfActivity a = U.start(MySelfActivity.class);
		assertEquals("新人0401", U.text(a, R.id.username_edit));
		U.type(a, R.id.username_edit, "麦霸阿明");
		U.click(a, R.id.man_imgview);
		U.click(a, R.id.btn_save);
		U.waitFor(a::isFinishing);

		Map<String, String> sent = U.web().getLastParams("USER_MODIFYUSERINFO");
		assertEquals("麦霸阿明", sent.get("NICKNAME"));
		assertEquals("男", sent.get("SEX"));
		U.waitForToast(a.getString(R.string.user_info_save_success));
		assertEquals("麦霸阿明", U.app().getSession().getUser().getUserName());
		assertEquals("男", U.app().getSession().getUser().getSex());
	}

	@Test
	public void aRefusedSaveKeepsThePageOpenAndSaysWhy() throws Exception {
		U.newUser("13900000405", "abc123");
		MySelfActivity a = U.start(MySelfActivity.class);
		U.type(a, R.id.username_edit, "");
		U.click(a, R.id.btn_save);
		U.waitForToast("昵称不能为空");
		U.idle();
		assertFalse(a.isFinishing());
		assertFalse(ShadowToast.showedToast(a.getString(R.string.user_info_save_success)));
	}

	@Test
	public void boundPhoneIsChangedWithTheSmsCode() throws Exception {
		U.newUser("13900000402", "abc123");
		String phone = "13900000403";
		ChangePhoneNumberActivity a = U.start(ChangePhoneNumberActivity.class);
		U.type(a, R.id.phoneNumberEdit, phone);
		U.click(a, R.id.sendCodeButton);
		U.waitFor(() -> U.web().getValidateCode(phone) != null);
		U.waitFor(() -> U.text(a, R.id.sendCodeButton).endsWith("秒"));
		U.type(a, R.id.codeEdit, U.web().getValidateCode(phone));
		U.click(a, R.id.submitButton);
		U.waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.bind_phone_success), U.toast());
		assertEquals(phone, U.app().getSession().getUser().getPhoneNum());
	}

	@Test
	public void phoneChangeRulesStopBeforeAnyRequest() throws Exception {
		U.newUser("13900000404", "abc123");
		int before = U.calls("USER_MODIFYPHONE") + U.calls("USER_GETVALIDATECODE");
		ChangePhoneNumberActivity a = U.start(ChangePhoneNumberActivity.class);
		U.type(a, R.id.phoneNumberEdit, "139000004");
		U.click(a, R.id.sendCodeButton);
		assertEquals(a.getString(R.string.bind_phone_error), U.toast());
		U.click(a, R.id.submitButton);
		assertEquals(a.getString(R.string.code), U.toast());
		U.type(a, R.id.codeEdit, "1234");
		U.click(a, R.id.submitButton);
		assertEquals(a.getString(R.string.code_length_error), U.toast());
		assertEquals(before, U.calls("USER_MODIFYPHONE") + U.calls("USER_GETVALIDATECODE"));
		assertTrue(!a.isFinishing());
	}
}
