/*
 * Runs the login screen where the user types or scans a room code that it checks, turns into a
 * server IPv4 address and hands to an InKtvLoginTask. A typed code is sent from the keyboard's Go
 * action, and a scanned code is sent from onActivityResult when a network is connected. Before the
 * task starts, the derived address is stored in the activity, the application object and shared
 * preferences. Replies come back through serviceHandler and synHandler, which parse JSON, refresh
 * the application's song lists and button state, and start background runnables. A successful
 * serviceHandler reply sets loginResultCode as the result and finishes the screen.
 */
package cn.com.torvania.network.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.utils.JSONParseUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.SharedPrefUtils;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.protocol.SimpleResponseReceiver;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.interfaces.ISynUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OutletsSyncRunnable;
import unnamed.OutletsRefreshRunnable;
import unnamed.InKtvLoginTask;
import unnamed.LoginSocketReceiver;
import unnamed.ActivityPagerAdapter;
import unnamed.LoginAnimationListener;

/**
 * 大本营二维码登录界面
 */
@SuppressLint("NewApi")
public class InKtvLoginActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener,IServiceUIHandler,ISynUIHandler {
	/**
	 * Result code handed to setResult when serviceHandler sees a successful login reply, just
	 * before finish.
	 */
	public final static int loginResultCode = 1150;
	private ViewPager viewPager;
	private ArrayList<ImageView> guideImages;
	private int[] guideImageResIds;
	private Button loginButton;
	private Button scanButton;
	private String loginCode;
	private Context activityContext;
	private EditText codeInput;
	private SharedPrefUtils sharedPrefUtils;
	private boolean animationRunning = false;
	private boolean roomLoggedIn = false;
	private BroadcastReceiver responseReceiver;
	private String serverIp;
	private IBindTools bindTools;
	private ActivityPagerAdapter pagerAdapter;
	/**
	 * True once synHandler has fully handled one sync message; it is reset to false in onCreate.
	 */
	private boolean synDone = false;

	/**
	 * These static accessors expose private fields to code outside the class, such as the helper
	 * objects built here with this activity.
	 */
	public static Button getLoginButton(InKtvLoginActivity activity) {
		return activity.loginButton;
	}

	public static void setAnimating(InKtvLoginActivity activity, boolean animationRunning) {
		activity.animationRunning = animationRunning;
	}

	public static EditText getCodeInput(InKtvLoginActivity activity) {
		return activity.codeInput;
	}

	public static Context getActivityContext(InKtvLoginActivity activity) {
		return activity.activityContext;
	}

	public static ArrayList<ImageView> getGuideImages(InKtvLoginActivity activity) {
		return activity.guideImages;
	}

	public static SharedPrefUtils getSharedPrefUtils(InKtvLoginActivity activity) {
		return activity.sharedPrefUtils;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored before super.onCreate so the field is set before anything else in this method
		// runs.
		activityContext = this;
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and setFeatureInt can
		// only fill it in afterwards, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.page_inktv_login);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.inktv_titlebar_login);

		findViewById(R.id.returnBtn).setOnClickListener(this);
		// Views are looked up before listeners are bound and before initGuide, because both use
		// the fields that findViews fills.
		findViews();
		bindListeners();
		// Registered here and unregistered in onDestroy. The SimpleResponseReceiver singleton is
		// registered on the application context and outlives this screen.
		registerResponseReceiver();

		initGuide();

		// 上次登陆的验证码会自动填入输入框
		sharedPrefUtils = SharedPrefUtils.getPref(getApplicationContext());
		// Restores the code saved under "verificationCode", which onActivityResult writes after
		// each scan, or an empty string on first use.
		codeInput.setText(sharedPrefUtils.getString("verificationCode", ""));

		BindTools tools = BindToolFactory.getCbProtocolTools();
		
		InktvLoginValidate inktvLoginValidate =InktvLoginValidate.getInstance(activityContext);
		
		IShineOperate[] operates = { inktvLoginValidate };
		// Wraps the protocol tools with ShineFilterUtils, adding InktvLoginValidate as the only
		// filter operation, and keeps the result as bindTools.
		bindTools = (IBindTools) new ShineFilterUtils<>(operates, tools).bindFilter();
		
		synDone = false;
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		baidutongji.onPageStart(this, R.string.string_0128);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(InKtvLoginActivity.this,
				R.string.string_0128);
	}

	/**
	 * Builds one ImageView per drawable id, two here, using the application context, then attaches
	 * a fresh ActivityPagerAdapter to the pager found in findViews.
	 */
	private void initGuide() {

		guideImageResIds = new int[] { R.drawable.a,
				R.drawable.b };

		guideImages = new ArrayList<ImageView>();

		for (int i = 0; i < guideImageResIds.length; i++) {

			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setBackgroundResource(guideImageResIds[i]);
			guideImages.add(imageView);
		}

		pagerAdapter = new ActivityPagerAdapter(this, null);
		viewPager.setAdapter(pagerAdapter);

	}

	/**
	 * 处理二维码扫描结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Reads the "barcode" extra only when an intent came back and the result code equals
		// RESULT_CANCELED. The code is shown and saved before it is validated, so an invalid scan
		// is still restored on the next launch.
		if (intent != null && resultCode == RESULT_CANCELED) {
			if (intent != null) {
				String barcode = intent.getStringExtra("barcode");
				codeInput.setText(barcode);
				sharedPrefUtils.putStringValue("verificationCode", barcode);
				// 开始登陆
				if(isNetworkAvailable()==true){
				loginWithCode(barcode);}
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
			break;
		case R.id.startScanBtn:
			openScanner();
			break;
		case R.id.loginButton:
			// The guard stops a second tap from restarting the slide. LoginAnimationListener can
			// set the flag through setAnimating.
			if (!animationRunning) {

				// Slides the button down by its own height (0 to 1 in self-relative Y) over 500 ms
				// with deceleration, and LoginAnimationListener receives the animation callbacks.
				Animation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f);

				animation.setDuration(500);

				animation
						.setAnimationListener(new LoginAnimationListener(this));
				animation.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.anim.decelerate_interpolator));
				loginButton.setAnimation(animation);

				loginButton.startAnimation(animation);
			}
			break;
		}
	}

	/**
	 * Only the Go action triggers a login, using the field's current text. Returning false leaves
	 * the event to the default handling.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		switch (actionId) {
		case EditorInfo.IME_ACTION_GO:
			Toast.makeText(this, "go", 2000).show();
			loginWithCode(v.getText().toString());
			break;
		default:
			break;
		}

		return false;
	}

	private void openScanner() {
		Intent intent = new Intent();
		intent.setClass(this, ZXingScannerActivity.class);
		// Request code 0 is not checked in onActivityResult, so any returned result is handled
		// there.
		startActivityForResult(intent, 0);
	}

	public static boolean isRoomLoggedIn(InKtvLoginActivity activity) {
		return activity.roomLoggedIn;
	}

	public static void setRoomLoggedIn(InKtvLoginActivity activity, boolean roomLoggedIn) {
		activity.roomLoggedIn = roomLoggedIn;
	}

	public static String getServerIp(InKtvLoginActivity activity) {
		return activity.serverIp;
	}

	/**
	 * Lets outside code start the same validate, derive and run-task path as a Go press.
	 */
	public static void doLogin(InKtvLoginActivity activity, String code) {
		activity.loginWithCode(code);
	}

	/**
	 * 验证码通过校验后，根据验证码计算服务器的IP地址
	 */
	private void loginWithCode(String code) {

		// A code is accepted only if isValidCode passes. The remembered code, the server IP in the
		// activity, the application and the "serverIp" preference are all updated before
		// InKtvLoginTask runs with the raw code.
		if (isValidCode(code)) {

			loginCode = code;

			serverIp = codeToServerIp(code);
			LogUtil.i("InKtvLoginActivity", "service Ip:" + serverIp);
			shineApp.setServerIp(serverIp);
			sharedPrefUtils.putStringValue("serverIp", serverIp);
			new InKtvLoginTask(this).execute(code);

		} else {
			Toast.makeText(this, getText(R.string.string_0042), 500).show();
		}
	}

	public static String getLoginCode(InKtvLoginActivity activity) {
		return activity.loginCode;
	}

	public static void setLoginCode(InKtvLoginActivity activity, String loginCode) {
		activity.loginCode = loginCode;
	}
	
	/**
	 * Handles only OUTLETS_LOGIN_SERVICE messages whose payload is a String; others are ignored. A
	 * JSONException is printed and the message is dropped.
	 */
	public void serviceHandler(ShineServices service, Object data) {

		LogUtil.i("InKtvLoginActivity", "serviceHandler");

		if (ShineServices.OUTLETS_LOGIN_SERVICE == service) {
			if (data instanceof String) {

				JSONObject json = null;
				try {

					json = new JSONObject(data.toString());
					SunshineApp app = (SunshineApp) getApplication();

					// Unlike synHandler, these toasts do not return, so the song, button-state and
					// status checks below still run for the same message.
					if (json.has("result")) {
						String result = json.getString("result");
						if ("error".equals(result)) {
							ToastUtils.showShot(activityContext,
									getString(R.string.string_0047));
						}else if (CbProtocolTools.isSocketDisconnect(json)) {
							ToastUtils.showShot(activityContext,
									getString(R.string.string_0041));
						}
					}
										
					// The selected and recorded song arrays are parsed with the application's
					// current lists passed in, and the results replace those lists.
					if (json.has("selectsong")) {
						app.querySelectedSong = JSONParseUtils.parseSong(
								(JSONArray) json.get("selectsong"),
								app.querySelectedSong);
					}
					if (json.has("tapesong")) {
						app.queryRecordSong = JSONParseUtils.parseSong(
								(JSONArray) json.get("tapesong"),
								app.queryRecordSong);
					}
					if (json.has("buttonstate")) {
						// The whole raw payload, not just the buttonstate field, is stored on the
						// application and broadcast under "SynOutletsMsg".
						Intent intent = new Intent(
								"cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
						app.buttonState = data.toString();
						intent.putExtra("SynOutletsMsg", data.toString());
						activityContext.sendBroadcast(intent);
					}

					// Only the first matching status applies: close, then disconnect, then login
					// error. If none match, the reply is treated as a successful login.
					if (CbProtocolTools.isRequestClose(json)) {
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_0043),
								Toast.LENGTH_SHORT).show();
					} else if (CbProtocolTools.isRequestDisconnect(json)) {
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_0041),
								Toast.LENGTH_SHORT).show();
					} else if (CbProtocolTools.isLoginError(json)) {
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_0042),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_005b),
								Toast.LENGTH_SHORT).show();
						
						// On success, the application is marked logged in and the LAN server IP is
						// set from serverIp, which loginWithCode filled in. Sync then runs on a
						// new thread, and the screen returns loginResultCode and closes.
						shineApp.setLoginKtv(true);
						
						// update server ip
						URLUtils.setLAN_SERVER_IP(serverIp);
						
						new Thread(new OutletsSyncRunnable(this)).start();
						
						setResult(loginResultCode);
						finish();
					}
						

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void registerResponseReceiver() {
		// Listens for the protocol response action through LoginSocketReceiver, which receives
		// this activity.
		IntentFilter filter = new IntentFilter(
				"cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler");
		responseReceiver = new LoginSocketReceiver(this);
		registerReceiver(responseReceiver, filter);
	}

	private void unregisterReceivers() {

		unregisterReceiver(responseReceiver);
	}

	/**
	 * 根据验证码计算服务器ip地址
	 */
	private String codeToServerIp(String code) {

		String serverIp = "";

		if (code.length() == 10) {

			String _code = code.toUpperCase();
			// 后四个字节分别与第一个字节异或，得到IP地址的四段
			int b3 = Integer.parseInt(_code.substring(2, 4), 16) ^ Integer
					.parseInt(_code.substring(0, 2), 16);
			int b4 = Integer.parseInt(_code.substring(4, 6), 16) ^ Integer
					.parseInt(_code.substring(0, 2), 16);
			int b5 = Integer.parseInt(_code.substring(6, 8), 16) ^ Integer
					.parseInt(_code.substring(0, 2), 16);
			int b6 = Integer.parseInt(_code.substring(8, 10), 16) ^ Integer
					.parseInt(_code.substring(0, 2), 16);

			serverIp = b3 + "." + b4 + "." + b5 + "." + b6;

		} else if (code.length() == 8) {
			serverIp = ipFromShortCode(code);
		}

		return serverIp;
	}

	/**
	 * 验证验证码有效性，是否合法
	 */
	private boolean isValidCode(String code) {

		// 检查验证码长度
		if (code.length() == 10
				|| code.length() == 8) {
		} else {
			return false;
		}

		if (code.length() == 10 && !code.matches("[0-9a-fA-F]{10}")) {
			return false;
		}

		// 检查是否存在特殊字符（G、I、O、H、K、L、M、P、Q、R、S、T、U、V、W、X、Y、Z）
		char[] specialChars = { 'H', 'I', 'G', 'K', 'L', 'I', 'M', 'O', 'P',
				'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

		// The list is uppercase only, so lowercase letters are not rejected here. A 10-character
		// code has already passed the hex check and cannot contain any listed letter, so this loop
		// only affects 8-character codes, where the uppercase letters allowed are A–F, J and N.
		for (char c : specialChars) {
			if (code.indexOf(c) != -1) {

				LogUtil.i("InKtvLoginActivity", c + "");
				return false;
			}
		}

		return true;
	}

	public void synHandler(Object data) {

		LogUtil.i("InKtvLoginActivity", "synHandler");

		// Only the first successful sync message is handled. synDone is set only after parsing
		// succeeds, so error results and JSON failures leave it false and a later message is
		// processed. Other classes can set or reset it through setSynDone.
		if (synDone) return;
		
		// Unlike serviceHandler, any error or status match here returns early, so synDone stays
		// false and no refresh thread starts.
		if (data instanceof String) {

			JSONObject json = null;
			try {

				json = new JSONObject(data.toString());
				SunshineApp app = (SunshineApp) getApplication();

				if (json.has("result")) {
					String result = json.getString("result");
					LogUtil.i("InKtvLoginActivity", "result:" + result);
					if ("error".equals(result)) {
						ToastUtils.showShot(activityContext,
								getString(R.string.string_0047));
						return;
					}else if (CbProtocolTools.isSocketDisconnect(json)) {
						ToastUtils.showShot(activityContext,
								getString(R.string.string_0041));
						return;
					}else if(CbProtocolTools.isRequestClose(json)){
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_0043),
								Toast.LENGTH_SHORT).show();
						return;
					}else if (CbProtocolTools.isRequestDisconnect(json)) {
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_0041),
								Toast.LENGTH_SHORT).show();
						return;
					}else if (CbProtocolTools.isLoginError(json)) {
						Toast.makeText(InKtvLoginActivity.this,
								getString(R.string.string_0042),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
									
				if (json.has("selectsong")) {
					app.querySelectedSong = JSONParseUtils.parseSong(
							(JSONArray) json.get("selectsong"),
							app.querySelectedSong);
				}
				if (json.has("tapesong")) {
					app.queryRecordSong = JSONParseUtils.parseSong(
							(JSONArray) json.get("tapesong"),
							app.queryRecordSong);
				}
				if (json.has("buttonstate")) {
					Intent intent = new Intent(
							"cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
					app.buttonState = data.toString();
					intent.putExtra("SynOutletsMsg", data.toString());
					activityContext.sendBroadcast(intent);
				}
				
				// update server ip
				URLUtils.setLAN_SERVER_IP(serverIp);
				
				new Thread(new OutletsRefreshRunnable(this)).start();
				synDone = true;
			}catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
	
	public static void setSynDone(InKtvLoginActivity activity, boolean done){
		activity.synDone = done;
	}
	
	/**
	 * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
	 * state. If the service is missing, it shows a toast and returns false.
	 */
	public boolean isNetworkAvailable() {
		boolean flag = false;
		Context context = this.getApplicationContext();
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager == null) {
			Toast.makeText(InKtvLoginActivity.this,
					getString(R.string.string_005b), Toast.LENGTH_SHORT)
					.show();
			} else {
			NetworkInfo[] networkInfo = cManager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						flag = true;
						break;
					}
				}
			}
			}
		return flag;
	}
	
	void findViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		loginButton = (Button) findViewById(R.id.loginButton);
		scanButton = (Button) findViewById(R.id.startScanBtn);
		codeInput = (EditText) findViewById(R.id.inktvCodeInput);
	}

	void bindListeners() {
		loginButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		codeInput.setOnEditorActionListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerResponseReceiver in onCreate, so the receiver is removed exactly once
		// per activity instance.
		unregisterReceivers();

	}
	
	// 二维码编码可能出现的字符
	private static final char[] codeChars = { '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
			'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'W', 'X', 'V', 'Z' };

	/**
	 * Returns the position of c in codeChars, from 0 to 31, or -1 when c is not in the table.
	 */
	private static int indexOfCodeChar(char c) {

		int i = -1;
		for (int j = 0; j < codeChars.length; j++) {
			if (c == codeChars[j]) {
				i = j;
				break;
			}
		}
		return i;
	}

	/**
	 * 根据二维码算出服务器ip地址
	 * 
	 * @return 服务器ip地址
	 */
	private static String ipFromShortCode(String code) {

		// Only the third and fourth characters (indices 2 and 3) are used; the rest of the code
		// does not affect the address.
		String c3 = code.charAt(2) + "";
		String c4 = code.charAt(3) + "";

		int value0 = indexOfCodeChar(c3.charAt(0));
		int value1 = indexOfCodeChar(c4.charAt(0));

		String binaryString = Integer.toBinaryString(value0);

		while (binaryString.length() < 5) {
			binaryString = "0" + binaryString;
		}

		return "192.168.0."
				+ ((Integer.parseInt(binaryString.substring(2), 2) << 5) + value1);
	}

}
