/*
 * Lets the user send a Tencent Weibo repost about a shared voice entry, with a message they can
 * edit. onCreate reads the stored access token. Without one it shows a relogin toast and finishes;
 * otherwise it reads the media extras, builds a WeiboAPI for that account, fills the views and
 * loads the picture. The send button calls reAddWeibo, which passes the current text and media
 * fields to the SDK, and the ReAddCallback receives the result. The back button finishes through
 * UIHelper, and page start and end are reported in onResume and onPause.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import unnamed.ReAddCallback;

public class readActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private Button sendButton;
	private EditText contentEdit;
	private ImageView picView;
	private Voice voice;
	private Context context;
	private String accessToken;
	private String picUrl;
	private String videoUrl;
	private String contentStr;
	private WeiboAPI weiboApi;
	private String musicUrl = "";
	private String musicTitle = "";
	private String musicAuthor = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	 /**
	  * Built once, with this activity, when the activity is constructed; every send click reuses
	  * it to receive the SDK's response.
	  */
	 private HttpCallback callback = new ReAddCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before content is added, so this call
		// must come before setContentView; the custom title layout can only be installed
		// afterwards with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.readfriend);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.book_name);
		
		context = this;
		// initViews dereferences voice to build the prefilled message, so the "currentVoice" extra
		// has to be present before the token branch below reaches initViews.
		voice = (Voice) getIntent().getSerializableExtra("currentVoice");
		accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
		// On a null or empty token the activity finishes here without running initViews or
		// bindListeners, so no view field is assigned on this path.
		if (accessToken == null || "".equals(accessToken)) {
			Toast.makeText(this, getResources().getString(R.string.tencent_relogin), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Bundle bundle = getIntent().getExtras();
			// The music fields start as "" but getString overwrites them with null when a key is
			// absent; only when there are no extras at all do they keep "". videoUrl and musicUrl
			// are both read from the "music_url" key.
			if (bundle != null) {
				videoUrl = bundle.getString("music_url");
				picUrl = bundle.getString("pic_url");
				musicUrl = bundle.getString("music_url");
				musicTitle = bundle.getString("music_title");
				musicAuthor = bundle.getString("music_author");
				
			}
			AccountModel account = new AccountModel(accessToken);
			weiboApi = new WeiboAPI(account);
			initViews();
			bindListeners();
			// Runs after initViews so that picView is already assigned when the loader targets it.
			imageLoader.displayImage(picUrl, picView, displayOptions);
		}
	}
	
	protected void reAddWeibo() {
		// The text is read at click time, so the user's edits to the prefilled message are what
		// gets sent, trimmed of leading and trailing whitespace.
		contentStr = contentEdit.getText().toString().trim();
		LogUtil.i("reAddWeibo", "contentStr:" + contentStr);
		LogUtil.i("reAddWeibo", "picPath:" + picUrl);
		LogUtil.i("reAddWeibo", "videoPath:" + videoUrl);
		LogUtil.i("reAddWeibo", "musicPath:" + musicUrl);
		LogUtil.i("reAddWeibo", "musicTitle" + musicTitle);
		LogUtil.i("reAddWeibo", "musicAuthor" + musicAuthor);
		
		// The request completes asynchronously; its outcome arrives at callback, not as a return
		// value here.
		weiboApi.reAddWeibo(getApplicationContext(), contentStr, picUrl,
				videoUrl, musicUrl, musicTitle, musicAuthor, callback,
				null, 4);
	}
	
	@Override
    protected void onResume(){
		super.onResume();
		// Paired with onPageEnd in onPause under the same string id, so that the statistics can
		// match each page start with its end.
		baidutongji.onPageStart(this,R.string.string_00fd);
	}
	
	@Override
    public void onPause(){
		super.onPause();
		baidutongji.onPageEnd(this,R.string.string_00fd);
	}
	
	void initViews() {
		contentEdit = (EditText) findViewById(R.id.tv_renCont);
		picView = (ImageView) findViewById(R.id.iv_renPhoto);
		sendButton = (Button) findViewById(R.id.bt_replay);
		backButton = (ImageButton)findViewById(R.id.bt_replay_home);
		StringBuilder contentBuilder = new StringBuilder();
		// Prefilled text is three resource fragments interleaved with the voice's nickname and
		// then its song name.
		contentBuilder.append(context.getResources().getString(R.string.page_reply_message_content_one)).append(voice.getNickName())
				.append(context.getResources().getString(R.string.page_reply_message_content_two)).append(voice.getSongName())
				.append(context.getResources().getString(R.string.page_reply_message_content_three));
		contentEdit.setText(contentBuilder.toString());
	}

	void bindListeners() {
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_replay_home:
			UIHelper.finish(this);
			break;
		case R.id.bt_replay:
			reAddWeibo();
			break;
		default:
			break;
		}
	}
}
