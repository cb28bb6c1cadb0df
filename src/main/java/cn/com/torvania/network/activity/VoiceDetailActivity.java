/*
 * Shows one voice recording's details, drives playback through a music service by sending intents,
 * and offers sharing to WeChat and Weibo plus a report menu. onCreate reads the Voice from the
 * "voice" extra and looks up the views, then starts LoadVoiceDetailTask. Loaded details come back
 * through bindVoice, which fills the views and starts a timer that rotates photos. Helper classes
 * in another package reach this activity's private state through static getter and setter pairs
 * that take the activity as their first argument. The static lastVoice links one detail screen to
 * the next: onCreate and bindListeners compare it with the current voice to decide when to
 * register the "playerInfo" receiver and when to attach the seek listener.
 */
package cn.com.torvania.network.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.WeiXinUtils;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.Voice;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.apache.commons.lang3.time.DateFormatUtils;

import unnamed.VoiceDetailClickListener;
import unnamed.VoiceDetailTimerTask;
import unnamed.PopupDismissTouchListener;
import unnamed.ShareToFriendClickListener;
import unnamed.ConfirmSendClickListener;
import unnamed.SendContentClickListener;
import unnamed.WeiboShareClickListener;
import unnamed.WeiboLoginClickListener;
import unnamed.TencentAuthListener;
import unnamed.ImageViewFactory;
import unnamed.VoiceDetailAddFriendTask;
import unnamed.PhotoRotateHandler;
import unnamed.LoadVoiceDetailTask;
import unnamed.FeedbackDialogClickListener;
import unnamed.VoiceDetailReceiver;
import unnamed.PlayServiceTask;
import unnamed.ReduceFriendTask;
import unnamed.ProgressSeekListener;
import unnamed.CancelStoreTask;
import unnamed.VoiceActionTask;

public class VoiceDetailActivity extends BaseActivity implements
		View.OnClickListener, IWXAPIEventHandler {
	/**
	 * Set in onDestroy to the voice that screen showed. onCreate compares it with the new voice by
	 * id, and bindListeners by song id; while it is null, no receiver is registered at creation
	 * but the seek listener is always attached.
	 */
	public static Voice lastVoice;
	/**
	 * Shared by all instances and created lazily by getHandler; a no-argument Handler binds to the
	 * Looper of the thread that first calls getHandler.
	 */
	static Handler handler;

	/**
	 * Prevents double registration and tells onDestroy whether unregisterReceiver may be called,
	 * since unregistering a receiver that was never registered throws.
	 */
	private boolean receiverRegistered = false;
	private VoiceDetailReceiver playerReceiver;
	private IntentFilter playerFilter;

	String shareDescription = "分享到WEI_XIN内容的描述";
	String shareText = "分享";

	private Button playButton;
	private Button flowerButton;
	private Button userStoreButton;
	private Button collectButton;
	private ImageButton backButton;
	private ImageButton commentButton;
	private ImageButton moreButton;

	private TextView titleView;
	private TextView nameView, levelView, listenCountView, flowerCountView,
			flagView;

	private TextView dateView;
	private TextView descriptionView;
	private ImageSwitcher photoSwitcher;
	private ImageView headImageView;
	private TextView durationView;
	private TextView positionView;

	private Context context;
	private Voice currentVoice;
	private SeekBar progressBar;
	private String headPhotoUrl, voiceUrl, singerName, songName;
	private PopupWindow sharePopup, moreMenuPopup;

	private Timer photoTimer;
	private View rootView;

	private PhotoRotateHandler photoAdapter;
	/**
	 * True means the next tap on the play button starts playback; onClick flips it after each play
	 * or stop, so the first tap plays.
	 */
	private boolean isPlayingFlag = true;
	private RelativeLayout moreMenuLayout;

	/**
	 * Eight animation resources; pickRandomPhotoIndex returns an index into this array that
	 * differs from lastPhotoIndex.
	 */
	private int[] photoResIds = new int[] { R.anim.top_in, R.anim.bottom_in,
			R.anim.left_in, R.anim.right_in, R.anim.fade_in, R.anim.small_in, R.anim.big_in,
			R.anim.rotate_in };
	/**
	 * Updated only through setLastPhotoIndex; it starts at 0, so the first random pick is never 0.
	 */
	private int lastPhotoIndex = 0;
	private boolean seekListenerSet = false;
	private boolean flowerSent = false;

	/**
	 * One listener shared by the title "moblie" view and the four entries of the more-menu popup.
	 */
	View.OnClickListener menuClickListener = new VoiceDetailClickListener(this);

	/**
	 * These static accessors expose private fields to helper classes; each one takes the activity
	 * instance explicitly instead of relying on an enclosing-instance reference.
	 */
	public static Button getCollectButton(VoiceDetailActivity activity) {
		return activity.collectButton;
	}

	public static Button getPlayButton(VoiceDetailActivity activity) {
		return activity.playButton;
	}

	public static Button getFlowerButton(VoiceDetailActivity activity) {
		return activity.flowerButton;
	}

	public static TextView getListenCountView(VoiceDetailActivity activity) {
		return activity.listenCountView;
	}

	public static TextView getDurationView(VoiceDetailActivity activity) {
		return activity.durationView;
	}

	public static TextView getPositionView(VoiceDetailActivity activity) {
		return activity.positionView;
	}

	public static Button getUserStoreButton(VoiceDetailActivity activity) {
		return activity.userStoreButton;
	}

	public static void setSharePopup(VoiceDetailActivity activity,
			PopupWindow popup) {
		activity.sharePopup = popup;
	}

	public static PopupWindow getSharePopup(VoiceDetailActivity activity) {
		return activity.sharePopup;
	}

	public static SeekBar getProgressBar(VoiceDetailActivity activity) {
		return activity.progressBar;
	}

	public static boolean isPlayingFlag(VoiceDetailActivity activity) {
		return activity.isPlayingFlag;
	}

	public static void setPlayingFlag(VoiceDetailActivity activity, boolean b) {
		activity.isPlayingFlag = b;
	}

	public static ImageSwitcher getPhotoSwitcher(VoiceDetailActivity activity) {
		return activity.photoSwitcher;
	}

	public static int[] getPhotoResIds(VoiceDetailActivity activity) {
		return activity.photoResIds;
	}

	public static void setLastPhotoIndex(VoiceDetailActivity activity, int index) {
		activity.lastPhotoIndex = index;
	}

	public static PhotoRotateHandler getPhotoAdapter(VoiceDetailActivity activity) {
		return activity.photoAdapter;
	}

	public static Voice getCurrentVoice(VoiceDetailActivity activity) {
		return activity.currentVoice;
	}

	public static void setCurrentVoice(VoiceDetailActivity activity, Voice voice) {
		activity.currentVoice = voice;
	}

	public static String getHeadPhotoUrl(VoiceDetailActivity activity) {
		return activity.headPhotoUrl;
	}

	public static String getVoiceUrl(VoiceDetailActivity activity) {
		return activity.voiceUrl;
	}

	public static String getSingerName(VoiceDetailActivity activity) {
		return activity.singerName;
	}

	public static String getSongName(VoiceDetailActivity activity) {
		return activity.songName;
	}

	public static Context getActivityContext(VoiceDetailActivity activity) {
		return activity.context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.page_voice_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.top_bar_findsong);
		// A missing "voice" extra leaves currentVoice null, and the updateTitle call below would
		// then fail.
		currentVoice = (Voice) getIntent().getSerializableExtra("voice");

		// Views must be looked up before updateTitle, because setTitle writes into titleView.
		initViews();
		updateTitle();
		context = this;
		playerReceiver = new VoiceDetailReceiver(this);
		playerFilter = new IntentFilter("playerInfo");

		// Runs asynchronously; its result arrives through bindVoice, so the text fields and button
		// tags are unset until then.
		new LoadVoiceDetailTask(this).execute(currentVoice.getId());

		bindHeaderListeners();
		// Registers the player receiver now only when a different voice was shown before. For
		// example, a last id of 5 and a current id of 7 register it here; if both are 5,
		// registration waits for playMusic.
		if (lastVoice != null) {
			if (!lastVoice.getId().equals(currentVoice.getId())) {
				registerReceiver(playerReceiver, playerFilter);
				receiverRegistered = true;
			}
		}

		// Cached so that share helpers can read them through the static getters.
		headPhotoUrl = currentVoice.getUserHeadPhotoSWithDomain();
		voiceUrl = currentVoice.getVoiceAddressWithDomain();

		singerName = currentVoice.getSingerName();
		songName = currentVoice.getSongName();
		// The WeChat API object is created and registered here; sendContent depends on it.
		weixinApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both callbacks pass the same string resource as the page name, so the start and end
		// events match.
		baidutongji.onPageStart(this, R.string.string_0111);
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_0111);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		// Keeps the most recent parent passed in during inflation; creating the view itself is
		// left to the superclass.
		rootView = parent;
		return super.onCreateView(parent, name, context, attrs);
	}

	/**
	 * Switches the button to the pause image, makes sure the receiver is registered, and hands a
	 * service intent to PlayServiceTask. The intent carries the URL, PLAY_ACTION 1 and the voice.
	 * Any exception is caught and shown as a toast instead.
	 */
	public void playMusic() {
		try {
			playButton.setBackgroundResource(R.drawable.suspend_selector);
			if (!receiverRegistered) {
				registerReceiver(playerReceiver, playerFilter);
			}
			// Set after the check on every call, so the registration above happens at most once
			// per activity.
			receiverRegistered = true;
			Intent data = new Intent();
			data.putExtra("url", currentVoice.getVoiceAddressWithDomain());
			data.putExtra("PLAY_ACTION", 1);
			data.putExtra("voice", currentVoice);
			data.setAction("android.intent.action.MusicService");
			// Setting the package keeps the implicit service action explicit to this app.
			data.setPackage("cn.com.torvania.network");
			new PlayServiceTask(this).execute(data);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShot(getApplicationContext(), getResources()
					.getString(R.string.string_00b7));
		}
	}

	/**
	 * Sends MSG 2 straight to the service with startService, without going through
	 * PlayServiceTask.
	 */
	public void stopMusic() {
		playButton.setBackgroundResource(R.drawable.play_selector);
		Intent data = new Intent();
		data.putExtra("MSG", 2);
		data.setAction("android.intent.action.MusicService");
		data.setPackage("cn.com.torvania.network");
		startService(data);
	}

	@Override
	public void onClick(View v) {
		// Every network action first checks connectivity and shows string_007e when offline. Write
		// actions also require a logged-in session and show string_00f5 otherwise.
		// isFastDoubleClick drops rapid repeated taps.
		switch (v.getId()) {
		case R.id.play_btn:
			if (shineApp.isNetworkConnected()) {
				if (isPlayingFlag) {
					playMusic();
					isPlayingFlag = false;
				} else {
					stopMusic();
					isPlayingFlag = true;
				}
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.vioce_detail_photo_margin:
			if (shineApp.isNetworkConnected()) {
				UIHelper.toUserHomePage(this, currentVoice);
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.vioce_detail_flower:
			if (shineApp.isNetworkConnected()) {
				if (session.isLoggedIn()) {
					if (!CommonUtils.isFastDoubleClick()) {
						// Action code "1" sends a flower; code "3" is used below for storing.
						new VoiceActionTask(this).execute("1");
					}
				} else {
					ToastUtils.showShot(context,getResources().getString(
							R.string.string_00f5));
				}
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.vioce_detail_store:
			if (shineApp.isNetworkConnected()) {
				if (session.isLoggedIn()) {
					if (!CommonUtils.isFastDoubleClick()) {
						// The tag is set only by fillViews, where 2 means stored, so this branch
						// assumes the details have loaded. A tag of 2 cancels the store; any other
						// tag stores.
						if (2 == (Integer) collectButton.getTag()) {
							new CancelStoreTask(this).execute();
						} else {
							new VoiceActionTask(this)
									.execute("3");
						}
					}
					
				} else {
					ToastUtils.showShot(context,getResources().getString(
							R.string.string_00f5));
				}
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.vioce_detail_userstore:
			if (shineApp.isNetworkConnected()) {
				if (session.isLoggedIn()) {
					if (!CommonUtils.isFastDoubleClick()) {
						// As with the collect button, a tag of 2 from fillViews means the user is
						// already stored, so the tap removes them; otherwise it adds them.
						if (2 == (Integer) userStoreButton.getTag()) {
							new ReduceFriendTask(this).execute();
						} else {
							new VoiceDetailAddFriendTask(this).execute();
						}
					}
				} else {
					ToastUtils.showShot(context,getResources().getString(
							R.string.string_00f5));
				}
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.vioce_detail_review_btn:
			if (shineApp.isNetworkConnected()) {
				// Opens comments for this voice, passing it under the "Voice" key.
				Intent intent = new Intent(this, CommentActivity.class);
				intent.setAction(CommentActivity.ACTION_VOICE);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Voice", currentVoice);
				startActivity(intent);
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.vioce_detail_share_btn:
			if (shineApp.isNetworkConnected()) {
				if (session.isLoggedIn()) {
					// On first use this builds the popup, which is then shown. If the popup
					// already exists, toggleSharePopup dismisses it and the next line shows it
					// again.
					toggleSharePopup();
					sharePopup.showAsDropDown(v);
				} else {
					ToastUtils.showShot(context,getResources().getString(
							R.string.string_00f5));
				}
			} else {
				ToastUtils.showShot(context, context.getResources().getString(
						R.string.string_007e));
			}
			break;
		case R.id.detail_header_back_button:
			// Leaves through UIHelper, the same path the hardware back key takes in onKeyDown.
			UIHelper.finish(this);
			break;
		default:
			break;
		}
	}

	private void toggleSharePopup() {

		if (sharePopup != null) {
			sharePopup.dismiss();
		} else {
			createSharePopup();
		}
	}

	/**
	 * Builds a focusable popup that is as wide as the screen and a quarter of its height; for
	 * example, 1080×1920 gives 1080×480. Each of the four share buttons and the close button gets
	 * its own helper listener bound to this activity.
	 */
	private void createSharePopup() {

		View contentView = getLayoutInflater().inflate(
				R.layout.share_popwindow, null, false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int popupWidth = dm.widthPixels;
		int popupHeight = dm.heightPixels / 4;

		sharePopup = new PopupWindow(contentView, popupWidth, popupHeight, true);

		contentView.setOnTouchListener(new PopupDismissTouchListener(this));

		Button weixinFirendButton = (Button) contentView
				.findViewById(R.id.weixin_friend);
		Button weixinQuanButton = (Button) contentView
				.findViewById(R.id.weixin_quan);
		Button weiboButton = (Button) contentView.findViewById(R.id.weibo);
		Button tencetWiboButton = (Button) contentView
				.findViewById(R.id.tencent_weibo);
		ImageButton blackButton = (ImageButton) contentView
				.findViewById(R.id.share_black);

		blackButton.setOnClickListener(new ShareToFriendClickListener(this));
		weixinFirendButton.setOnClickListener(new ConfirmSendClickListener(this));

		weixinQuanButton.setOnClickListener(new SendContentClickListener(this));

		weiboButton.setOnClickListener(new WeiboLoginClickListener(this));

		tencetWiboButton.setOnClickListener(new WeiboShareClickListener(this));
	}

	/**
	 * Registers Tencent Weibo auth with the given app id and key, then starts authorization with
	 * an empty second argument.
	 */
	public void auth(long appid, String appkey) {
		Context appContext = getApplicationContext();
		AuthHelper.register(this, appid, appkey, new TencentAuthListener(this, appContext));
		AuthHelper.auth(this, "");
	}

	private WXMediaMessage msg;
	private WXMusicObject music;
	private SendMessageToWX.Req req;

	private IWXAPI weixinApi;

	/**
	 * Builds a WeChat music message from the current voice. The data URL is the voice address with
	 * domain, the page URL is the HTTP address, the title is the song name and the description is
	 * the nickname. The thumbnail comes from the head image, so headImageView must hold a
	 * BitmapDrawable when this runs.
	 */
	public void sendContent(int sceneform) {
		msg = new WXMediaMessage();
		music = new WXMusicObject();
		req = new SendMessageToWX.Req();
		LogUtil.i("VoiceDetailActivity", "currentVoice.getHttpAddress():"
				+ currentVoice.getHttpAddress());
		music.musicDataUrl = currentVoice.getVoiceAddressWithDomain();
		music.musicUrl = currentVoice.getHttpAddress();
		msg.mediaObject = music;
		msg.title = currentVoice.getSongName();
		msg.description = currentVoice.getNickName();
		Bitmap thumb = ((BitmapDrawable) headImageView.getDrawable())
				.getBitmap();
		msg.thumbData = WeiXinUtils.bmpToByteArray(thumb, false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Zero selects a chat session; any other value, such as 1 or 5, selects the timeline.
		if(sceneform==0){
			req.scene = WXSceneSession;
		}else{
			req.scene = WXSceneTimeline;
		}
		weixinApi.sendReq(req);
	}

	/**
	 * Scene values that sendContent assigns to the request.
	 */
	public final static int WXSceneSession = 0;
	public final static int WXSceneTimeline = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled by UIHelper.finish; all other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.finish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.headertitle_textview);
		backButton = (ImageButton) findViewById(R.id.detail_header_back_button);
		flowerButton = (Button) findViewById(R.id.vioce_detail_flower);
		playButton = (Button) findViewById(R.id.play_btn);
		collectButton = (Button) findViewById(R.id.vioce_detail_store);
		commentButton = (ImageButton) findViewById(R.id.vioce_detail_review_btn);
		moreButton = (ImageButton) findViewById(R.id.vioce_detail_share_btn);
		durationView = (TextView) findViewById(R.id.review_text);
		positionView = (TextView) findViewById(R.id.vioce_detail_voice_info_text);
		userStoreButton = (Button) findViewById(R.id.vioce_detail_userstore);
		progressBar = (SeekBar) findViewById(R.id.seekBar1);

		photoSwitcher = (ImageSwitcher) findViewById(R.id.vioce_detail_photo);
		// The factory supplies the child views that the switcher alternates between when it shows
		// photos.
		photoSwitcher.setFactory(new ImageViewFactory(this));

		dateView = (TextView) findViewById(R.id.vioce_detail_update_date);

		nameView = (TextView) findViewById(R.id.vioce_detail_usr_name);
		levelView = (TextView) findViewById(R.id.vioce_detail_level);
		listenCountView = (TextView) findViewById(R.id.vioce_detail_acces_count);
		flowerCountView = (TextView) findViewById(R.id.vioce_detail_flower_count);
		flagView = (TextView) findViewById(R.id.vioce_detail_usr_flag);

		// This view's id is the one onClick routes to the user's home page, and its image becomes
		// the WeChat thumbnail.
		headImageView = (ImageView) findViewById(R.id.vioce_detail_photo_margin);

		descriptionView = (TextView) findViewById(R.id.vioce_detail_voice_description);

		nameView = (TextView) findViewById(R.id.vioce_detail_usr_name);
		levelView = (TextView) findViewById(R.id.vioce_detail_level);
		listenCountView = (TextView) findViewById(R.id.vioce_detail_acces_count);
		flowerCountView = (TextView) findViewById(R.id.vioce_detail_flower_count);
		flagView = (TextView) findViewById(R.id.vioce_detail_usr_flag);
	}

	/**
	 * Sets the custom title bar to the song name through the String overload of setTitle defined
	 * below.
	 */
	private void updateTitle() {
		String singerName = currentVoice.getSingerName();
		String songName = currentVoice.getSongName();
		setTitle(songName);
	}

	public static void bindVoice(VoiceDetailActivity activity, Voice voice) {
		activity.fillViews(voice);
	}

	/**
	 * Does nothing unless the voice has a user. The user's head photo, in its three sizes, is
	 * inserted at index 0 of the voice's own photo list, which changes that list.
	 */
	private void fillViews(Voice voice) {

		if (voice.getUser() != null) {
			ArrayList<Photo> photos = voice.getPhotos();
			Photo headPhoto = new Photo();
			headPhoto.setPhotoL(voice.getUserHeadPhotoL());
			headPhoto.setPhotoM(voice.getUserHeadPhotoM());
			headPhoto.setPhotoS(voice.getUserHeadPhotoS());
			photos.add(0, headPhoto);

			nameView.setText(voice.getUser().getUserName());
			levelView.setText(voice.getUser().getLevelName());
			listenCountView.setText(voice.getListenCount());
			flowerCountView.setText(voice.getFlowerCount() + "");
			flagView.setText(voice.getVoiceFlag());

			String ft = "yyyy-MM-dd";
			// Formats the record time with the year-month-day pattern through commons-lang.
			dateView.setText(DateFormatUtils.format(voice.getRecordTime(), ft));
			
			descriptionView.setText(voice.getDescription());

			// 2为已收藏，3为未收藏
			if (voice.isStore()) {
				collectButton.setBackgroundResource(R.drawable.like_pressed);
				collectButton.setTag(2);
			} else {
				collectButton
						.setBackgroundResource(R.drawable.like);
				collectButton.setTag(3);
			}
			if (voice.isSendFlower()) {
				flowerButton.setBackgroundResource(R.drawable.flower_pressed);
			} else {
				flowerButton
						.setBackgroundResource(R.drawable.flower);
			}

			if (voice.getUser().isStore()) {
				userStoreButton.setBackgroundResource(R.drawable.btn_voice_unfriend);
				userStoreButton.setTag(2);
			} else {
				userStoreButton.setBackgroundResource(R.drawable.btn_voice_friend);
				userStoreButton.setTag(3);
			}
			// Loads the small head photo through the inherited image loader and options.
			imageLoader.displayImage(voice.getUserHeadPhotoSWithDomain(),
					headImageView, options);

			VoiceDetailTimerTask task = new VoiceDetailTimerTask(this);
			// The list size is at least 1 after the insert above, so only the null checks decide.
			// Because they are null checks, a reload through onActivityResult does not start a
			// second timer. The task first runs after 50 ms and then every 6000 ms.
			if (photos.size() > 0 && photoTimer == null && photoAdapter == null) {
				photoAdapter = new PhotoRotateHandler(this, photos);
				photoTimer = new Timer();
				photoTimer.schedule(task, 50, 6000);
			}
		}
	}

	/**
	 * Attaches the seek listener only when no earlier voice is recorded or the earlier voice has
	 * the same song id. For example, a last song id of 9 and a current one of 9 attach it; a
	 * current one of 4 leaves the bar without a listener.
	 */
	public void bindListeners() {
		flowerButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		userStoreButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		if (lastVoice != null) {
			if (currentVoice.getSongId().equals(lastVoice.getSongId())) {
				progressBar
						.setOnSeekBarChangeListener(new ProgressSeekListener(
								this));
				seekListenerSet = true;
			}
		} else {
			progressBar
					.setOnSeekBarChangeListener(new ProgressSeekListener(this));
			seekListenerSet = true;
		}

	}

	/**
	 * Called from onCreate so that the back button, the head image and the title menu work before
	 * the details load.
	 */
	private void bindHeaderListeners() {
		backButton.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		findViewById(R.id.vioce_detail_title_moblie).setOnClickListener(
				menuClickListener);
	}

	public static int randomPhotoIndex(VoiceDetailActivity activity) {
		return activity.pickRandomPhotoIndex();
	}

	/**
	 * Draws uniformly from 0 to 7 and retries through recursion when the draw equals
	 * lastPhotoIndex, with a one-in-eight chance per attempt. It does not update lastPhotoIndex
	 * itself; callers do that through setLastPhotoIndex.
	 */
	private int pickRandomPhotoIndex() {
		Random randomGen = new Random();
		int currentIndex = randomGen.nextInt(photoResIds.length);
		if (currentIndex == lastPhotoIndex) {
			return pickRandomPhotoIndex();
		}
		return currentIndex;
	}

	public static Bitmap cropBitmap(VoiceDetailActivity activity,
			Bitmap originalBitmap) {
		return activity.cropBitmap(originalBitmap);
	}

	/**
	 * Returns a copy with the bottom 200 pixels cut off; for example, 720×1280 becomes 720×1080.
	 * The height must exceed 200, or createBitmap throws.
	 */
	private Bitmap cropBitmap(Bitmap originalBitmap) {
		int width = originalBitmap.getWidth();
		int height = originalBitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height - 200,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();

		canvas.clipRect(0, 0, width, height - 200);
		canvas.drawBitmap(originalBitmap, 0, 0, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return output;
	}

	public static void setSeekListenerSet(VoiceDetailActivity activity,
			boolean b) {
		activity.seekListenerSet = b;
	}

	public static void setFlowerSent(VoiceDetailActivity activity, boolean b) {
		activity.flowerSent = b;
	}

	public static boolean isFlowerSent(VoiceDetailActivity activity) {
		return activity.flowerSent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recording the voice lets the next detail screen tell whether the player is still on this
		// voice.
		lastVoice = currentVoice;
		if (receiverRegistered) {
			unregisterReceiver(playerReceiver);
		}
		if (photoTimer != null) {
			// Stops photo rotation so the timer thread does not keep firing after the activity is
			// gone.
			photoTimer.cancel();
		}
	}

	/**
	 * Writes into the custom title bar's TextView rather than the window title.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public static void refreshFlowerCount(VoiceDetailActivity activity) {
		activity.updateFlowerCountView();
	}

	/**
	 * Re-reads the count from currentVoice, so callers must update the voice before calling this.
	 */
	private void updateFlowerCountView() {
		flowerCountView.setText(String.valueOf(currentVoice.getFlowerCount()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with no data are ignored entirely. Once ssoHandler is set, every later result
		// with data goes to Weibo SSO. Otherwise, a RESULT_OK result replaces the voice and
		// reloads its details.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			if (ssoHandler != null) {
				LogUtil.i("VoiceDetailActivity", "成功");
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			} else {
				if (resultCode == RESULT_OK) {
					currentVoice = (Voice) data.getSerializableExtra("Voice");
					updateTitle();
					new LoadVoiceDetailTask(this)
							.execute(currentVoice.getId());
				}
			}
		}
	}

	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}

	/**
	 * Set by the Weibo helper listeners through the setters below; a non-null ssoHandler changes
	 * how onActivityResult routes results.
	 */
	private WeiboAuth weiboAuth;
	private Oauth2AccessToken accessToken;

	private SsoHandler ssoHandler;

	public static WeiboAuth getWeiboAuth(VoiceDetailActivity activity) {
		return activity.weiboAuth;
	}

	public static void setWeiboAuth(VoiceDetailActivity activity, WeiboAuth wa) {
		activity.weiboAuth = wa;
	}

	public static SsoHandler getSsoHandler(VoiceDetailActivity activity) {
		return activity.ssoHandler;
	}

	public static void setSsoHandler(VoiceDetailActivity activity, SsoHandler s) {
		activity.ssoHandler = s;
	}

	public static Oauth2AccessToken getAccessToken(VoiceDetailActivity activity) {
		return activity.accessToken;
	}

	public static void setAccessToken(VoiceDetailActivity activity,
			Oauth2AccessToken a) {
		activity.accessToken = a;
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.i("WEI_XINBaseReq:",req.getType()+"");
		switch (req.getType()) {
		case 3:
			LogUtil.d("WEI_XINBaseReq",
					"ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
			break;
		case 4:
			LogUtil.d("WEI_XINBaseReq",
					"ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = getResources().getString(R.string.string_00a8);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = getResources().getString(R.string.string_00a8);
			break;
		case BaseResp.ErrCode.ERR_OK:
			result = getResources().getString(R.string.string_00a7);
			break;
		default:
			result = getResources().getString(R.string.string_00aa);
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
	public static PopupWindow getMoreMenuPopup(VoiceDetailActivity activity) {
		return activity.moreMenuPopup;
	}
	public static void showMoreMenu(VoiceDetailActivity activity) {
		activity.showMoreMenuPopup();
	}

	@SuppressLint("InlinedApi")
	private void showMoreMenuPopup() {
		LogUtil.i("VoiceDetailActivity", "showTitlebarMorePopWindow");
		moreMenuLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.voicedetail_accusation, null);

		if (moreMenuPopup == null) {
			moreMenuPopup = new PopupWindow(moreMenuLayout,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT, true);
			moreMenuPopup.setBackgroundDrawable(new ColorDrawable());
			moreMenuPopup.setOutsideTouchable(false);
			moreMenuPopup.setAnimationStyle(R.style.style_0023);
			moreMenuPopup.setFocusable(true);
			moreMenuPopup.setContentView(moreMenuLayout);
			moreMenuLayout.findViewById(R.id.share_view_item_complaint_rl)
					.setOnClickListener(menuClickListener);
			moreMenuLayout.findViewById(R.id.voicedetail_do_reson2)
					.setOnClickListener(menuClickListener);
			moreMenuLayout.findViewById(R.id.voicedetail_do_other)
					.setOnClickListener(menuClickListener);
			moreMenuLayout.findViewById(R.id.voicedetail_do_cancel)
					.setOnClickListener(menuClickListener);

			ColorDrawable cd = new ColorDrawable(0x0);
			moreMenuPopup.setBackgroundDrawable(cd);
		}

		moreMenuPopup.showAtLocation((View) findViewById(R.id.vioce_detail_title_moblie), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Takes the dialog from MaintainDailog.instance and fills it with a freshly inflated edit
	 * layout. It places the cursor at the end of any existing text, then shows the dialog. The OK
	 * and cancel views share one FeedbackDialogClickListener, which receives the inflated view and
	 * the dialog.
	 */
	public void getMaintainDailog(Context context) {
		MaintainDailog dailog = MaintainDailog.instance(context);

		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.mydialog_edit, null);
		EditText text = (EditText) view
				.findViewById(R.id.feedback_edit);
		CharSequence charSequence = text.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
		dailog.setContentView(view);
		dailog.show();
		FeedbackDialogClickListener lisenter = new FeedbackDialogClickListener(
				this, view, dailog);
		view.findViewById(R.id.maintain_ok).setOnClickListener(lisenter);
		view.findViewById(R.id.maintain_no).setOnClickListener(lisenter);

	}
}
