/*
 * Shows the user's photos in a grid and lets them add one by picking and cropping an image.
 * onCreate wires the views, builds the grid adapter over the photos list and then starts a task
 * that loads the photos; the static accessors expose the adapter and the list to helper classes.
 * The set-head, save and delete buttons hand the work to the adapter. The pick button asks the
 * system for an image cropped to a 280 by 280 square and returned as bitmap data; the result is
 * written as a JPEG to a fixed path on external storage, and that file is passed to an upload
 * task.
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
import android.widget.Button;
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

import unnamed.CloseAlbumClickListener;
import unnamed.PhotoItemClickListener;
import unnamed.LoadUserPhotosTask;
import unnamed.UploadPhotoTask;

public class MySelfPhotoaAlbumActivity extends BaseActivity implements
		OnClickListener {

	private GridView photoGrid;
	private Button savePhotoButton,pickPhotoButton;
	private Button setHeadButton,deletePhotoButton;
	private GirdPhotoAdapter adapter;
	private ImageButton backButton;
	private TextView titleView;

	public static GirdPhotoAdapter getAdapter(MySelfPhotoaAlbumActivity activity) {
		return activity.adapter;
	}

	public static ArrayList getPhotos(MySelfPhotoaAlbumActivity activity) {
		return activity.photos;
	}

	/**
	 * Created when the field is declared, so the list already exists when onCreate hands it to the
	 * adapter.
	 */
	private ArrayList<Photo> photos = new ArrayList<Photo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_self_photo_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		initViews();
		bindListeners();
		titleView.setText(getResources().getString(R.string.title_activity_myself_photo_album));
		// The back button gets its own listener and is not routed through onClick.
		backButton = (ImageButton) this.findViewById(R.id.imageview_back);
		backButton.setOnClickListener(new CloseAlbumClickListener(this)); 
		
		//固定图像设置
		photoGrid.setSelector(new ColorDrawable(0));
	    // The adapter is built over the same photos field that getPhotos returns.
	    adapter = new GirdPhotoAdapter(this, photos);
		photoGrid.setAdapter(adapter);
		
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		// Started last, once the adapter and the item click listener are in place.
		new LoadUserPhotosTask(this).execute();
	}

	protected void onResume() {
		super.onResume();
		

		baidutongji.onPageStart(this, R.string.string_011b);
	}
	
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_011b);
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		photoGrid = (GridView) findViewById(R.id.photo_grid);
		savePhotoButton = (Button) findViewById(R.id.btn_save_photo);
		setHeadButton = (Button) findViewById(R.id.btn_set_head);
		deletePhotoButton = (Button)findViewById(R.id.btn_del_photo);
		pickPhotoButton = (Button)findViewById(R.id.btn_pick_photo);
	}

	void bindListeners() {
		savePhotoButton.setOnClickListener(this);
		setHeadButton.setOnClickListener(this);
		deletePhotoButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_pick_photo:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// 圖片裁剪
			intent.putExtra("crop", "true");// 设置允许裁剪，如果不需要裁剪，不设置即可
			intent.putExtra("aspectX", 1);// X方向上的比例
			intent.putExtra("aspectY", 1);// Y方向上的比例
			intent.putExtra("outputX", 280);// 裁剪区的宽
			intent.putExtra("outputY", 280);// 裁剪区的高
			intent.putExtra("return-data", true);
			// The crop settings above ask for the cropped image back as bitmap data under "data",
			// which onActivityResult reads.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.btn_set_head:
			adapter.setUserHead();
			break;
		case R.id.btn_save_photo:
			adapter.savePhotoToPhone();
			break;
		case R.id.btn_del_photo:
			adapter.delPhoto();
			break;
		default:
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{   
		 // The request code is not checked. Any OK result carrying a bitmap is treated as a
		 // cropped photo.
		 if(intent != null && resultCode == RESULT_OK){
	            LogUtil.i("MySelfPhotoaAlbumActivity",resultCode+"");  
	            Bundle bundle = intent.getExtras();  
	            // With no extras or no "data" entry, bitmap is null, nothing is saved and no
	            // upload starts.
	            Bitmap bitmap = bundle == null ? null : (Bitmap) bundle.get("data");//获取裁剪后的图片
	            File dir = null;
				try {
					if (bitmap != null) dir = saveMyBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
					// On a write failure the user sees a toast and dir stays null, so no upload
					// follows.
					api.showToast(R.string.save_photo_failed);
				}
		        // The upload task runs only when saving produced a file.
		        if (dir != null) new UploadPhotoTask(this).execute(dir);
		        super.onActivityResult(requestCode, resultCode, intent);  
		    }  
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 85 to maiba/cache/pic/upload.jpg under external
	 * storage, replacing the previous file each time, and returns a File for that path. Opening
	 * the stream can throw before the try block; once it is open, the finally block closes it even
	 * if compress throws.
	 */
	public File saveMyBitmap(Bitmap mBitmap) throws IOException {
		File f = null;
		 String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/maiba/cache/pic/";
		 String path = dirPath + "upload.jpg";
		 File destDir = new File(dirPath);

		 if(!destDir.exists())
		 {
			 destDir.mkdirs();
		 }
		   
		 File myCaptureFile = new File(destDir,"upload.jpg");
		 FileOutputStream fos = null;
		 fos = new FileOutputStream(myCaptureFile);
		 try {
			 mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			 fos.flush();
		 } finally {
			 fos.close();
		 }
		 
		 f = new File(path);
		return f;
	}


	
}
