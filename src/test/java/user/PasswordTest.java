package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.ChangePasswordActivity;
import cn.com.torvania.network.activity.NewPasswordActivity;
import cn.com.torvania.network.activity.WangJiPasswordActivity;
import cn.com.torvania.network.app.Api;

/** Forgotten password in two steps and the password change. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() {
		U.web();
	}

	@After
	public void tearDown() {
		U.stopImages();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = "13900000301";
		U.newUser(phone, "abc123");
		U.app().getSession().logout();
		WangJiPasswordActivity a = U.start(WangJiPasswordActivity.class);
		U.type(a, R.id.edittext_phonenumber, phone);
		U.click(a, R.id.button_huoqu_yanzhengma);
		U.waitFor(() -> U.web().getValidateCode(phone) != null);
		U.waitFor(() -> U.text(a, R.id.button_huoqu_yanzhengma).endsWith("秒"));
		U.type(a, R.id.edittext_yanzhengma, U.web().getValidateCode(phone));
		U.click(a, R.id.button_next);

		NewPasswordActivity b = U.next(a, NewPasswordActivity.class);
		U.type(b, R.id.new_password_edit, "new456");
		U.type(b, R.id.confirm_password_edit, "new456");
		U.click(b, R.id.new_submit_button);
		U.waitFor(b::isFinishing);
		Intent result = shadowOf(b).getResultIntent();
		assertTrue(result.getBooleanExtra("result", false));

		shadowOf(a).receiveResult(new Intent(a, NewPasswordActivity.class), shadowOf(b).getResultCode(), result);
		assertEquals(a.getString(R.string.string_00d1), U.toast());
		assertTrue(a.isFinishing());
		assertEquals(phone, new Api(U.app()).userLogin(phone, "new456").getPhoneNum());
	}

	@Test
	public void recoveryRulesStopBeforeAnyRequest() {
		int codes = U.calls("USER_GETVALIDATECODE");
		WangJiPasswordActivity a = U.start(WangJiPasswordActivity.class);
		U.type(a, R.id.edittext_phonenumber, "1390000030");
		U.click(a, R.id.button_huoqu_yanzhengma);
		assertEquals(a.getString(R.string.string_0098), U.toast());
		U.type(a, R.id.edittext_yanzhengma, "12345");
		U.click(a, R.id.button_next);
		assertEquals(a.getString(R.string.string_005d), U.toast());
		assertEquals(codes, U.calls("USER_GETVALIDATECODE"));

		int resets = U.calls("USER_RESETPASSWORD");
		NewPasswordActivity b = U.start(NewPasswordActivity.class);
		U.type(b, R.id.new_password_edit, "abc123");
		U.type(b, R.id.confirm_password_edit, "abc124");
		U.click(b, R.id.new_submit_button);
		assertEquals(b.getString(R.string.different_password_warn), U.toast());
		U.type(b, R.id.new_password_edit, "abc12");
		U.type(b, R.id.confirm_password_edit, "abc12");
		U.click(b, R.id.new_submit_button);
		assertEquals(b.getString(R.string.password_lenght_short), U.toast());
		U.type(b, R.id.new_password_edit, "abc-12");
		U.type(b, R.id.confirm_password_edit, "abc-12");
		U.click(b, R.id.new_submit_button);
		assertEquals(b.getString(R.string.password_illigal), U.toast());
		assertEquals(resets, U.calls("USER_RESETPASSWORD"));
	}

	@Test
	public void changedPasswordLogsOutAndWorksAtTheNextLogin() throws Exception {
		String phone = "13900000302";
		U.newUser(phone, "abc123");
		ChangePasswordActivity a = U.start(ChangePasswordActivity.class);
		U.type(a, R.id.passwordEdit, "abc123");
		U.type(a, R.id.confirmPasswordEdit, "xyz789");
		U.click(a, R.id.changePasswordBtn);
		U.waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.umid_toast_modify_password_success), U.toast());
		assertEquals(102, shadowOf(a).getResultCode());
		assertFalse(U.app().getSession().isLoggedIn());
		assertEquals(phone, new Api(U.app()).userLogin(phone, "xyz789").getPhoneNum());
	}

	@Test
	public void wrongOldPasswordIsRefusedAndClearsTheFields() throws Exception {
		U.newUser("13900000303", "abc123");
		ChangePasswordActivity a = U.start(ChangePasswordActivity.class);
		U.click(a, R.id.changePasswordBtn);
		assertEquals(a.getString(R.string.tips_user_info_change_pwd_empty), U.toast());
		U.type(a, R.id.confirmPasswordEdit, "xyz");
		U.click(a, R.id.changePasswordBtn);
		assertEquals(a.getString(R.string.tips_user_info_change_pwd_too_short), U.toast());

		U.type(a, R.id.passwordEdit, "nottheone");
		U.type(a, R.id.confirmPasswordEdit, "xyz789");
		U.click(a, R.id.changePasswordBtn);
		U.waitForToast(a.getString(R.string.umid_toast_modify_password_fail));
		assertEquals("", U.text(a, R.id.passwordEdit));
		assertFalse(a.isFinishing());
		assertTrue(U.app().getSession().isLoggedIn());
	}
}
