/*
 * Handles the two buttons of a cache-clearing confirmation dialog. Cancel only closes the dialog.
 * Confirm clears the fragment's image loader disk and memory caches, closes the dialog and shows a
 * toast. Clicks from any other view id do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.fragment.SettingFragment;

public class CacheClearClickListener implements android.view.View.OnClickListener {
	Dialog dialog;
	View anchorView;
    final SettingFragment settingFragment;
	
	public CacheClearClickListener(SettingFragment fragment, View v, Dialog d) {
		this.settingFragment = fragment;
		anchorView = v;
		dialog = d;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btnId:
			dialog.dismiss();
			break;
		case R.id.submit_btn:
			settingFragment.imageLoader.clearDiscCache();
			settingFragment.imageLoader.clearMemoryCache();
			dialog.dismiss();
			ToastUtils.showShot(SettingFragment.getFragmentContext(settingFragment), "缓存已全部清除");
			break;
		}
	}
}
