/*
 * Countdown on WangJiPasswordActivity's send-code button: each tick keeps it unclickable and shows
 * the seconds left, and finishing restores the code label and makes it tappable again.
 */
package unnamed;

import android.os.CountDownTimer;

import cn.com.torvania.network.activity.WangJiPasswordActivity;

public class VerifyCodeCountDownTimer extends CountDownTimer {
    
    final WangJiPasswordActivity passwordActivity;

    public VerifyCodeCountDownTimer(WangJiPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.passwordActivity = activity;
    }

    @Override
    public void onFinish() {
        WangJiPasswordActivity.getSendCodeButton(this.passwordActivity).setText("验证码");
        WangJiPasswordActivity.getSendCodeButton(this.passwordActivity).setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        WangJiPasswordActivity.getSendCodeButton(this.passwordActivity).setClickable(false);
        // Division by 1000 truncates, e.g. 30,000 ms gives 30秒 and 29,400 ms gives 29秒.
        WangJiPasswordActivity.getSendCodeButton(this.passwordActivity).setText(
                (millisUntilFinished / 1000) + "秒");
    }

}
