/*
 * When the login button's animation ends, this fixes the button at its current size with a top
 * margin and relabels it. It then gives the button a click listener that logs in with the typed
 * code and shows the verification code input.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.com.torvania.network.activity.InKtvLoginActivity;

public class LoginAnimationListener implements Animation.AnimationListener {
    final InKtvLoginActivity activity;

    public LoginAnimationListener(InKtvLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        InKtvLoginActivity.setAnimating(activity, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        // The size is read before clearAnimation and set as fixed layout params, so the button
        // keeps the size it has now; the 20 top margin is in pixels.
        params.height = InKtvLoginActivity.getLoginButton(activity).getHeight();
        params.width = InKtvLoginActivity.getLoginButton(activity).getWidth();
        params.setMargins(0, 20, 0, 0);

        InKtvLoginActivity.getLoginButton(activity).setLayoutParams(params);
        InKtvLoginActivity.getLoginButton(activity).clearAnimation();
        InKtvLoginActivity.getLoginButton(activity).setText("登录");

        InKtvLoginActivity.getLoginButton(activity).setOnClickListener(
                new LoginClickListener(this));

        // 显示验证码输入框
        InKtvLoginActivity.getCodeInput(activity).setVisibility(View.VISIBLE);
    }
}
