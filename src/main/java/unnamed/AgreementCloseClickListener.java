/*
 * Closes the UserAgreementActivity on click, with a slide-out-to-bottom exit animation.
 */
package unnamed;

import android.view.View;

import unnamed.R;
import cn.com.torvania.network.activity.UserAgreementActivity;

public class AgreementCloseClickListener implements View.OnClickListener {
	final UserAgreementActivity activity;

	public AgreementCloseClickListener(UserAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		this.activity.finish();
		// Called right after finish so the exit uses these animations instead of the default ones.
		this.activity.overridePendingTransition(R.anim.no_alpha_action,
				R.anim.activity_out_to_bottom);
	}

}
