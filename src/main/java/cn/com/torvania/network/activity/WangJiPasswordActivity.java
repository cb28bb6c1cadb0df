/*
 * Collects a phone number and a verification code for password recovery. The send button checks
 * the number and starts SendVerifyCodeTask. The next button checks the code and opens
 * NewPasswordActivity, whose result decides whether this screen closes. A countdown timer is built
 * in onCreate and cancelled in onDestroy; the timer and the send button are exposed through static
 * accessors.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.Intent;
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

import unnamed.WangJiPasswordBackListener;
import unnamed.SendVerifyCodeTask;
import unnamed.VerifyCodeCountDownTimer;

public class WangJiPasswordActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set by both click handlers from the trimmed input; getPhoneNumber returns the latest value.
     */
    private String phoneNumber;
	private String verifyCode;
    private Button sendCodeButton;
    private Button nextButton;
    private TextView titleText;
    private ImageButton backButton;
	private EditText phoneEdit;
    private EditText codeEdit;
    private VerifyCodeCountDownTimer countDownTimer;

	public static Button getSendCodeButton(WangJiPasswordActivity activity) {
		return activity.sendCodeButton;
	}

	public static VerifyCodeCountDownTimer getCountDownTimer(WangJiPasswordActivity activity) {
		return activity.countDownTimer;
	}

	public static String getPhoneNumber(WangJiPasswordActivity activity){
		return activity.phoneNumber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_wangji_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_login);
		// The timer runs 60000 ms in 1000 ms steps, which is 60 ticks; it is created here but not
		// started.
		countDownTimer = new VerifyCodeCountDownTimer(WangJiPasswordActivity.this,60*1000,1000);
		findViews();
		backButton.setOnClickListener(new WangJiPasswordBackListener(this));
		titleText.setText("找回密码");
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.string_0109);
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_0109);
	}
		@Override
	protected void onDestroy(){
		// Cancels the timer before teardown so it does not keep running after the activity is
		// gone.
		if(countDownTimer != null)
			countDownTimer.cancel();
		
		super.onDestroy();
	}

	void findViews(){
		backButton = (ImageButton)findViewById(R.id.bt_login_goback);
		titleText = (TextView) findViewById(R.id.tv_login_title);
		phoneEdit = (EditText) findViewById(R.id.edittext_phonenumber);
		sendCodeButton = (Button) findViewById(R.id.button_huoqu_yanzhengma);
		nextButton = (Button)findViewById(R.id.button_next);
        codeEdit = (EditText) findViewById(R.id.edittext_yanzhengma);
	}

	void setListeners(){
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_huoqu_yanzhengma:
			requestVerifyCode();
			break;
		case R.id.button_next:
			goToNewPassword();
			break;
		}
	}
	private void goToNewPassword() {
		phoneNumber = phoneEdit.getText().toString().trim();
		verifyCode = codeEdit.getText().toString().trim();
        // Only the code is checked here, and it must be exactly 6 characters after trimming. The
        // phone number is passed on trimmed but unchecked.
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length()==6) {
        	Intent intent = new Intent(this,NewPasswordActivity.class);
        	intent.putExtra("yanzhengma", verifyCode);
        	intent.putExtra("phoneNumber", phoneNumber);
        	// Uses request code 101, although onActivityResult does not look at the request code.
        	startActivityForResult(intent,101);
        } else {
            Toast.makeText(this, getResources().getString(R.string.string_005d), Toast.LENGTH_LONG).show();
        }
	}

	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Acts only on a RESULT_OK result that carries data. A true "result" extra shows the
		// success toast and closes this screen; a false or missing extra shows the failure toast
		// and stays.
		if(data!=null){
			if(RESULT_OK == resultCode){
				boolean result = data.getBooleanExtra("result", false);
				if(result){
					ToastUtils.showShot(shineApp, getResources().getString(R.string.string_00d1));
					finish();
				}else{
					ToastUtils.showShot(shineApp, getResources().getString(R.string.string_00d2));
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void requestVerifyCode() {
		phoneNumber = phoneEdit.getText().toString().trim();
        // Accepts exactly 11 characters. execute gets no arguments; the number stays in
        // phoneNumber, where getPhoneNumber can read it.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length()==11) {
    		new SendVerifyCodeTask(WangJiPasswordActivity.this).execute();
        } else {
            Toast.makeText(this, getResources().getString(R.string.string_0098), Toast.LENGTH_LONG).show();
        }
	}
}
