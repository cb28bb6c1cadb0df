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
		U.web();
	}

	@After
	public void tearDown() {
		U.stopImages();
	}

	private ZhuCeActivity form(String phone, String code, String password, String confirm) {
		ZhuCeActivity a = U.start(ZhuCeActivity.class);
		U.type(a, R.id.et_user_phone, phone);
		U.type(a, R.id.et_auth_code, code);
		U.type(a, R.id.et_create_password, password);
		U.type(a, R.id.et_confirm_password, confirm);
		return a;
	}

	@Test
	public void emptyCodeIsRefusedBeforeAnyRequest() {
		int before = U.calls("USER_REGISTER");
		ZhuCeActivity a = form("13900000101", "", "abc123", "abc123");
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c6), U.toast());
		assertEquals(before, U.calls("USER_REGISTER"));
	}

	@Test
	public void codeIsNotSentToARegisteredPhone() {
		int before = U.calls("USER_GETVALIDATECODE");
		ZhuCeActivity a = form("13800000001", "", "", "");
		U.click(a, R.id.bt_auth_code);
		U.waitForToast(a.getString(R.string.phone_already_registered));
		assertEquals(before, U.calls("USER_GETVALIDATECODE"));
	}

	@Test
	public void fullRegistrationThenLogin() throws Exception {
		String phone = "13900000102";
		ZhuCeActivity a = form(phone, "", "abc123", "abc123");
		U.click(a, R.id.bt_auth_code);
		U.waitFor(() -> U.web().getValidateCode(phone) != null);
		U.waitFor(() -> U.text(a, R.id.bt_auth_code).endsWith("秒"));
		U.type(a, R.id.et_auth_code, U.web().getValidateCode(phone));
		U.click(a, R.id.bt_man);
		U.click(a, R.id.tv_age);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2000, 0, 5);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2000-1-5", U.text(a, R.id.tv_age));
		U.click(a, R.id.bt_register);
		U.waitFor(a::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Map<String, String> sent = U.web().getLastParams("USER_REGISTER");
		assertEquals("男", sent.get("SEX"));
		assertEquals("2000-01-05", sent.get("BIRTHDAY"));
		assertEquals("110068", sent.get("CITYCODE"));
		assertTrue(U.app().getSession().isLoggedIn());

		U.app().getSession().logout();
		MainActivity main = LoginTest.loginPage();
		U.type(main, R.id.login_phone, phone);
		U.type(main, R.id.login_password, "abc123");
		U.click(main, R.id.login_button);
		U.waitForToast(main.getString(R.string.login_successful));
		assertEquals(phone, U.app().getSession().getUser().getPhoneNum());
	}

	@Test
	public void registrationFromTheLoginPageShowsTheUserInTheMenu() throws Exception {
		MainActivity main = LoginTest.loginPage();
		U.click(main, R.id.register_button);
		ZhuCeActivity a = U.next(main, ZhuCeActivity.class);
		String phone = "13900000103";
		new Api(U.app()).getValidateCode(phone);
		U.type(a, R.id.et_user_phone, phone);
		U.type(a, R.id.et_auth_code, U.web().getValidateCode(phone));
		U.type(a, R.id.et_create_password, "abc123");
		U.type(a, R.id.et_confirm_password, "abc123");
		String nick = U.text(a, R.id.et_nickname);
		U.click(a, R.id.bt_register);
		U.waitFor(a::isFinishing);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		U.idle();
		assertTrue(U.shows(main.getWindow().getDecorView(), nick));
	}

	@Test
	public void provinceAndCityArePickedFromTheServerLists() {
		ZhuCeActivity a = U.start(ZhuCeActivity.class);
		assertEquals(a.getString(R.string.string_00ba), U.text(a, R.id.tv_city));
		U.click(a, R.id.tv_city);
		ProvinceListActivity provinces = U.next(a, ProvinceListActivity.class);
		ListView list = (ListView) provinces.findViewById(R.id.lv_city);
		U.waitFor(() -> list.getAdapter().getCount() == 4);
		shadowOf(list).performItemClick(2);
		CityListActivity cities = U.next(provinces, CityListActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.listView);
		U.waitFor(() -> cityList.getAdapter().getCount() == 3);
		shadowOf(cityList).performItemClick(0);
		assertTrue(cities.isFinishing());

		Intent picked = shadowOf(cities).getResultIntent();
		shadowOf(provinces).receiveResult(new Intent(provinces, CityListActivity.class), Activity.RESULT_OK, picked);
		assertTrue(provinces.isFinishing());
		shadowOf(a).receiveResult(new Intent(a, ProvinceListActivity.class), Activity.RESULT_OK,
				shadowOf(provinces).getResultIntent());
		assertEquals("广东-广州", U.text(a, R.id.tv_city));
	}

	@Test
	public void formRulesStopBeforeAnyRequest() {
		int before = U.calls("USER_REGISTER");
		ZhuCeActivity a = form("1390000010", "123456", "abc123", "abc123");
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c5), U.toast());

		U.type(a, R.id.et_user_phone, "13900000104");
		U.type(a, R.id.et_nickname, "a b!");
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c7), U.toast());

		U.type(a, R.id.et_nickname, "singer01");
		U.type(a, R.id.et_create_password, "abc12");
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00d4), U.toast());

		U.type(a, R.id.et_create_password, "abc 12!");
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00c8), U.toast());
		assertEquals("", U.text(a, R.id.et_confirm_password));

		U.type(a, R.id.et_create_password, "abc123");
		U.type(a, R.id.et_confirm_password, "abc124");
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00cb), U.toast());

		U.click(a, R.id.ib_read_agreement);
		U.click(a, R.id.bt_register);
		assertEquals(a.getString(R.string.string_00cc), U.toast());
		assertEquals(before, U.calls("USER_REGISTER"));
	}
}
