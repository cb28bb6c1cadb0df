/*
 * Handles a click on the login button set up after the login animation, reaching the activity
 * through the listener that created it.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.InKtvLoginActivity;

class LoginClickListener implements View.OnClickListener {
    final LoginAnimationListener animationListener;

    LoginClickListener(LoginAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onClick(View v) {
        // The code is trimmed and upper-cased, so input that differs only in case or surrounding
        // spaces is stored and sent the same way.
        String verificationCodeStr = InKtvLoginActivity.getCodeInput(animationListener.activity).getText().toString().trim()
                .toUpperCase();
        // 保存验证码
        InKtvLoginActivity.getSharedPrefUtils(animationListener.activity).putStringValue("verificationCode", verificationCodeStr);

        InKtvLoginActivity.doLogin(animationListener.activity, verificationCodeStr);
    }
}
