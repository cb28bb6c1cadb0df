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
		Users.web();
	}

	@After
	public void tearDown() {
		Users.stopImages();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = "13900000301";
		Users.newUser(phone, "abc123");
		// Registers and then logs out, so recovery runs with no one logged in.
		Users.app().getSession().logout();
		WangJiPasswordActivity a = Users.start(WangJiPasswordActivity.class);
		Users.type(a, R.id.edittext_phonenumber, phone);
		Users.click(a, R.id.button_huoqu_yanzhengma);
		Users.waitFor(() -> Users.web().getValidateCode(phone) != null);
		Users.waitFor(() -> Users.text(a, R.id.button_huoqu_yanzhengma).endsWith("秒"));
		Users.type(a, R.id.edittext_yanzhengma, Users.web().getValidateCode(phone));
		Users.click(a, R.id.button_next);

		NewPasswordActivity b = Users.next(a, NewPasswordActivity.class);
		Users.type(b, R.id.new_password_edit, "new456");
		Users.type(b, R.id.confirm_password_edit, "new456");
		Users.click(b, R.id.new_submit_button);
		Users.waitFor(b::isFinishing);
		// The second screen reports success as a boolean extra named result in its result intent.
		Intent result = shadowOf(b).getResultIntent();
		assertTrue(result.getBooleanExtra("result", false));

		// Activities built on their own do not pass results to each other under Robolectric, so
		// the result code and intent of b are delivered to a here.
		shadowOf(a).receiveResult(new Intent(a, NewPasswordActivity.class), shadowOf(b).getResultCode(), result);
		assertEquals(a.getString(R.string.string_00d1), Users.toast());
		// On that result the first screen toasts string_00d1 and finishes.
		assertTrue(a.isFinishing());
		assertEquals(phone, new Api(Users.app()).userLogin(phone, "new456").getPhoneNum());
	}

	@Test
	public void recoveryRulesStopBeforeAnyRequest() {
		int codes = Users.calls("USER_GETVALIDATECODE");
		WangJiPasswordActivity a = Users.start(WangJiPasswordActivity.class);
		// A ten-digit number is refused before any code request, and at the next step so is a
		// five-digit code.
		Users.type(a, R.id.edittext_phonenumber, "1390000030");
		Users.click(a, R.id.button_huoqu_yanzhengma);
		assertEquals(a.getString(R.string.string_0098), Users.toast());
		Users.type(a, R.id.edittext_yanzhengma, "12345");
		Users.click(a, R.id.button_next);
		assertEquals(a.getString(R.string.string_005d), Users.toast());
		// Equal counts show that neither refusal sent USER_GETVALIDATECODE.
		assertEquals(codes, Users.calls("USER_GETVALIDATECODE"));

		int resets = Users.calls("USER_RESETPASSWORD");
		// Started on its own, without the first step, so that only its input rules are tested.
		NewPasswordActivity b = Users.start(NewPasswordActivity.class);
		Users.type(b, R.id.new_password_edit, "abc123");
		// Checked in order: a pair that differs, then a matching pair of five characters, then six
		// characters with a hyphen, each with its own toast.
		Users.type(b, R.id.confirm_password_edit, "abc124");
		Users.click(b, R.id.new_submit_button);
		assertEquals(b.getString(R.string.different_password_warn), Users.toast());
		Users.type(b, R.id.new_password_edit, "abc12");
		Users.type(b, R.id.confirm_password_edit, "abc12");
		Users.click(b, R.id.new_submit_button);
		assertEquals(b.getString(R.string.password_lenght_short), Users.toast());
		Users.type(b, R.id.new_password_edit, "abc-12");
		Users.type(b, R.id.confirm_password_edit, "abc-12");
		Users.click(b, R.id.new_submit_button);
		assertEquals(b.getString(R.string.password_illigal), Users.toast());
		// None of the three refusals sent USER_RESETPASSWORD.
		assertEquals(resets, Users.calls("USER_RESETPASSWORD"));
	}

	@Test
	public void changedPasswordLogsOutAndWorksAtTheNextLogin() throws Exception {
		String phone = "13900000302";
		Users.newUser(phone, "abc123");
		ChangePasswordActivity a = Users.start(ChangePasswordActivity.class);
		// passwordEdit takes the old password and confirmPasswordEdit the new one.
		Users.type(a, R.id.passwordEdit, "abc123");
		Users.type(a, R.id.confirmPasswordEdit, "xyz789");
		Users.click(a, R.id.changePasswordBtn);
		Users.waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.umid_toast_modify_password_success), Users.toast());
		// The screen sets result code 102 for its caller as it finishes.
		assertEquals(102, shadowOf(a).getResultCode());
		assertFalse(Users.app().getSession().isLoggedIn());
		assertEquals(phone, new Api(Users.app()).userLogin(phone, "xyz789").getPhoneNum());
	}

	@Test
	public void wrongOldPasswordIsRefusedAndClearsTheFields() throws Exception {
		Users.newUser("13900000303", "abc123");
		ChangePasswordActivity a = Users.start(ChangePasswordActivity.class);
		// Both fields empty, then only a three-character new password: each is refused at once
		// with its own toast.
		Users.click(a, R.id.changePasswordBtn);
		assertEquals(a.getString(R.string.tips_user_info_change_pwd_empty), Users.toast());
		Users.type(a, R.id.confirmPasswordEdit, "xyz");
		Users.click(a, R.id.changePasswordBtn);
		assertEquals(a.getString(R.string.tips_user_info_change_pwd_too_short), Users.toast());

		Users.type(a, R.id.passwordEdit, "nottheone");
		Users.type(a, R.id.confirmPasswordEdit, "xyz789");
		Users.click(a, R.id.changePasswordBtn);
		Users.waitForToast(a.getString(R.string.umid_toast_modify_password_fail));
		// The refused old password is wiped from its field, while the screen stays open and the
		// session stays logged in.
		assertEquals("", Users.text(a, R.id.passwordEdit));
		assertFalse(a.isFinishing());
		assertTrue(Users.app().getSession().isLoggedIn());
	}
}
