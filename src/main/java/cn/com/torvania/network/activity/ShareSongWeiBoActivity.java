/*
 * Lets the user share a Voice recording to Weibo from an edit box prefilled with the singer and
 * song names. onCreate reads the Voice from the "currentVoice" extra and the other share details
 * from the intent. It then shows the cover picture, creates the Weibo share API and starts
 * ShareImageDownloadTask. Helper classes that receive this activity, such as that task and the
 * handler, can reach its private state only through the static accessors. Pressing send builds a
 * WeiboMultiMessage with image and video parts and sends it. The client's answer comes back
 * through onNewIntent into onResponse, which shows a toast and closes the page.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Voice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ShareImageDownloadTask;
import unnamed.ShareSongWeiBoHandler;
import unnamed.WeiboDownloadListener;

/**
 * 分享到新浪微博
 */
public class ShareSongWeiBoActivity extends BaseActivity implements
		OnClickListener, IWeiboHandler.Response {

	/**
	 * Set to this activity in onCreate before initViews runs, because initViews reads resources
	 * through it.
	 */
	private Context context;
	private EditText contentEdit;
	private Button sendButton;
	private IWeiboShareAPI weiboApi = null;
	private ImageView songImage; // 歌曲图片
	private ImageButton backButton; // 返回按钮
	private String picUrl; // 图片的地址
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Bitmap placed in the image part of the share. Only setShareBitmap assigns it, so it stays
	 * null until a helper stores one.
	 */
	private Bitmap shareBitmap;

	/**
	 * Read from the "who" extra. onClick calls equals on it, so the extra must be present when
	 * send is pressed, and only the value "1" triggers a share.
	 */
	private String who;
	private Voice voice;

	/**
	 * The activity's own methods never use this stream or imageFile; they are read and written
	 * only through the static accessors.
	 */
	private FileOutputStream outputStream;
	private File imageFile;

	/**
	 * 音乐地址
	 */
	private String musicUrl;
	/**
	 * 音乐的标题
	 */
	private String musicTitle;
	/**
	 * 音乐的艺术家
	 */
	private String musicAuthor;

	/**
	 * Like the stream and the file, this is held for helpers through setShareText and
	 * getShareText. The sent message takes its text from the edit box instead.
	 */
	private String shareText;

	private DisplayImageOptions displayOptions;

	/**
	 * Created with this activity while the object is constructed, so it exists before onCreate
	 * runs.
	 */
	Handler handler = new ShareSongWeiBoHandler(ShareSongWeiBoActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sharesongweibo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.topbar_chuangshengbg);
		// Must run before initViews, which uses both context and voice. A missing "currentVoice"
		// extra leaves voice null, and the log call below then throws.
		context = ShareSongWeiBoActivity.this;
		voice = (Voice) getIntent().getSerializableExtra("currentVoice");
		LogUtil.i("ShareSongWeiBoActivity", "currentVoice:" + voice.toString());
		
		initViews();
		initListeners();

		// 获取传递过来的参数。
		Bundle bundle = getIntent().getExtras();
		// Without extras, all five fields stay null, and picUrl is then passed to ImageLoader as
		// null.
		if (bundle != null) {

			picUrl = bundle.getString("pic_url");
			who = bundle.getString("who");
			musicUrl = bundle.getString("musicUrl");
			musicTitle = bundle.getString("music_title");
			musicAuthor = bundle.getString("music_author");
		}

		imageLoader.displayImage(picUrl, songImage, displayOptions);
		
		// 创建微博 SDK 接口实例
		weiboApi = WeiboShareSDK.createWeiboAPI(ShareSongWeiBoActivity.this,
				"YOUR_WEIBO_APP_KEY");
		// When no Weibo client is installed, a WeiboDownloadListener built on this activity is
		// registered with the API.
		if (!weiboApi.isWeiboAppInstalled()) {
			weiboApi.registerWeiboDownloadListener(new WeiboDownloadListener(
					ShareSongWeiBoActivity.this));
		}

		// The launching intent is checked for a Weibo response only when the activity is
		// re-created from saved state. A fresh launch skips this, and later responses arrive
		// through onNewIntent.
		if (savedInstanceState != null) {
			// 接收微客户端博请求的数据。当微博客户端唤起当前应用并进行分享时，该方法被调用。
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
		
		// The same task is started again on each send press when who is "1".
		new ShareImageDownloadTask(ShareSongWeiBoActivity.this).execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is handed on rather than getIntent(), because the stored launch intent
		// still holds the old extras.
		LogUtil.i("ShareSongWeiBoActivity", "onNewIntent  is go back  ");
		// 来接收微客户端博请求的数据。
		weiboApi.handleWeiboResponse(intent, this);
	}

	protected void onResume() {
		super.onResume();
		// The page start here and the page end in onPause are reported to baidutongji under
		// view_share_weibo as a pair.
		baidutongji.onPageStart(this, R.string.view_share_weibo);
	}

	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.view_share_weibo);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only the OK, cancel and fail codes show a toast. Any other code shows nothing, and in
		// every case the page is finished afterwards.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(ShareSongWeiBoActivity.this,
					getResources().getString(R.string.share_weibo_success),
					Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(ShareSongWeiBoActivity.this,
					getResources().getString(R.string.share_weibo_cancel),
					Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(ShareSongWeiBoActivity.this,
					getResources().getString(R.string.share_weibo_fail)
							+ "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}

		// 分享完毕，结束当前页面
			UIHelper.finish(ShareSongWeiBoActivity.this);
	}

	/**
	 * These static accessors take the activity explicitly, so classes outside it can get and set
	 * its private fields.
	 */
	public static Bitmap getShareBitmap(ShareSongWeiBoActivity context) {
		return context.shareBitmap;
	}

	public static void setShareBitmap(ShareSongWeiBoActivity context,
			Bitmap bitmap) {
		context.shareBitmap = bitmap;
	}

	public static File getImageFile(ShareSongWeiBoActivity context) {
		return context.imageFile;
	}

	public static void setImageFile(ShareSongWeiBoActivity context, File file) {
		context.imageFile = file;
	}

	public static FileOutputStream getOutputStream(ShareSongWeiBoActivity context) {
		return context.outputStream;
	}

	public static void setOutputStream(ShareSongWeiBoActivity context,
			FileOutputStream outputStream) {
		context.outputStream = outputStream;
	}

	public static void setShareText(ShareSongWeiBoActivity context, String text) {
		context.shareText = text;
	}

	public static String getShareText(ShareSongWeiBoActivity context) {
		return context.shareText;
	}

	public static String getPicUrl(ShareSongWeiBoActivity context) {
		return context.picUrl;
	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		contentEdit = (EditText) findViewById(R.id.content_edit);
		songImage = (ImageView) findViewById(R.id.img_addsong);
		sendButton = (Button) findViewById(R.id.bt_send);
		backButton = (ImageButton) findViewById(R.id.imbCancle);
		// Joins five parts in order: i_just_sing, the nickname, l, the song name and good_sing_me.
		// Because of this, voice must already be set when this runs.
		StringBuilder stringBuilder = new StringBuilder();		
		stringBuilder.append( context.getResources().getString(R.string.i_just_sing));
		stringBuilder.append(voice.getNickName());
		stringBuilder.append(context.getResources().getString(R.string.l));
		stringBuilder.append(voice.getSongName());
		stringBuilder.append(context.getResources().getString(R.string.good_sing_me));
		
		contentEdit.setText(stringBuilder.toString());
	}

	/**
	 * 初始化各种监听事件
	 */
	void initListeners() {
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送按钮
		case R.id.bt_send:

			// Any other value of who makes send do nothing, and the page stays open.
			if (who.equals("1")) {
				new ShareImageDownloadTask(ShareSongWeiBoActivity.this).execute();
				
				try {
					// checkEnvironment(true) can throw WeiboShareException, and the catch shows
					// its message. The finally block closes the page whether the request was sent,
					// skipped or failed.
					if (weiboApi.checkEnvironment(true)) {
						weiboApi.registerApp();
						// Only image and video are requested. Text is false, so the edit box text
						// reaches Weibo only as the video object's default text.
						shareByVersion(false, true, false, false, true, false);
					}
				}
				catch (WeiboShareException e) {
					e.printStackTrace();
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				} finally {
					// 分享完毕，结束当前页面
						UIHelper.finish(ShareSongWeiBoActivity.this);
				}

			}
			break;

		case R.id.imbCancle:
			UIHelper.finish(ShareSongWeiBoActivity.this);
			break;

		default:
			break;
		}
	}
	
	
	  /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * @see {@link #sendMultiMessage} 或者 {@link #sendMultiMessageLegacy}
     */
    private void shareByVersion(boolean hasText, boolean hasImage,
                                 boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {
    	// 检查微博客户端是否支持分享 API，不支持时弹出空提示
    	if (weiboApi.isWeiboAppSupportAPI()) {
    		// A client reporting 10351 takes the full path, while one reporting 10350 takes the
    		// legacy path.
    		int supportApi = weiboApi.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {
				sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
			} else {
				sendMultiMessageLegacy(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
			}
        } else {
            // Clients without share API support get a short toast, and no request is sent.
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 用于 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 的微博客户端。
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic   分享的内容是否有音乐
     * @param hasVideo   分享的内容是否有视频
     * @param hasVoice   分享的内容是否有声音
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage,
                                   boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {
        
        
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Only the text, image and video flags fill slots here, and the video object goes into
        // mediaObject.
        if (hasText) {
            weiboMessage.textObject = createTextObject();
        }
        
        if (hasImage) {
            weiboMessage.imageObject = createImageObject();
        }
        
        if (hasVideo) {
            weiboMessage.mediaObject = createVideoObject();
        }
        
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
        // The request carries the message built above. sendRequest hands it to the Weibo client,
        // whose reply later reaches onResponse.
        request.multiMessage = weiboMessage;
        
		// 3. 发送请求消息到微博，唤起微博分享界面
		weiboApi.sendRequest(request);
    }
    
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 用于 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} < 10351 的微博客户端。
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic   分享的内容是否有音乐
     * @param hasVideo   分享的内容是否有视频
     * @see {@link #sendMultiMessage}
     */
    private void sendMultiMessageLegacy(boolean hasText, boolean hasImage,
                                   boolean hasWebpage, boolean hasMusic, boolean hasVideo) {
        
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Builds the same three optional parts in the same way as sendMultiMessage.
        if (hasText) {
            weiboMessage.textObject = createTextObject();
        }
        
        if (hasImage) {
            weiboMessage.imageObject = createImageObject();
        }
        
        if (hasVideo) {
            weiboMessage.mediaObject = createVideoObject();
        }
        
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
		// 3. 发送请求消息到微博，唤起微博分享界面
		weiboApi.sendRequest(request);
    }
	
	
	private VideoObject createVideoObject() {
		VideoObject object = new VideoObject();
		// A fresh GUID is generated each time the object is built.
		object.identify = Utility.generateGUID();
		// Joins the user name and song name with two dashes; for example, user "amy" and song
		// "Moon" give "amy--Moon". Both voice and its user must be non-null.
		object.title = voice.getUser().getUserName() + "--" + voice.getSongName();
		object.description = musicTitle;
		
		// 设置 Bitmap 类型的图片到视频对象里
		object.setThumbImage(((BitmapDrawable) songImage.getDrawable()).getBitmap());
		object.actionUrl =  voice.getHttpAddress();
		// The normal and HD data addresses both point to the same recording address.
		object.dataUrl = voice.getVoiceAddressWithDomain();
		object.dataHdUrl = voice.getVoiceAddressWithDomain();
		object.duration = 10;
		// Carries the edited text, which is the only way that text enters the message while
		// hasText is false.
		object.defaultText = contentEdit.getText().toString();
		return object;
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject createTextObject() {
		TextObject textObject = new TextObject();
		// Reads the edit box at send time, so any edits the user made are included.
		textObject.text =  contentEdit.getText().toString();
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject createImageObject() {
		ImageObject imageObject = new ImageObject();
		// Uses whatever bitmap was last stored through setShareBitmap.
		imageObject.setImageObject(shareBitmap);
		return imageObject;
	}

}
