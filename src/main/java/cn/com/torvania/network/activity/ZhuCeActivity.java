/*
 * Registration form for phone, verification code, account name, password entered twice, sex,
 * birthday, city and agreement checkbox. onCreate prefills the account field with a generated name
 * and the birthday with today's date, and creates a countdown timer. The code button validates the
 * phone and runs CheckPhoneTask, and the city text opens the province list, whose result sets
 * city. The register button validates the fields in a fixed order and, if all pass, runs
 * RegisterTask with seven strings. The birthday text, the code button and the timer are exposed
 * through static accessors.
 */
package cn.com.torvania.network.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.StringUtils;
import cn.com.torvania.network.vo.City;
import cn.com.torvania.network.vo.Province;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import unnamed.BackClickListener;
import unnamed.BirthdaySetListener;
import unnamed.RegisterCountDownTimer;
import unnamed.RegisterTask;
import unnamed.CheckPhoneTask;

public class ZhuCeActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private Button checkPhoneButton;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private TextView provinceText;
	private TextView birthdayText;
	private ImageButton agreeButton;
	private Button submitButton;
	private Button manButton;
	private Button womanButton;
	private TextView agreementText;
	private ImageButton backButton;

	/**
	 * 1 means man. Any other value, including the starting 2, is sent as woman by register.
	 */
	private int selectedSex = 2;
	private char yearCode;
	private char monthCode;
	private String phoneNumber;
	/**
	 * Set only by a location result in onActivityResult. While it is null, register sends the
	 * fixed code 110068.
	 */
	private City city;
	private String password;
	private String confirmPassword;
	/**
	 * Starts true, so the agreement counts as accepted until the checkbox is tapped.
	 */
	private boolean agreeChecked = true;	
	private Drawable manSelectedDrawable;
	private Drawable womanSelectedDrawable;
	private Drawable manUnselectedDrawable;
	private Drawable womanUnselectedDrawable;

	private Drawable agreeCheckedDrawable;
	private Drawable agreeUncheckedDrawable;
	private RegisterCountDownTimer countDownTimer;

	public static TextView getBirthdayText(ZhuCeActivity activity) {
		return activity.birthdayText;
	}
	
	public static Button getCheckPhoneButton(ZhuCeActivity activity) {
		return activity.checkPhoneButton;
	}

	public static RegisterCountDownTimer getCountDownTimer(ZhuCeActivity activity) {
		return activity.countDownTimer;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_zhuce);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_login);

			
        backButton = (ImageButton) findViewById(R.id.bt_login_goback);
		backButton.setOnClickListener(new BackClickListener(this));
		// The timer runs 60000 ms in 1000 ms ticks; it is created here but not started.
		countDownTimer = new RegisterCountDownTimer(this,60*1000,1000);
		findViews();

		// Today's date as yyyyMMdd, then split into a four-digit year, a two-digit month and a
		// two-digit day.
		String currentDateandTime = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		String year = currentDateandTime.substring(0, 4);
		String month = currentDateandTime.substring(4, 6);
		String day = currentDateandTime.substring(6, 8);
		// Takes the last digit of the year, 0 to 9, so it always falls inside the ten-letter
		// table.
		int y = Integer.parseInt(year.substring(3,4));
		int m = Integer.parseInt(month);
		// last digit of the year and the month are encoded as letters for the temporary account name
		char year_codes[] = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i','j' };
		for (int i = 0; i < year_codes.length; i++) {
			if(i==y){
				yearCode = year_codes[i];
				break;
			}
		}
		char month_codes[] = { '1', '2', '3', '4', '5', '6', '7', '8', '9','a','b','c' };
		// Months 1 to 12 map to '1' through '9', then 'a', 'b', 'c'. For example, month 11 gives
		// 'b'.
		for (int i = 1; i <= 12; i++) {
			if (m == i) {
				monthCode = month_codes[i - 1];
			}
		}
		// nextInt(99) gives 0 to 98, appended without padding, so the tail is one or two digits.
		// For example, a year ending in 7, month 11, day 09 and a draw of 42 give the string_00b8
		// prefix followed by hb0942.
		int randomnum = new Random().nextInt(99);
		accountEdit.setText(getResources().getString(R.string.string_00b8)+yearCode+monthCode+day+randomnum);
		provinceText.setText(getResources().getString(R.string.string_00ba));
		// Defaults the birthday to today in yyyy-MM-dd form; register passes it through
		// formatBirthday.
		birthdayText.setText(year+"-"+month+"-"+day);
		setListeners();
		loadDrawables();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.string_010c);
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_010c);
	}
	
	/**
	 * Runs after setListeners, but clicks cannot be delivered before onCreate returns, so the sex
	 * and agree drawables are set before any click uses them.
	 */
	private void loadDrawables(){
		Resources res = getApplicationContext().getResources();
		manSelectedDrawable = res.getDrawable(R.drawable.man_pressed);
		womanSelectedDrawable = res.getDrawable(R.drawable.women_pressed);
		womanUnselectedDrawable = res.getDrawable(R.drawable.women);
		manUnselectedDrawable = res.getDrawable(R.drawable.man);
		agreeCheckedDrawable = res.getDrawable(R.drawable.check2);
		agreeUncheckedDrawable = res.getDrawable(R.drawable.check1);
	}
	
	@Override
	protected void onDestroy(){
		// Stops the countdown so that it does not keep running after the activity is gone.
		if(countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}
	
	void findViews() {
		phoneEdit = (EditText)findViewById(R.id.et_user_phone);
		verifyCodeEdit = (EditText)findViewById(R.id.et_auth_code);
		checkPhoneButton = (Button)findViewById(R.id.bt_auth_code);
		accountEdit = (EditText)findViewById(R.id.et_nickname);
		passwordEdit = (EditText)findViewById(R.id.et_create_password);
		confirmEdit = (EditText)findViewById(R.id.et_confirm_password);
		provinceText = (TextView)findViewById(R.id.tv_city);
		birthdayText = (TextView)findViewById(R.id.tv_age);
		agreementText = (TextView)findViewById(R.id.tv_read_agreement);
		submitButton = (Button)findViewById(R.id.bt_register);
		manButton = (Button)findViewById(R.id.bt_man);
		womanButton = (Button)findViewById(R.id.bt_women);
		agreeButton = (ImageButton)findViewById(R.id.ib_read_agreement);
	}
	
	void setListeners() {
		submitButton.setOnClickListener(this);
		manButton.setOnClickListener(this);
		womanButton.setOnClickListener(this);
		checkPhoneButton.setOnClickListener(this);
		provinceText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_auth_code:
			checkPhone();
			break;
			
		case R.id.tv_city:
			UIHelper.toProvinceListPage(this);
	    	break;
				
		case R.id.bt_man:
			// Each sex button only acts when switching away from the other one. selectedSex starts at 2.
			if (selectedSex == 2) {
				manButton.setBackgroundDrawable(manSelectedDrawable);
				womanButton.setBackgroundDrawable(womanUnselectedDrawable);
				selectedSex = 1;
			}
	    	break;
	    	
		case R.id.bt_women:
			if (selectedSex == 1) {
				womanButton.setBackgroundDrawable(womanSelectedDrawable);
				manButton.setBackgroundDrawable(manUnselectedDrawable);
				selectedSex = 2;
			}
			break;
		case R.id.tv_age:
			// The dialog opens at year 1991, month index 3 and day 7. DatePickerDialog months are
			// zero-based, so this is April. BirthdaySetListener handles the date that is picked.
			DatePickerDialog dpd = new DatePickerDialog(ZhuCeActivity.this, new BirthdaySetListener(this), 1991, 3, 7);
            dpd.setTitle(getResources().getString(R.string.string_00ce));
            dpd.show();
			break;
		case R.id.bt_register:
			register();
			break;
			
		case R.id.ib_read_agreement:
			// Flips agreeChecked and swaps the checkbox drawable to match.
			if (agreeChecked) {
				agreeButton.setBackgroundDrawable(agreeUncheckedDrawable);
				agreeChecked = false;
			} else {
				agreeButton.setBackgroundDrawable(agreeCheckedDrawable);
				agreeChecked = true;
			}
			break;
			
		case R.id.tv_read_agreement:
			startActivity(new Intent(ZhuCeActivity.this, UserAgreementActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void checkPhone() {
		phoneNumber = phoneEdit.getText().toString().trim();
        // Rejects the number unless it is exactly 11 characters after trimming; a valid number is
        // passed to CheckPhoneTask.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length()!=11) {
            Toast.makeText(this, getResources().getString(R.string.string_0098), Toast.LENGTH_LONG).show();
        } else {
    		new CheckPhoneTask(ZhuCeActivity.this).execute(phoneNumber);
        }
	}

	private void register() {
		String phone = phoneEdit.getText().toString().trim();
        String yanzhengma = verifyCodeEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();
        String sex = "";
		if (selectedSex == 1) {
			sex = getResources().getString(R.string.string_009d);
		} else{
			sex = getResources().getString(R.string.woman);
		}
        String birthday = birthdayText.getText().toString().trim();

        // The checks run in order and stop at the first failure: phone shorter than 11, empty code
        // field, illegal account (field cleared), empty birthday. The passwords are read only
        // after these pass.
        if (phone.length() < 11) {
            ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(R.string.string_00c5));
        } else if (verifyCodeEdit.length()==0 ) {
            ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(R.string.string_00c6));
		} else if (!StringUtils.isLegal(account)) {
			accountEdit.setText("");
			ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(R.string.string_00c7));
		} else if (birthday.isEmpty()) {
            ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(R.string.string_00c9));
		} else {
			birthday = formatBirthday(birthday);
			password = passwordEdit.getText().toString().trim();
            confirmPassword = confirmEdit.getText().toString().trim();
            
			// A password needs at least 6 characters, and an illegal one clears both password
			// fields. Because of the length check, the empty test further down can only be met by
			// confirmPassword.
			if (password.length()<=5) {
                ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(R.string.string_00d4));
			} else if (!StringUtils.isLegal(password)) {
					passwordEdit.setText("");
					confirmEdit.setText("");
					ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(R.string.string_00c8));
			} else if (!agreeChecked) {
           		ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(
					R.string.string_00cc));
           	} else if (password.isEmpty()
            		|| confirmPassword.isEmpty()) {
           		ToastUtils.showShot(ZhuCeActivity.this, getResources().getString(
					R.string.string_00ca));
           	} else if(!password.equals(confirmPassword)) {
           		Toast.makeText(getApplicationContext(),getResources().getString(R.string.string_00cb), Toast.LENGTH_SHORT).show();
           	} else {
				// a chosen city sends its code, otherwise the default city code is used
				if(city != null){
					// Arguments go in the order phone, code, account, sex, birthday, password,
					// city code.
					new RegisterTask(ZhuCeActivity.this).execute(phone, yanzhengma, account,sex,birthday,password,city.getCityCode());
				} else {
					new RegisterTask(ZhuCeActivity.this).execute(phone, yanzhengma, account,sex,birthday,password,"110068");
				}
        	}
           
		}
	}
	
	/**
	 * Pads month and day to two digits, so 1991-4-7 becomes 1991-04-07, and an already padded
	 * value passes through unchanged. Expects a four-character year and two hyphens.
	 */
	private String formatBirthday(String birthday){
		int index = birthday.lastIndexOf("-");
		String year = birthday.substring(0, 4);
		String month = birthday.substring(birthday.indexOf("-")+1, index);
		String day = birthday.substring(index+1, birthday.length());
		if(month.length()==1){
			month = "0"+month;
		}
		if(day.length()==1){
			day = "0"+day;
		}
		return year+"-"+month+"-"+day;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(data!=null){
			// Only a location result with RESULT_OK is used. It sets city for register and shows
			// the province and city names joined by a hyphen in provinceText.
			if(requestCode == UIHelper.REQUEST_CODE_LOCATION ){
				if(RESULT_OK == resultCode){
					Province province = (Province) data.getSerializableExtra("Province");
					city = (City) data.getSerializableExtra("City");
					provinceText.setText(province.getProvinceName()+"-"+city.getCityName());
				}
			}
		}
	}
}
