/*
 * Shows the user's photos in a grid and handles picking, saving and uploading a picture. onCreate
 * builds GirdPhotoAdapter over the photos list, attaches a PhotoSelectListener for item taps and
 * starts UserPhotoListTask. Helper classes reach the adapter and the list through the static
 * accessors. onClick maps row ids either to a crop picker or to adapter actions. A returned bitmap
 * is written to a cache JPEG by saveMyBitmap and then passed to PhotoUploadTask.
 */
package cn.com.torvania.network.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.GirdPhotoAdapter;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.PhotoSelectListener;
import unnamed.PhotoUploadTask;
import unnamed.SheraSongAddImgCloseListener;
import unnamed.UserPhotoListTask;

/**
 * 从相册或相机选择图片文件
 */
public class SheraSong_AddImgActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleText; // 标题

	private ImageButton backButton;

	private GridView photoGrid;

	private GirdPhotoAdapter photoAdapter;

	/**
	 * This same list object is given to the adapter, so the list that getPhotos returns is what
	 * the grid draws from.
	 */
	private ArrayList<Photo> photos = new ArrayList<Photo>();

	public static GirdPhotoAdapter getPhotoAdapter(
			SheraSong_AddImgActivity sheraSong_AddImgActivity) {
		return sheraSong_AddImgActivity.photoAdapter;
	}

	public static ArrayList getPhotos(
			SheraSong_AddImgActivity sheraSong_AddImgActivity) {
		return sheraSong_AddImgActivity.photos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_addimg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);

		initViews();
		initListeners();

		titleText.setText(getResources().getString(R.string.add_song_image));
		// Looked up here, after initViews has run, rather than inside initViews.
		backButton = (ImageButton) findViewById(R.id.imgReturn);
		backButton
				.setOnClickListener(new SheraSongAddImgCloseListener(SheraSong_AddImgActivity.this));

		// A color of 0 is fully transparent, so taps show no selector highlight.
		photoGrid.setSelector(new ColorDrawable(0));
		photoAdapter = new GirdPhotoAdapter(this, photos);
		photoGrid.setAdapter(photoAdapter);
		
		photoGrid.setOnItemClickListener(new PhotoSelectListener(SheraSong_AddImgActivity.this));

		// 开始去加载图片数据
		new UserPhotoListTask(this).execute();
	}

	protected void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.view_share_weibo);
	}

	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.view_share_weibo);
	}

	void initViews() {
		titleText = (TextView) findViewById(R.id.txtTitle);
		photoGrid = (GridView) findViewById(R.id.gv_photo);
	}

	void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_setheadpic:
			// Asks a picker for an image cropped to a 1:1 aspect at 80 by 80 pixels, under request
			// code 0. The bitmap comes back in the result extras under "data".
			Intent clip_intent = new Intent(Intent.ACTION_GET_CONTENT);
			clip_intent.addCategory(Intent.CATEGORY_OPENABLE);
			clip_intent.setType("image/*");
			clip_intent.putExtra("crop", "true");
			clip_intent.putExtra("aspectX", 1);
			clip_intent.putExtra("aspectY", 1);
			clip_intent.putExtra("outputX", 80);
			clip_intent.putExtra("outputY", 80);
			clip_intent.putExtra("return-data", true);

			startActivityForResult(clip_intent, 0);

			break;
		case R.id.rl_savetophone:
			// The three remaining rows each call an adapter method that takes no arguments.
			photoAdapter.savePhotoToPhone();
			break;
		case R.id.rl_delthispic:
			this.photoAdapter.delPhoto();
			break;
		case R.id.rl_setheadpics:
			this.photoAdapter.setUserHead();
			break;
		default:
			break;
		}
	}

	/**
	 * Any request code with data is handled, and a Bitmap is expected under "data". If saving
	 * fails, a toast is shown and nothing is uploaded.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			
			LogUtil.i("onActivityResult", resultCode + "");

			Bundle extras = data.getExtras();
			// If the extras or the bitmap are missing, the result goes straight to super and
			// nothing is saved.
			Bitmap loadFile = extras == null ? null : (Bitmap) extras.get("data");
			if (loadFile == null) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

			File file = null;

			try {
				file = saveMyBitmap(loadFile);
			} catch (IOException e) {
				e.printStackTrace();
				api.showToast(R.string.save_photo_failed);
			}
			if (file != null) new PhotoUploadTask(SheraSong_AddImgActivity.this).execute(file);

			// super still runs here, whether the save succeeded or failed.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * @Title: saveMyBitmap
	 * @Description: 保存bitmap成文件
	 * @param mBitmap
	 * @return 保存后的文件
	 * @throws IOException
	 */
	public File saveMyBitmap(Bitmap mBitmap) throws IOException {

		// The folder under external storage is created on first use.
		String baseFolder = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/maiba/cache/pic/";
		File direct = new File(baseFolder);
		if (!direct.exists()) {
			direct.mkdirs();
		}
		    
		// The file name is fixed, so each save overwrites the previous upload.jpg.
		File f = new File(direct, "upload.jpg");

		FileOutputStream fOut = new FileOutputStream(f);
		try {
			// Writes JPEG at quality 85. The finally block closes the stream even if compress or
			// flush throws, and the IOException still reaches the caller.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
			fOut.flush();
		} finally {
			fOut.close();
		}

		return f;
	}

}
