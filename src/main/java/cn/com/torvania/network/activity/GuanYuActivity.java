/*
 * Shows an "about" screen whose title comes from a string resource and whose version line reads
 * "ver" followed by the app's versionName. The versionName comes from the PackageManager entry for
 * this package. Back navigation is handled by GuanYuBackClickListener, and page start and end are
 * reported in onResume and onPause.
 */
package cn.com.torvania.network.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.utils.LogUtil;

import unnamed.GuanYuBackClickListener;

public class GuanYuActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView titleText, versionText;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.row_guan_yu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_fragment);
		initViews();
		backButton.setOnClickListener(new GuanYuBackClickListener(this));
		titleText.setText(getResources().getString(R.string.user_guanyu));
		// getVersionName is called twice here; each call queries the package manager again and
		// overwrites the field.
		versionText.setText("ver" + getVersionName());
		LogUtil.i("GuanYuActivity", getVersionName());
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.kmh_guanyu_page);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.kmh_guanyu_page);
	}

	/**
	 * 获取版本号
	 * 
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	void initViews() {
		backButton = (ImageButton) findViewById(R.id.title_main_sunshine_ktv_exit_button);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		versionText = (TextView) findViewById(R.id.nn);
	}

}
