/*
 * Screen for binding a new phone number in two steps: request a verification code for the number,
 * then submit the number and the code. Each step checks the input locally and hands it to a
 * background task built with this activity. The send-code button and the countdown timer are
 * exposed through static getters so those helpers can reach them. The timer is created in onCreate
 * and cancelled in onDestroy.
 */
package cn.com.torvania.network.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.network.R;

import unnamed.ChangePhoneNumberBackListener;
import unnamed.CodeCountDownTimer;
import unnamed.RequestCodeTask;
import unnamed.SubmitCodeTask;

public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private EditText phoneEdit;
    private EditText codeEdit;

    private Button sendCodeButton;
    private Button submitButton;

    private CodeCountDownTimer countDownTimer;

    private String phoneNumber;
    private String verifyCode;

    /**
     * These static accessors let the tasks and the timer, which live outside this class, reach
     * private fields.
     */
    public static Button getSendCodeButton(ChangePhoneNumberActivity activity) {
        return activity.sendCodeButton;
    }

    public static CodeCountDownTimer getCountDownTimer(ChangePhoneNumberActivity activity) {
        return activity.countDownTimer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_change_phone_number1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_common);

        // Built with 60000 ms in total and a 1000 ms step, which is 60 one-second ticks; nothing
        // in this class starts it.
        countDownTimer = new CodeCountDownTimer(this, 60000, 1000);

        initViews();

        // Must come after initViews, since backButton is null until then.
        backButton.setOnClickListener(new ChangePhoneNumberBackListener(this));
        titleView.setText(getResources().getString(R.string.btn_set));

        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        baidutongji.onPageStart(this, R.string.string_0119);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(this, R.string.string_0119);
    }

    void initViews() {
        backButton = (ImageButton) findViewById(R.id.button_left);
        titleView = (TextView) findViewById(R.id.textview_title);

        sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
        phoneEdit = (EditText) findViewById(R.id.phoneNumberEdit);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        submitButton = (Button) findViewById(R.id.submitButton);
    }

    void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so it does not keep running after this screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendCodeButton:
                requestCode();
                break;
            case R.id.submitButton:
                submitCode();
                break;
        }
    }

    private void submitCode() {
        // Both values are re-read and trimmed at submit time; only the code is checked before the
        // task runs.
        phoneNumber = phoneEdit.getText().toString().trim();
        verifyCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.code), Toast.LENGTH_LONG).show();
        } else if (verifyCode.length() != 6) {
            Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.code_length_error),
                    Toast.LENGTH_LONG).show();
        } else {
            new SubmitCodeTask(ChangePhoneNumberActivity.this).execute(phoneNumber, verifyCode);
        }
    }

    private void requestCode() {
        phoneNumber = phoneEdit.getText().toString().trim();
        // Only emptiness and a length of exactly 11 are checked, not the characters themselves: a
        // 10-digit entry is rejected, and any 11 characters pass.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.bind_phone_error),
                    Toast.LENGTH_LONG).show();
        } else {
            new RequestCodeTask(ChangePhoneNumberActivity.this).execute(phoneNumber);
        }
    }

}
