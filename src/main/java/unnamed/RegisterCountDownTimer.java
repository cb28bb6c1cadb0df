/*
 * Countdown on ZhuCeActivity's check-phone button: each tick keeps it unclickable and shows the
 * seconds left, and finishing restores the code label and lets it be tapped again.
 */
package unnamed;

import android.os.CountDownTimer;

import cn.com.torvania.network.activity.ZhuCeActivity;

public class RegisterCountDownTimer extends CountDownTimer {
    
    final ZhuCeActivity registerActivity;

    public RegisterCountDownTimer(ZhuCeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerActivity = activity;
    }

    @Override
    public void onFinish() {
        ZhuCeActivity.getCheckPhoneButton(this.registerActivity).setText("验证码");
        ZhuCeActivity.getCheckPhoneButton(this.registerActivity).setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ZhuCeActivity.getCheckPhoneButton(this.registerActivity).setClickable(false);
        // Seconds are truncated: 4,999 ms left shows 4秒.
        ZhuCeActivity.getCheckPhoneButton(this.registerActivity).setText(
                (millisUntilFinished / 1000) + "秒");
    }

}
