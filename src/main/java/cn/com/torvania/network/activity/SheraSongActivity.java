/*
 * Lets the user write a message about a sung song, attach photos and submit the share. onCreate
 * sets up the title bar, then runs initViews, initData and initListeners in that order, because
 * each needs what the one before it set. The add-image button opens SheraSong_AddImgActivity with
 * request 101. A reply with result 102 carries a Photo, which is shown as a thumbnail and kept in
 * selectedPhotos. Submit joins the photo ids, hands the text, the ids and "1" to SheraMyVoiceTask,
 * and then closes the page.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.Voice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import unnamed.SheraMyVoiceTask;

/**
 * 我唱歌分享界面
 */
public class SheraSongActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private TextView songNameText; // 当前歌曲名称
	private TextView songLabelText; // 提示语句
	private EditText contentEdit; // 输入的内容
	private ImageView addImageButton; // 添加图片的按钮
	private Button submitButton; // 提交的按钮
	private LinearLayout imageContainer; // 所添加的图片的容器
	private Voice voice;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private SunshineApp app;
	/**
	 * Kept in the order the thumbnails are added. onClick reads its size to cap additions and
	 * joins its ids on submit.
	 */
	ArrayList<Photo> selectedPhotos = new ArrayList<Photo>(); // 存放所有选中的图片

	/**
	 * These static accessors give helper classes access to the private context and voice.
	 */
	public static Context getContext(SheraSongActivity activity) {
		return activity.context;
	}

	public static Voice getVoice(SheraSongActivity activity) {
		return activity.voice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = SheraSongActivity.this;
		app = (SunshineApp) context.getApplicationContext();
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_shera_song);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_mysonglist);

		// 标题栏文字，并隐藏标题栏中的按钮
		((TextView) findViewById(R.id.navi_textView_display)).setText(getResources().getString(
				R.string.shera_song));
		// The edit button of this title layout is hidden on this page.
		findViewById(R.id.navi_button_edit).setVisibility(View.GONE);

		initViews();
		initData();
		initListeners();
	}

	protected void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.view_share_weibo);
	}

	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.view_share_weibo);
	}

	private void initData() {

		// Requires extras holding a serializable "voice"; without them, this line throws before
		// any text is set.
		voice = (Voice) getIntent().getExtras().getSerializable("voice");
		songNameText.setText(voice.getSongName());
		songLabelText.setText(getResources().getString(R.string.just_you_sing_your) + voice.getSongName()
				+ getResources().getString(R.string.what_you_want_say));

		// Photos show the uploadimg drawable while loading, for an empty address and on failure.
		// They are scaled exactly, decoded as RGB_565, and cached both in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.uploadimg)
				.showImageForEmptyUri(R.drawable.uploadimg).imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.uploadimg).displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data are ignored entirely.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			LogUtil.i("SheraSongActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
			// Only the pair 101 and 102 adds a photo; any other codes are just logged.
			if (requestCode == 101 && resultCode == 102) {
				Photo p = (Photo) data.getSerializableExtra("getphoto");

				ImageView imgview = new ImageView(context);

				// The thumbnail is first set from a direct file decode. ImageLoader then displays
				// the same address using the options from initData.
				Bitmap bitmap = BitmapFactory.decodeFile(p.getPhotoSWithDomain());
				// 动态添加图片
				imgview.setImageBitmap(bitmap);
				// Each thumbnail is 120 by 120 pixels, with a 20 pixel right margin.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 120);
				layoutParams.setMargins(0, 0, 20, 0);

				imageLoader.displayImage(p.getPhotoSWithDomain(), imgview, options);
				// Index childCount - 1 puts the new view just before the current last child, so
				// that child stays at the end. For example, with two children the thumbnail goes
				// to index 1.
				imageContainer.addView(imgview, imageContainer.getChildCount() - 1, layoutParams);
				
				selectedPhotos.add(p);
			}
		}

	}

	void initViews() {
		songNameText = (TextView) findViewById(R.id.txt_songname);
		songLabelText = (TextView) findViewById(R.id.txt_hint);
		contentEdit = (EditText) findViewById(R.id.et_content);
		addImageButton = (ImageView) findViewById(R.id.iv_add_image);
		submitButton = (Button) findViewById(R.id.btn_submit);
		imageContainer = (LinearLayout) findViewById(R.id.select_container);
	}

	void initListeners() {
		addImageButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.navi_button_goback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_image:
			// The check blocks only once more than four photos are held. With four photos the
			// picker still opens and a fifth can be added, but a sixth is refused with a toast.
			if (selectedPhotos == null || selectedPhotos.size() > 4)
			{
				ToastUtils.showShot(context, getResources().getString(R.string.max_add_image));
				return;
			}
			else
			{
				Intent intent = new Intent(SheraSongActivity.this, SheraSong_AddImgActivity.class);
				startActivityForResult(intent, 101);
				overridePendingTransition(R.anim.dialog_enter, R.anim.inktv_mysonglist_anim_show_out);
				break;
			}
		case R.id.btn_submit:
			String shareTxt = contentEdit.getText().toString();
			String photos =null;
			LogUtil.i("SheraSongActivity", "txt"+shareTxt);
			LogUtil.i("SheraSongActivity", "phones:"+ selectedPhotos.size());
			
			StringBuilder stringBuilder = new StringBuilder();
			
			// Each id is followed by a comma, and the last comma is then cut off. So ids 7 and 9
			// give "7,9", and no photos give an empty string.
			for ( int i =  0 ;   i < selectedPhotos.size();   i ++)
				stringBuilder.append( selectedPhotos.get(i).getId() + ","); 

			photos = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
			
				// The page finishes right after starting the task, which has been given this
				// activity.
				new SheraMyVoiceTask(SheraSongActivity.this).execute(shareTxt,photos,"1");
				finish();
			break;
		case R.id.navi_button_goback:
			finish();
			break;
		}
	}

}
