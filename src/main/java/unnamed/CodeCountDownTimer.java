/*
 * Countdown on the send-code button of ChangePhoneNumberActivity: each tick disables the button
 * and shows the remaining whole seconds, and finishing restores the label and clickability.
 * Duration and tick interval come from the constructor.
 */
package unnamed;

import android.os.CountDownTimer;

import cn.com.torvania.network.activity.ChangePhoneNumberActivity;

public class CodeCountDownTimer extends CountDownTimer {
    
    final ChangePhoneNumberActivity phoneActivity;

    public CodeCountDownTimer(ChangePhoneNumberActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.phoneActivity = activity;
    }

    @Override
    public void onFinish() {
        ChangePhoneNumberActivity.getSendCodeButton(this.phoneActivity).setText("验证码");
        ChangePhoneNumberActivity.getSendCodeButton(this.phoneActivity).setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ChangePhoneNumberActivity.getSendCodeButton(this.phoneActivity).setClickable(false);
        // Integer division truncates: 59,500 ms left shows 59秒.
        ChangePhoneNumberActivity.getSendCodeButton(this.phoneActivity).setText(
                (millisUntilFinished / 1000) + "秒");
    }

}
