/*
 * Robolectric tests of the registration screen. They cover its SMS-code button with the
 * already-registered check, the field rules that stop a request, and the province and city picker.
 * Most tests fill the form through the form helper and then click one button. They judge the
 * outcome by toasts and by the server's request log, comparing counts of an action before and
 * after. Robolectric does not pass results between activities, so the chained screens get their
 * results handed back by hand with receiveResult.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CityListActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.ProvinceListActivity;
import cn.com.torvania.network.activity.ZhuCeActivity;
import cn.com.torvania.network.app.Api;

/** Registration, its SMS code with the phone check, and the province/city picker. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		// Starts the web stub before each test, so requests from the screens have a server to
		// reach.
		Users.web();
	}

	@After
	public void tearDown() {
		// Stops background image loading and settles threads, so no work carries into the next
		// test.
		Users.stopImages();
	}

	/**
	 * Builds and shows a registration page with the four text fields filled but clicks nothing,
	 * leaving each test to choose which button to press.
	 */
	private ZhuCeActivity form(String phone, String code, String password, String confirm) {
		ZhuCeActivity a = Users.start(ZhuCeActivity.class);
		Users.type(a, R.id.et_user_phone, phone);
		Users.type(a, R.id.et_auth_code, code);
		Users.type(a, R.id.et_create_password, password);
		Users.type(a, R.id.et_confirm_password, confirm);
		return a;
	}

	@Test
	public void emptyCodeIsRefusedBeforeAnyRequest() {
		int before = Users.calls("USER_REGISTER");
		ZhuCeActivity a = form("13900000101", "", "abc123", "abc123");
		Users.click(a, R.id.bt_register);
		// An empty code is refused with this message, and the unchanged count below shows that no
		// register request went out.
		assertEquals(a.getString(R.string.string_00c6), Users.toast());
		assertEquals(before, Users.calls("USER_REGISTER"));
	}

	@Test
	public void codeIsNotSentToARegisteredPhone() {
		int before = Users.calls("USER_GETVALIDATECODE");
		// The test relies on the server already having this phone registered, so asking for a code
		// must be answered with a refusal and no code request.
		ZhuCeActivity a = form("13800000001", "", "", "");
		Users.click(a, R.id.bt_auth_code);
		Users.waitForToast(a.getString(R.string.phone_already_registered));
		assertEquals(before, Users.calls("USER_GETVALIDATECODE"));
	}

	@Test
	public void fullRegistrationThenLogin() throws Exception {
		String phone = "13900000102";
		ZhuCeActivity a = form(phone, "", "abc123", "abc123");
		Users.click(a, R.id.bt_auth_code);
		// Waits until the server holds a code for this phone, then until the countdown label shows
		// that the reply was handled.
		Users.waitFor(() -> Users.web().getValidateCode(phone) != null);
		Users.waitFor(() -> Users.text(a, R.id.bt_auth_code).endsWith("秒"));
		Users.type(a, R.id.et_auth_code, Users.web().getValidateCode(phone));
		// Picks male, which must reach the server as SEX below.
		Users.click(a, R.id.bt_man);
		Users.click(a, R.id.tv_age);
		// Tapping the age field opens a date picker, which is taken as the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 0 is January. The field shows "2000-1-5" without
		// padding, while the request sends "2000-01-05".
		picker.updateDate(2000, 0, 5);
		// Confirms the dialog as a tap on its positive button would, which fires the date-set
		// listener.
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2000-1-5", Users.text(a, R.id.tv_age));
		Users.click(a, R.id.bt_register);
		Users.waitFor(a::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Map<String, String> sent = Users.web().getLastParams("USER_REGISTER");
		assertEquals("男", sent.get("SEX"));
		assertEquals("2000-01-05", sent.get("BIRTHDAY"));
		// No city was picked, yet this code is sent; it is the same code newUser passes.
		assertEquals("110068", sent.get("CITYCODE"));
		// A successful registration leaves the new user logged in.
		assertTrue(Users.app().getSession().isLoggedIn());

		// Logs out so the login below proves that the new phone and password are accepted by the
		// server.
		Users.app().getSession().logout();
		MainActivity main = LoginTest.loginPage();
		Users.type(main, R.id.login_phone, phone);
		Users.type(main, R.id.login_password, "abc123");
		Users.click(main, R.id.login_button);
		Users.waitForToast(main.getString(R.string.login_successful));
		assertEquals(phone, Users.app().getSession().getUser().getPhoneNum());
	}

	@Test
	public void registrationFromTheLoginPageShowsTheUserInTheMenu() throws Exception {
		MainActivity main = LoginTest.loginPage();
		Users.click(main, R.id.register_button);
		ZhuCeActivity a = Users.next(main, ZhuCeActivity.class);
		String phone = "13900000103";
		// Asks for the code through Api directly instead of the button, so the server has a code
		// to read two lines down.
		new Api(Users.app()).getValidateCode(phone);
		Users.type(a, R.id.et_user_phone, phone);
		Users.type(a, R.id.et_auth_code, Users.web().getValidateCode(phone));
		Users.type(a, R.id.et_create_password, "abc123");
		Users.type(a, R.id.et_confirm_password, "abc123");
		// The nickname is read from the field as the page filled it, since the test types none; it
		// must later appear on the main screen.
		String nick = Users.text(a, R.id.et_nickname);
		Users.click(a, R.id.bt_register);
		Users.waitFor(a::isFinishing);
		// Hands the registration page's result code and intent to the main screen, paired with the
		// intent main started it with.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// Lets main apply the result before its views are searched.
		Users.idle();
		assertTrue(Users.shows(main.getWindow().getDecorView(), nick));
	}

	@Test
	public void provinceAndCityArePickedFromTheServerLists() {
		ZhuCeActivity a = Users.start(ZhuCeActivity.class);
		assertEquals(a.getString(R.string.string_00ba), Users.text(a, R.id.tv_city));
		Users.click(a, R.id.tv_city);
		ProvinceListActivity provinces = Users.next(a, ProvinceListActivity.class);
		ListView list = (ListView) provinces.findViewById(R.id.lv_city);
		// Waits for the province list to fill from the server with four entries, then picks the
		// one at position 2.
		Users.waitFor(() -> list.getAdapter().getCount() == 4);
		shadowOf(list).performItemClick(2);
		CityListActivity cities = Users.next(provinces, CityListActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.listView);
		// Waits for three cities, and picking the first one finishes the city page at once.
		Users.waitFor(() -> cityList.getAdapter().getCount() == 3);
		shadowOf(cityList).performItemClick(0);
		assertTrue(cities.isFinishing());

		Intent picked = shadowOf(cities).getResultIntent();
		// The city result goes to the province page, which finishes and passes its own result on
		// to the registration page.
		shadowOf(provinces).receiveResult(new Intent(provinces, CityListActivity.class), Activity.RESULT_OK, picked);
		assertTrue(provinces.isFinishing());
		shadowOf(a).receiveResult(new Intent(a, ProvinceListActivity.class), Activity.RESULT_OK,
				shadowOf(provinces).getResultIntent());
		// The field shows province and city joined by "-".
		assertEquals("广东-广州", Users.text(a, R.id.tv_city));
	}

	@Test
	public void formRulesStopBeforeAnyRequest() {
		int before = Users.calls("USER_REGISTER");
		// A ten-digit phone is the first rule to fail.
		ZhuCeActivity a = form("1390000010", "123456", "abc123", "abc123");
		Users.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c5), Users.toast());

		Users.type(a, R.id.et_user_phone, "13900000104");
		// A nickname with a space and "!" fails next.
		Users.type(a, R.id.et_nickname, "a b!");
		Users.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c7), Users.toast());

		Users.type(a, R.id.et_nickname, "singer01");
		// A five-character password fails its own rule.
		Users.type(a, R.id.et_create_password, "abc12");
		Users.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00d4), Users.toast());

		// A password with a space and "!" is refused, and the refusal also empties the confirm
		// field.
		Users.type(a, R.id.et_create_password, "abc 12!");
		Users.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c8), Users.toast());
		assertEquals("", Users.text(a, R.id.et_confirm_password));

		Users.type(a, R.id.et_create_password, "abc123");
		// A confirm that differs from the password gets a separate message.
		Users.type(a, R.id.et_confirm_password, "abc124");
		Users.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00cb), Users.toast());

		// The full registration above succeeds without this tap, so one tap switches the agreement
		// off and registering must then be refused.
		Users.click(a, R.id.ib_read_agreement);
		Users.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00cc), Users.toast());
		// None of the refusals above reached the server.
		assertEquals(before, Users.calls("USER_REGISTER"));
	}
}
