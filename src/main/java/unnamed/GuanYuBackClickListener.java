/*
 * Closes the given activity on click and plays the downward slide animations as it leaves.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.activity.GuanYuActivity;

public class GuanYuBackClickListener implements View.OnClickListener {
    final GuanYuActivity activity;

    public GuanYuBackClickListener(GuanYuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // Must come right after finish so these animations replace the default exit transition.
        activity.overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }
}
