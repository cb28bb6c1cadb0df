/*
 * Screen for changing the user's password, with two text fields, a back button and a submit
 * button. A submit click validates the trimmed text of the confirmation field. Only if it passes
 * does the click start ChangePasswordTask with this activity; the task can reach both fields
 * through the static getters. Page start and end are reported to baidutongji on resume and pause.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.StringUtils;

import unnamed.ChangePasswordTask;

/**
 * @ClassName ChangePasswordActivity
 * @Description 修改用户密码Activity类
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private Context context;

    /**
     * These static accessors give code outside this class, such as the task started on submit,
     * access to the private fields.
     */
    public static EditText getPasswordEdit(ChangePasswordActivity activity) {
        return activity.passwordEdit;
    }

    public static EditText getConfirmPasswordEdit(ChangePasswordActivity activity) {
        return activity.confirmPasswordEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and its layout is
        // set on the window afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_change_password);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_common);
        context = getApplicationContext();
        initViews();
        bindListeners();
    }

    void initViews() {
        TextView textView = (TextView) findViewById(R.id.textview_title);
        textView.setText(getResources().getString(R.string.i_menu_change_pwd));
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirmPasswordEdit);
    }

    void bindListeners() {
        findViewById(R.id.button_left).setOnClickListener(this);
        findViewById(R.id.changePasswordBtn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        baidutongji.onPageStart(this, R.string.string_011e);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(this, R.string.string_011e);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_left:
                UIHelper.finish(ChangePasswordActivity.this);
                break;
            case R.id.changePasswordBtn:
            	// Only the confirmation field's text is read and validated here.
            	String password = confirmPasswordEdit.getText().toString().trim();
            	
            	// Checks run in order: non-empty text under 6 characters is too short, empty text
            	// gets its own message, and then StringUtils.isLegal must pass. For example, "abc"
            	// is too short, while " abcdef " trims to six characters and goes on to the
            	// legality check.
            	if(password.length() < 6 && !password.isEmpty()){
                    ToastUtils.showShot(ChangePasswordActivity.this, getResources().getString(R.string.tips_user_info_change_pwd_too_short));
            	} else if(password.isEmpty()) {
            		ToastUtils.showShot(ChangePasswordActivity.this, getResources().getString(R.string.tips_user_info_change_pwd_empty));
            	} else if(!StringUtils.isLegal(password)){
            		// An illegal entry clears the confirmation field before the message is shown.
            		confirmPasswordEdit.setText("");
            		ToastUtils.showShot(ChangePasswordActivity.this, getResources().getString(R.string.enter_illegal_alter));
            	}
            	else {
                    new ChangePasswordTask(ChangePasswordActivity.this).execute();
                }
                break;
        }

    }
}
