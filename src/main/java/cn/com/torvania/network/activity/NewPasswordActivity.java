/*
 * Sets a new password for a phone number that has already been verified, taking the number and the
 * verification code from the launching intent under "phoneNumber" and "yanzhengma". The submit
 * listener calls the static submit method, which checks the two password fields and, if they pass,
 * starts a reset task with the phone number, the password and the code, in that order.
 */
package cn.com.torvania.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.utils.StringUtils;

import unnamed.NewPasswordCloseListener;
import unnamed.NewPasswordSubmitListener;
import unnamed.ResetPasswordTask;

public class NewPasswordActivity extends BaseActivity {
	private Button submitButton;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private ImageButton backButton;
	private TextView titleView;
	private String password;
	private String confirmPassword;
	private String verifyCode;
	private String phoneNumber;
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);   
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.new_password); 
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title); 
        initViews();
        backButton.setOnClickListener(new NewPasswordCloseListener(this));
        titleView.setText(getResources().getString(R.string.title_activity_new_password));
        bindListeners(); 
    }
	
	protected void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.string_011e);
	}
	
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_011e);
	}
	
	void initViews()
	{
		backButton=(ImageButton)this.findViewById(R.id.imageview_back);
		titleView =(TextView)this.findViewById(R.id.tv_title);
		passwordEdit= (EditText)this.findViewById(R.id.new_password_edit);
		confirmEdit = (EditText)this.findViewById(R.id.confirm_password_edit);
		submitButton = (Button)this.findViewById(R.id.new_submit_button);
		// A missing extra leaves its field null, and that null is still passed to the reset task.
		Intent intent = getIntent();
		verifyCode = intent.getStringExtra("yanzhengma");
		phoneNumber = intent.getStringExtra("phoneNumber");
	}
	
	void bindListeners()
	{
		submitButton.setOnClickListener(
			new NewPasswordSubmitListener(this));
		
	}
	
	/**
	 * A static entry point that lets the listener class reach the private validation method.
	 */
	public static void submit(NewPasswordActivity newPasswordActivity)
	{
		newPasswordActivity.validateAndSubmit();
	}
	
	private void validateAndSubmit()
	{
		password = passwordEdit.getText().toString().trim();
		confirmPassword = confirmEdit.getText().toString().trim();
		// The checks run in order: match, empty, allowed characters, length. Two empty fields pass
		// the match check and get the empty message, while "abc12" fails only on length, because
		// five characters are still rejected.
		if(!(password.equals(confirmPassword)))
		{
			ToastUtils.showShot(this, getResources().getString(R.string.different_password_warn));
		}else if(password.isEmpty()){   //判断密码
			ToastUtils.showShot(this, getResources().getString(R.string.password_empty));
		}else if(!StringUtils.isLegal(password)){
			// Only the first field is cleared for illegal characters; the confirmation field keeps
			// its text.
			passwordEdit.setText("");
			ToastUtils.showShot(this, getResources().getString(R.string.password_illigal));
		}else if(password.length()<=5){
			ToastUtils.showShot(this, getResources().getString(R.string.password_lenght_short));
		}else{
			new ResetPasswordTask(this).execute(new String[]{phoneNumber,password,verifyCode});
		}
	}
}
