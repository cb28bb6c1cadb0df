/*
 * Shows one Voice on a detail screen and plays it. A Voice passed to bindVoice fills the labels,
 * the button states and the head image, and the voice's photos rotate on a timer with random
 * transition animations. The play button sends intents to a music service, and a PlaybackReceiver
 * registered for "playerInfo" broadcasts is switched on and off with the fragment's visibility.
 * Static accessors that take the fragment as a parameter let separate listener and task classes
 * read and write its private state. onCreate must run before onCreateView, and onCreateView must
 * run before bindVoice, because each step uses objects the previous one builds.
 */
package cn.com.torvania.network.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.WeiXinUtils;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.Voice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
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
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import org.apache.commons.lang3.time.DateFormatUtils;

import unnamed.PlayingMenuClickListener;
import unnamed.PlayingTencentAuthListener;
import unnamed.PlayingImageViewFactory;
import unnamed.HandlerTimerTask;
import unnamed.PlayingPopupDismissTouchListener;
import unnamed.PlayingShareToFriendClickListener;
import unnamed.ShareContentClickListener;
import unnamed.SendContentOneListener;
import unnamed.TencentShareClickListener;
import unnamed.PlayingWeiboShareClickListener;
import unnamed.PlayingAddFriendTask;
import unnamed.PlayingPhotoRotateHandler;
import unnamed.VoiceDetailTask;
import unnamed.FeedbackClickListener;
import unnamed.PlaybackReceiver;
import unnamed.StartServiceTask;
import unnamed.PlayingReduceFriendTask;
import unnamed.SeekBarChangeListener;
import unnamed.CancelVoiceStoreTask;
import unnamed.VoiceOperateTask;

/**
 * 播放UI界面
 * 
 * @see View.OnClickListener IWXAPIEventHandler
 */
public class PlayingFragment extends BaseFragment implements
		View.OnClickListener, IWXAPIEventHandler {
	// 照片播放
	private boolean photoPlaying = false;
	private boolean receiverRegistered = false;
	// 日期
	private TextView recordDateView;
	// 鲜花数
	private TextView flowerCountView;
	// 说说
	private TextView voiceFlagView;
	// 昵称
	private TextView userNameView;
	// 标签
	private TextView levelNameView;
	// 聆听数
	private TextView listenCountView;

	// 鲜花按钮
	private Button flowerButton;
	// 点赞按钮
	private Button likeButton;
	// 评论按钮
	private ImageButton commentButton;
	// 分享按钮
	private ImageButton shareButton;
	// 头像
	private ImageView headImage;
	// 进度条
	private SeekBar progressBar;
	// 进度时间
	private TextView totalTimeView;
	// 总时间
	private TextView positionView;
	// 播放按钮
	private Button playButton;
	// 收藏按钮
	private Button collectButton;
	// 照片控件
	private ImageSwitcher photoSwitcher;
	// 缓存控件
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 显示图片设置
	private DisplayImageOptions displayOptions;
	// 上下文
	private Context context;
	// 根View
	private View rootView;
	// 声音对象
	private Voice voice;
	// 当前声音
	private Voice currentVoice;
	/**
	 * Last voice that went through the full binding path. A later bind with the same id only
	 * refreshes the counts and keeps the running photo rotation.
	 */
	private Voice flagVoice;
	// 数据传递接口
	private CommenListener commentListener;
	// 转场效果id
	private int effectIndex = 0;
	// 动画资源数组
	private int[] effectIds = { R.anim.top_in, R.anim.bottom_in, R.anim.left_in,
			R.anim.right_in, R.anim.fade_in, R.anim.small_in, R.anim.big_in,
			R.anim.rotate_in, };
	private MainActivity mainActivity;
	// 照片轮播线程
	private Timer photoTimer;
	// 适配器
	private PlayingPhotoRotateHandler photoAdapter;
	/**
	 * Stays null until setMusicPlayer is called from outside; while it is null the play button
	 * does nothing.
	 */
	private MusicPlayer musicPlayer;
	/**
	 * Built on the first showMorePopWindow call and reused after that.
	 */
	private PopupWindow moreWindow;
	/**
	 * Built by createSharePopup and replaceable through setShareWindow; toggleSharePopup treats
	 * null as "not yet built".
	 */
	private PopupWindow shareWindow;
	private RelativeLayout moreLayout;
	String shareDescription = "分享到微信内容的描述";
	String shareTitle = "分享";
	private String headPhotoUrl;
	private String voiceUrl;
	private String singerName;
	private String songName;
	/**
	 * True while playerReceiver is not registered with the context. It starts false because
	 * onCreateView registers the receiver. onDestroy, onHiddenChanged and playMusic check it so
	 * that unregisterReceiver is never called on a receiver that is not registered, which Android
	 * rejects with an IllegalArgumentException.
	 */
	private boolean receiverUnregistered = false;
	// 新浪微博认证类
	private WeiboAuth weiboAuth;
	// 新浪微博分享类
	private SsoHandler ssoHandler;
	// 数据对象
	private Oauth2AccessToken accessToken;
	// 广播接收器
	private PlaybackReceiver playerReceiver;
	/**
	 * Matches only the "playerInfo" action; built in onCreate together with the receiver.
	 */
	private IntentFilter playerFilter;
	// 微信API接口
	private IWXAPI wxApi;
	// 微信分享请求
	private SendMessageToWX.Req wxRequest;
	/**
	 * Rebuilt on every sendContent call, so nothing from an earlier share carries over.
	 */
	private WXMediaMessage wxMessage;
	private WXMusicObject wxMusic;
	/**
	 * Chosen in sendContent: scene 0 maps to the chat session, and any other value maps to the
	 * timeline.
	 */
	public static final int WXSceneSession = 0;
	public static final int WXSceneTimeline = 1;
	// 显示播放暂停状态
	private boolean isPaused = true;

	/**
	 * Like the other static accessors here, this takes the fragment explicitly so outside listener
	 * and task classes can reach one private field, without any other logic.
	 */
	public static boolean isPhotoPlaying(PlayingFragment fragment) {
		return fragment.photoPlaying;
	}

	public static void setPhotoPlaying(PlayingFragment fragment, boolean photoPlaying) {
		fragment.photoPlaying = photoPlaying;
	}

	public static ImageLoader getImageLoader(PlayingFragment fragment) {
		return fragment.imageLoader;
	}

	public static Button getCollectButton(PlayingFragment fragment) {
		return fragment.collectButton;
	}

	public static Button getPlayButton(PlayingFragment fragment) {
		return fragment.playButton;
	}

	public static Button getFlowerButton(PlayingFragment fragment) {
		return fragment.flowerButton;
	}

	public static Button getLikeButton(PlayingFragment fragment) {
		return fragment.likeButton;
	}

	public static ImageSwitcher getPhotoSwitcher(PlayingFragment fragment) {
		return fragment.photoSwitcher;
	}

	public static PlayingPhotoRotateHandler getPhotoAdapter(PlayingFragment fragment) {
		return fragment.photoAdapter;
	}

	public static void setEffectIndex(PlayingFragment fragment, int effectIndex) {
		fragment.effectIndex = effectIndex;
	}

	public static TextView getTotalTimeView(PlayingFragment fragment) {
		return fragment.totalTimeView;
	}

	public static TextView getPositionView(PlayingFragment fragment) {
		return fragment.positionView;
	}

	public static SeekBar getProgressBar(PlayingFragment fragment) {
		return fragment.progressBar;
	}

	public static Voice getVoice(PlayingFragment fragment) {
		return fragment.voice;
	}

	public static void setVoice(PlayingFragment fragment, Voice voice) {
		fragment.voice = voice;
	}

	public static Context getContext(PlayingFragment fragment) {
		return fragment.context;
	}

	public static int[] getEffectIds(PlayingFragment fragment) {
		return fragment.effectIds;
	}

	public static PopupWindow getMoreWindow(PlayingFragment fragment) {
		return fragment.moreWindow;
	}

	public static void setShareWindow(PlayingFragment fragment, PopupWindow shareWindow) {
		fragment.shareWindow = shareWindow;
	}

	public static PopupWindow getShareWindow(PlayingFragment fragment) {
		return fragment.shareWindow;
	}

	public static String getHeadPhotoUrl(PlayingFragment fragment) {
		return fragment.headPhotoUrl;
	}

	public static String getVoiceUrl(PlayingFragment fragment) {
		return fragment.voiceUrl;
	}

	public static String getSingerName(PlayingFragment fragment) {
		return fragment.singerName;
	}

	public static String getSongName(PlayingFragment fragment) {
		return fragment.songName;
	}

	public static WeiboAuth getWeiboAuth(PlayingFragment fragment) {
		return fragment.weiboAuth;
	}

	public static void setWeiboAuth(PlayingFragment fragment, WeiboAuth weiboAuth) {
		fragment.weiboAuth = weiboAuth;
	}

	public static SsoHandler getSsoHandler(PlayingFragment fragment) {
		return fragment.ssoHandler;
	}

	public static void setSsoHandler(PlayingFragment fragment, SsoHandler ssoHandler) {
		fragment.ssoHandler = ssoHandler;
	}

	public static Oauth2AccessToken getAccessToken(PlayingFragment fragment) {
		return fragment.accessToken;
	}

	public static void setAccessToken(PlayingFragment fragment, Oauth2AccessToken accessToken) {
		fragment.accessToken = accessToken;
	}

	/**
	 * The receiver and filter are created here because onCreateView registers them. All three
	 * image placeholders (stub, empty uri, failure) use the demo drawable. RGB_565 stores two
	 * bytes per pixel, and decoded images are cached in memory and on disc.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playerReceiver = new PlaybackReceiver(this);
		playerFilter = new IntentFilter("playerInfo");
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo)
				.showImageForEmptyUri(R.drawable.demo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.demo)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
	}

	public void onResume() {
		super.onResume();
		// Starts the page record that onPause ends under the same string id.
		baidutongji.onPageStart(getActivity(), R.string.string_010e);
	}

	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_010e);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_voice_detail, container, false);
		// Kept for later, because onDestroy and onHiddenChanged unregister through this context
		// and the toasts use it.
		context = getActivity();
		mainActivity = (MainActivity) getActivity();
		initViews();
		bindListeners();
		// Registering here matches receiverUnregistered starting as false; the later unregister
		// calls depend on that pairing.
		getActivity().registerReceiver(playerReceiver, playerFilter);
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID",
				true);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		return rootView;
	}

	public void onDestroy() {
		// Guarded so that a receiver already removed by onHiddenChanged is not unregistered a
		// second time.
		if (!receiverUnregistered) {
			context.unregisterReceiver(playerReceiver);
			receiverUnregistered = true;
		}
		if (photoTimer != null) {
			// Cancelling stops HandlerTimerTask from firing after destruction, and clearing the
			// adapter leaves no photo rotation state behind.
			photoTimer.cancel();
			photoTimer = null;
			photoAdapter = null;
		}
		super.onDestroy();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CommenListener, or this cast throws a
		// ClassCastException when the fragment attaches.
		commentListener = (CommenListener) activity;
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding unregisters at most once. Showing again registers only if the receiver is
		// currently off, so repeated hide or show events do not stack registrations.
		if (hidden) {
			if (!receiverUnregistered) {
				context.unregisterReceiver(playerReceiver);
			}
			receiverUnregistered = true;
		} else if (receiverUnregistered) {
			context.registerReceiver(playerReceiver, playerFilter);
			receiverUnregistered = false;
		}
	}

	/**
	 * Needs rootView to be inflated first. The click listener used below is a field initialiser,
	 * so it already exists when this runs.
	 */
	void initViews() {
		recordDateView = (TextView) rootView.findViewById(R.id.record_date);
		totalTimeView = (TextView) rootView.findViewById(R.id.time);
		positionView = (TextView) rootView.findViewById(R.id.dutation);
		flowerButton = (Button) rootView.findViewById(R.id.flower_btn);
		playButton = (Button) rootView.findViewById(R.id.play_btn);
		collectButton = (Button) rootView.findViewById(R.id.collect_btn);
		commentButton = (ImageButton) rootView.findViewById(R.id.comment_btn);
		shareButton = (ImageButton) rootView.findViewById(R.id.share_btn);
		totalTimeView = (TextView) rootView.findViewById(R.id.time);
		positionView = (TextView) rootView.findViewById(R.id.dutation);
		likeButton = (Button) rootView.findViewById(R.id.like_btn);
		progressBar = (SeekBar) rootView.findViewById(R.id.progressbar);
		photoSwitcher = (ImageSwitcher) rootView.findViewById(R.id.switcher);
		// The factory supplies the views that the switcher swaps between when the photo rotation
		// changes the image.
		photoSwitcher.setFactory(new PlayingImageViewFactory(this));
		userNameView = (TextView) rootView.findViewById(R.id.user_name);
		levelNameView = (TextView) rootView.findViewById(R.id.level_name);
		listenCountView = (TextView) rootView.findViewById(R.id.listen_count);
		flowerCountView = (TextView) rootView
				.findViewById(R.id.flower_count);
		voiceFlagView = (TextView) rootView.findViewById(R.id.voice_flag);
		headImage = (ImageView) rootView.findViewById(R.id.img_headphoto);
		collectButton = (Button) rootView.findViewById(R.id.collect_btn);
		userNameView = (TextView) rootView.findViewById(R.id.user_name);
		levelNameView = (TextView) rootView.findViewById(R.id.level_name);
		listenCountView = (TextView) rootView.findViewById(R.id.listen_count);
		flowerCountView = (TextView) rootView.findViewById(R.id.flower_count);
		voiceFlagView = (TextView) rootView.findViewById(R.id.voice_flag);

		// The editor view shares PlayingMenuClickListener with the items of the "more" popup.
		rootView.findViewById(R.id.voice_editor).setOnClickListener(
				clickListener);
	}

	public static void bindVoice(PlayingFragment fragment, Voice voice) {
		fragment.bindVoiceTo(voice);
	}

	/**
	 * A voice without a user is ignored and the previous display stays. Tag 2 on the collect or
	 * like button marks the "already stored" state, and 3 marks the opposite; onClick reads these
	 * tags to choose between the cancel and add tasks.
	 */
	private void bindVoiceTo(final Voice voice) {
		if (null == voice.getUser()) {
			return;
		}
		if (voice.isStore()) {
			collectButton.setBackgroundResource(R.drawable.like_pressed);
			collectButton.setTag(2);
		} else {
			collectButton.setBackgroundResource(R.drawable.like);
			collectButton.setTag(3);
		}

		if (voice.isSendFlower()) {
			flowerButton.setBackgroundResource(R.drawable.flower_pressed);
		} else {
			flowerButton.setBackgroundResource(R.drawable.flower);
		}

		if (voice.getUser().isStore()) {
			likeButton.setBackgroundResource(R.drawable.btn_voice_unfriend);
			likeButton.setTag(2);
		} else {
			likeButton.setBackgroundResource(R.drawable.btn_voice_friend);
			likeButton.setTag(3);
		}

		// For the same id as the last full bind, only the listen and flower counts are refreshed.
		// this.voice is not reassigned on this path, so later clicks keep using the earlier object
		// with that id.
		if (flagVoice != null && flagVoice.getId().equals(voice.getId())) {
			LogUtil.i("PlayingFragment", "flagVoice.getId().equals(voice.getId())");
			String listenCount = voice.getListenCount();
			// parseInt normalises the text, so "007" is shown as 7; text that is not numeric
			// throws a NumberFormatException here.
			int count = Integer.parseInt(listenCount);
			listenCountView.setText(count + "");
			flowerCountView.setText(voice.getFlowerCount() + "");
			return;
		}
		ArrayList<Photo> photos = voice.getPhotos();
		Date recordTime = voice.getRecordTime();
		String format = DateFormatUtils.format(recordTime, "yyyy-MM-dd");
		recordDateView.setText(format);
		userNameView.setText(voice.getUser().getUserName());
		levelNameView.setText(voice.getUser().getLevelName());
		String listenCount = voice.getListenCount();
		int count = Integer.parseInt(listenCount);
		listenCountView.setText(count + "");
		flowerCountView.setText(voice.getFlowerCount() + "");
		voiceFlagView.setText(voice.getVoiceFlag());

		// The displayed head image is the small photo on the webBaseUrl setting.
		String url = voice.getUserHeadPhotoSWithDomain();
		if (voice.isStore()) {
			collectButton.setBackgroundResource(R.drawable.like_pressed);
			collectButton.setTag(2);
		} else {
			collectButton.setBackgroundResource(R.drawable.like);
			collectButton.setTag(3);
		}

		if (voice.isSendFlower()) {
			flowerButton.setBackgroundResource(R.drawable.flower_pressed);
		} else {
			flowerButton.setBackgroundResource(R.drawable.flower);
		}

		if (voice.getUser().isStore()) {
			likeButton.setBackgroundResource(R.drawable.btn_voice_unfriend);
			likeButton.setTag(2);
		} else {
			likeButton.setBackgroundResource(R.drawable.btn_voice_friend);
			likeButton.setTag(3);
		}
		// Loads the image asynchronously; an empty url shows the demo drawable because of the
		// options built in onCreate.
		imageLoader.displayImage(url, headImage, displayOptions);
		// These four values are cached for the share listeners, which read them through the static
		// getters.
		this.headPhotoUrl = voice.getUserHeadPhotoSWithDomain();
		this.voiceUrl = voice.getVoiceAddressWithDomain();
		this.singerName = voice.getSingerName();
		this.songName = voice.getSongName();
		// Switching to a different voice cancels the old timer and drops its adapter, so the new
		// photo list gets a fresh rotation.
		if (flagVoice != null) {
			if (flagVoice.getId().equals(voice.getId())) {
				return;
			} else {
				if (photoTimer != null) {
					photoTimer.cancel();
					photoTimer = null;
					photoAdapter = null;
				}
			}
		}
		// A task is created on every call but scheduled only when there are photos and no adapter
		// exists. The first run comes after 50 ms, then one every 6000 ms on the Timer's own
		// thread. An empty photo list starts no timer.
		HandlerTimerTask timerTask = new HandlerTimerTask(this);
		if (photos.size() > 0 && photoAdapter == null) {
			photoAdapter = new PlayingPhotoRotateHandler(this, photos);
			photoTimer = new Timer();
			photoTimer.schedule(timerTask, 50, 6000);
		}
		// Saved last, so the same-id test on the next call compares against this voice.
		this.voice = voice;
		flagVoice = voice;
	}

	/**
	 * Every button and the head image route to onClick; the seek bar has its own listener.
	 */
	public void bindListeners() {
		progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		flowerButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
	}

	public static int randomIndexOf(PlayingFragment fragment) {
		return fragment.pickRandomIndex();
	}

	// 随机选取一个与当前不同的转场效果
	private int pickRandomIndex() {
		Random random = new Random();
		int index;
		do {
			index = random.nextInt(effectIds.length);
		} while (index == effectIndex);
		return index;
	}

	public static MusicPlayer getMusicPlayer(PlayingFragment fragment) {
		return fragment.musicPlayer;
	}

	public static void setMusicPlayer(PlayingFragment fragment, MusicPlayer musicPlayer) {
		fragment.musicPlayer = musicPlayer;
	}

	public static Voice getCurrentVoice(PlayingFragment fragment) {
		return fragment.currentVoice;
	}

	public static void setCurrentVoice(PlayingFragment fragment, Voice currentVoice) {
		fragment.currentVoice = currentVoice;
	}

	public static Bitmap cropFragmentBitmap(PlayingFragment fragment, Bitmap sourceBitmap) {
		return fragment.cropBitmap(sourceBitmap);
	}

	// 裁掉图片底部200像素
	private Bitmap cropBitmap(Bitmap sourceBitmap) {
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		Bitmap dest = Bitmap.createBitmap(width, height - 200,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		Paint paint = new Paint();
		canvas.clipRect(0, 0, width, height - 200);
		canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return dest;
	}

	@Override
	public void onClick(View v) {
		// Status 2 is treated as playing, so a tap stops the music. Any other status starts it.
		// isPaused follows the choice.
		switch (v.getId()) {
		case R.id.play_btn:
			if (musicPlayer != null) {
				if (musicPlayer.getPlayStatus() == 2) {
					stopMusic();
					isPaused = true;
				} else {
					playMusic();
					isPaused = false;
				}
			}
			break;
		case R.id.flower_btn:
			if (!session.isLoggedIn()) {
				ToastUtils.showShot(context, getResources().getString(R.string.string_00f5));
				return;
			}
			// isFastDoubleClick drops rapid repeat taps so a single press does not start several
			// tasks. Argument "1" is used for the flower and "3" for collecting.
			if (!CommonUtils.isFastDoubleClick()) {
				VoiceOperateTask operateTask = new VoiceOperateTask(this);
				operateTask.execute("1");
			}
			break;
		case R.id.like_btn:
			if (!session.isLoggedIn()) {
				ToastUtils.showShot(context, getResources().getString(R.string.string_00f5));
				return;
			}
			if (!CommonUtils.isFastDoubleClick()) {
				// The tag was set by bindVoiceTo: 2 when voice.getUser().isStore() is true, which
				// leads to the reduce task here.
				final int tag = (Integer) likeButton.getTag();
				if (2 == tag) {
					new PlayingReduceFriendTask(this).execute();
				} else {
					new PlayingAddFriendTask(this).execute();
				}
			}
			break;
		case R.id.collect_btn:
			if (!session.isLoggedIn()) {
				ToastUtils.showShot(context, getResources().getString(R.string.string_00f5));
				return;
			}
			if (!CommonUtils.isFastDoubleClick()) {
				// The tag is 2 when voice.isStore() was true at bind time, so the tap cancels the
				// store; otherwise it stores.
				final int collectTag = (Integer) collectButton.getTag();
				if (2 == collectTag) {
					new CancelVoiceStoreTask(this).execute();
				} else {
					VoiceOperateTask operateTask = new VoiceOperateTask(this);
					operateTask.execute("3");
				}
			}
			break;
		case R.id.comment_btn:
			Intent intent = new Intent(context, CommentActivity.class);
			intent.setAction(CommentActivity.ACTION_VOICE);
			// NEW_TASK is set on the intent, and the current voice travels as the "Voice" extra.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Voice", voice);
			startActivity(intent);
			break;
		case R.id.share_btn:
			if (!session.isLoggedIn()) {
				ToastUtils.showShot(context, getResources().getString(R.string.string_00f5));
				return;
			}
			// On the first tap the window is created and then shown. On later taps the existing
			// window is dismissed and shown again, anchored under the button.
			toggleSharePopup();
			shareWindow.showAsDropDown(v);
			break;
		case R.id.img_headphoto:
			// Opens the owner's home page only after some voice has been bound.
			if (voice != null) {
				UIHelper.toUserHomePage(context, voice);
			}
			break;
		default:
			break;
		}
	}

	public void playMusic() {
		// If voice is null, the exception from reading its address lands in the catch and shows a
		// toast instead of crashing.
		try {
			playButton.setBackgroundResource(R.drawable.suspend_selector);
			// Registers again only if onHiddenChanged took the receiver off.
			if (receiverUnregistered) {
				context.registerReceiver(playerReceiver, playerFilter);
			}
			receiverUnregistered = false;
			Intent intent = new Intent();
			// The service is reached by its action string within this package. Play requests carry
			// PLAY_ACTION 1 plus the url and voice, while stopMusic sends MSG 2 instead.
			intent.putExtra("url", voice.getVoiceAddressWithDomain());
			intent.putExtra("PLAY_ACTION", 1);
			intent.putExtra("voice", voice);
			intent.setAction("android.intent.action.MusicService");
			intent.setPackage("cn.com.torvania.network");
			// The service start is handed to StartServiceTask along with the prepared intent.
			new StartServiceTask(this).execute(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShot(context, "异常了");
		}
	}

	/**
	 * Unlike playMusic, this starts the service directly and leaves the receiver registration as
	 * it is.
	 */
	public void stopMusic() {
		playButton.setBackgroundResource(R.drawable.play_selector);
		Intent intent = new Intent();
		intent.putExtra("MSG", 2);
		intent.setAction("android.intent.action.MusicService");
		intent.setPackage("cn.com.torvania.network");
		context.startService(intent);
	}

	/**
	 * 分享面板开关
	 */
	private void toggleSharePopup() {
		// An existing window is only dismissed here; the caller shows it again afterwards.
		if (shareWindow != null) {
			shareWindow.dismiss();
		} else {
			createSharePopup(); // 创建分享面板
		}
	}

	/**
	 * 创建分享面板
	 */
	private void createSharePopup() {
		// The window spans the full screen width and a quarter of its height, so a 1080x1920
		// display gives a 1080x480 popup. It is focusable, and showing it is left to the caller.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View shareView = inflater.inflate(R.layout.share_popwindow, null, false);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int w = displayMetrics.widthPixels;
		int h = displayMetrics.heightPixels / 4;
		shareWindow = new PopupWindow(shareView, w, h, true);
		shareView.setOnTouchListener(new PlayingPopupDismissTouchListener(this));
		Button shareContext = (Button) shareView
				.findViewById(R.id.popup_share_txt);
		Button sendOne = (Button) shareView.findViewById(R.id.send_one_txt);
		Button tencent = (Button) shareView.findViewById(R.id.tencent_txt);
		Button sinaweibo = (Button) shareView
				.findViewById(R.id.sinaweibo_txt);
		ImageButton backBtn = (ImageButton) shareView
				.findViewById(R.id.popup_share_btn);
		backBtn.setOnClickListener(new PlayingShareToFriendClickListener(this));
		shareContext.setOnClickListener(new ShareContentClickListener(this));
		sendOne.setOnClickListener(new SendContentOneListener(this));
		tencent.setOnClickListener(new TencentShareClickListener(this));
		sinaweibo.setOnClickListener(new PlayingWeiboShareClickListener(this));
	}

	public void auth(long accessToken, String accessSecret) {
		// 注册授权登录回调
		AuthHelper.register(context, accessToken, accessSecret,
				new PlayingTencentAuthListener(this, context));
		AuthHelper.auth(context, "");
	}

	public void sendContent(int scene) {
		// Builds a music message from the bound voice: the stream address as musicDataUrl, the
		// http page as musicUrl, the song name as title and the nick name as description.
		wxMessage = new WXMediaMessage();
		wxMusic = new WXMusicObject();
		wxRequest = new SendMessageToWX.Req();
		LogUtil.i("PlayingFragment", "currentVoice.getHttpAddress():"
				+ voice.getHttpAddress());
		wxMusic.musicDataUrl = voice.getVoiceAddressWithDomain();
		wxMusic.musicUrl = voice.getHttpAddress();
		wxMessage.mediaObject = wxMusic;
		wxMessage.title = voice.getSongName();
		wxMessage.description = voice.getNickName();
		// The thumbnail comes from whatever the head image currently shows, so that drawable must
		// be a BitmapDrawable or the cast fails.
		BitmapDrawable bd = (BitmapDrawable) headImage.getDrawable();
		Bitmap bitmap = bd.getBitmap();
		wxMessage.thumbData = WeiXinUtils.bmpToByteArray(bitmap, false);
		SendMessageToWX.Req req2 = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id for the request.
		req2.transaction = String.valueOf(System.currentTimeMillis());
		req2.message = wxMessage;
		if (scene == 0)
			req2.scene = WXSceneSession;
		else
			req2.scene = WXSceneTimeline;
		wxApi.sendReq(req2);
	}

	public static void refreshFlowerCountOf(PlayingFragment fragment) {
		fragment.updateFlowerCount();
	}

	/**
	 * Reads the count from the voice, so callers must update voice before calling this.
	 */
	private void updateFlowerCount() {
		if (voice != null) {
			flowerCountView.setText(String.valueOf(voice.getFlowerCount()));
		}
	}

	public static void showMorePopWindowOf(PlayingFragment fragment) {
		fragment.showMorePopWindow();
	}

	@SuppressLint("InlinedApi")
	private void showMorePopWindow() {
		LogUtil.i("PlayingFragment", "showTitlebarMorePopWindow");
		// A new layout is inflated on every call, but the window and its item listeners are set up
		// only when moreWindow is still null.
		moreLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.voicedetail_accusation, null);
		if (moreWindow == null) {
			moreWindow = new PopupWindow(moreLayout,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			moreWindow.setBackgroundDrawable(new ColorDrawable());
			moreWindow.setOutsideTouchable(false);
			moreWindow.setAnimationStyle(R.style.style_0023);
			moreWindow.setFocusable(true);
			moreWindow.setContentView(moreLayout);
			moreLayout.findViewById(R.id.edit_layout)
					.setOnClickListener(clickListener);
			moreLayout.findViewById(R.id.delete_layout)
					.setOnClickListener(clickListener);
			moreLayout.findViewById(R.id.report_layout)
					.setOnClickListener(clickListener);
			moreLayout.findViewById(R.id.cancel_layout)
					.setOnClickListener(clickListener);
			// A fully transparent color is used as the background.
			ColorDrawable background = new ColorDrawable(0x0000000);
			moreWindow.setBackgroundDrawable(background);
		}
		// Shown at the bottom center of the fragment's root view.
		moreWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Created when the field is initialised, so it exists before onCreateView. The editor view and
	 * all four items of the "more" popup use this one listener.
	 */
	View.OnClickListener clickListener = new PlayingMenuClickListener(this);

	public void getMaintainDailog(Context context) {
		MaintainDailog dialog = MaintainDailog.instance(context);
		final View maintainView = LayoutInflater.from(context).inflate(
				R.layout.mydialog_edit, null);
		// The ok and no buttons share one FeedbackClickListener, which receives the inflated view
		// and the dialog.
		dialog.setContentView(maintainView);
		dialog.show();
		FeedbackClickListener maintainClickListener = new FeedbackClickListener(
				this, maintainView, dialog);
		maintainView.findViewById(R.id.maintain_ok).setOnClickListener(
				maintainClickListener);
		maintainView.findViewById(R.id.maintain_no).setOnClickListener(
				maintainClickListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored entirely, including the call to super. On RESULT_OK the
		// returned "Voice" replaces the bound voice, and its details are reloaded by id through
		// VoiceDetailTask.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			Activity activity = this.getActivity();
			if (activity.RESULT_OK == resultCode) {
				voice = (Voice) data.getSerializableExtra("Voice");
				if (voice != null) {
					new VoiceDetailTask(this).execute(voice.getId());
				}
			}
		}
	}

	/**
	 * Incoming requests are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		Toast.makeText(context, result, Toast.LENGTH_LONG).show();
	}

}
