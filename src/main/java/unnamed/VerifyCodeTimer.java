/*
 * Drives the send-code button during a countdown. Each tick disables the button and shows the
 * whole seconds left. When the countdown ends, the label is reset and the button can be clicked
 * again.
 */
package unnamed;

import android.os.CountDownTimer;

import cn.com.torvania.network.fragment.ZhuCeFragment;

public class VerifyCodeTimer extends CountDownTimer {
    
    final ZhuCeFragment registerFragment;

    public VerifyCodeTimer(ZhuCeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerFragment = fragment;
    }

    @Override
    public void onFinish() {
        ZhuCeFragment.getSendCodeButton(this.registerFragment).setText("验证码");
        ZhuCeFragment.getSendCodeButton(this.registerFragment).setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ZhuCeFragment.getSendCodeButton(this.registerFragment).setClickable(false);
        // Integer division truncates: 59,500 ms left shows "59秒", and under one second shows "0秒".
        ZhuCeFragment.getSendCodeButton(this.registerFragment).setText(
                (millisUntilFinished / 1000) + "秒");
    }

}
