/*
 * Shows the image whose Uri arrives in the launching intent under KEY_ACTION_DISPLAY, and lets the
 * user share that image's path through the protocol tools. onCreate decodes and displays the
 * image, and the title bar's back and cancel-id buttons both route to onClick. Sharing is allowed
 * only when a server IP is set and the app reports a login. Results come back through
 * serviceHandler as JSON text, which either warns about a lost connection or closes the screen.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.utils.ClipPhotoUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPhotoActivity extends BaseActivity implements OnClickListener, IServiceUIHandler {

	public static final String KEY_ACTION_DISPLAY = "keyActionDisplay";
	private Context mContext;

	/**
	 * Read once in onCreate; it stays null when the intent carries no such extra, and onClick then
	 * skips sharing.
	 */
	private Uri imageUri;// 图像地址
	private ImageView photoView;
	private SunshineApp suApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mContext = getApplicationContext();
		setContentView(R.layout.edit_photo);
		suApp = (SunshineApp) getApplication();

		// bind leftside title back
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_baidu_title);
		findViewById(R.id.title_main_baidu_go_back).setOnClickListener(this);
		findViewById(R.id.title_main_baidu_go_cancel).setOnClickListener(this);

		Bundle myBundle = getIntent().getExtras();
		// The intent must be started with an extras bundle; only the value under
		// KEY_ACTION_DISPLAY is optional.
		imageUri = (Uri) myBundle.get(KEY_ACTION_DISPLAY);
		photoView = (ImageView) findViewById(R.id.edit_photo_show);
		if (imageUri != null) {
			Bitmap thumbnail = ClipPhotoUtils.decodeUriAsBitmap(imageUri, this);// 解析图片
			photoView.setImageBitmap(thumbnail);// 显示图片
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.edit_photo_page);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.edit_photo_page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_main_baidu_go_back:
			finish();
			break;
		case R.id.title_main_baidu_go_cancel:
			// 判断网络登录了才能分享
			if (suApp.getServerIp() == null || suApp.getServerIp().isEmpty() || !suApp.isLoginKtv()) {
				ToastUtils.showShot(mContext, mContext.getString(R.string.fx_net));
				return;
			}
			if (imageUri == null) {
				return;
			}
			// Only the path component of the Uri is sent, not the full Uri string.
			String imagePath = imageUri.getPath();
			LogUtil.i("EditPhotoActivity", "imageUri:" + imagePath);
			// The activity is passed twice, once as a Context and once as an IServiceUIHandler.
			BindToolFactory.getCbProtocolTools().sharePicture(imagePath, this, this);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void serviceHandler(ShineServices eventType, Object event) {
		// Events that are not Strings are ignored.
		if (event instanceof String) {
			String result = (String) event;
			try {
				JSONObject js = new JSONObject(result);
				if (CbProtocolTools.isRequestDisconnect(js)) {
					Toast.makeText(this, getString(R.string.to_the_network_connection), Toast.LENGTH_SHORT).show();
				} else {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
