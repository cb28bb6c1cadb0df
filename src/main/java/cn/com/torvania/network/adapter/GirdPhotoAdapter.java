/*
 * Shows a grid of photo thumbnails with one selection at a time and runs actions on the photo that
 * is selected. setPhotoSelect sets selectedPosition, which is -1 when nothing is picked, and flips
 * each Photo's selected flag; getView turns that flag into a visible overlay. savePhotoToPhone,
 * setUserHead and delPhoto each act on the photo at selectedPosition, or show a select-first toast
 * when it is -1. They hand the work to a SavePhotoListener, a SetHeadPhotoTask or a
 * PhotoDialogClickListener, each built around this adapter. Static accessors let code holding the
 * adapter read and change its private state.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.Photo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.PhotoDialogClickListener;
import unnamed.PhotoViewHolder;
import unnamed.SavePhotoListener;
import unnamed.SetHeadPhotoTask;

public class GirdPhotoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private ArrayList<Photo> photos;
	private Api api;
	private SessionManager sessionManager;
	/** the image loader holds the view of a load only weakly: this one lives until the save is done */
	private ImageView saveView;
	public GirdPhotoAdapter(Context context,ArrayList<Photo> photos) {
		this.context=context;
		this.photos=photos;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses EXACTLY scaling so thumbnails are decoded to fit their grid cell. Decoding is
		// RGB_565, with memory and disk caching.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.error)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.error)// 设置图片Uri为空或是错误的时候显示的图片
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnFail(R.drawable.error) // 设置图片加载或解码过程中发生错误显示的图片
		.displayer(new SimpleBitmapDisplayer())
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.build();// 构建完成
		api=new Api(this.context);
		sessionManager=new SessionManager(context);
	}
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * -1 means no selection. Any other value indexes photos and is set by setPhotoSelect or
	 * setSelectedPosition.
	 */
	private int selectedPosition=-1;
	
	
	public static Context getContext(GirdPhotoAdapter girdPhotoAdapter) {
		return girdPhotoAdapter.context;
	}
	/**
	 * Returns the adapter's own list, not a copy, as a raw ArrayList.
	 */
	public static ArrayList getPhotos(GirdPhotoAdapter girdPhotoAdapter) {
		return girdPhotoAdapter.photos;
	}
	public static Api getApi(GirdPhotoAdapter girdPhotoAdapter) {
		return girdPhotoAdapter.api;
	}
	public static SessionManager getSessionManager(GirdPhotoAdapter girdPhotoAdapter) {
		return girdPhotoAdapter.sessionManager;
	}
	public static int getSelectedPosition(GirdPhotoAdapter girdPhotoAdapter) {
		return girdPhotoAdapter.selectedPosition;
	}
	public static void setSelectedPosition(GirdPhotoAdapter girdPhotoAdapter,int selectedPosition) {
		girdPhotoAdapter.selectedPosition=selectedPosition;
	}

	/**
	 * Example: with photo 2 selected, selecting 5 sets photo 5's flag, clears photo 2's flag,
	 * redraws, and records 5. Selecting an already selected photo returns at once with nothing
	 * redrawn.
	 */
	public void setPhotoSelect(int position){
		
		if(photos.get(position).isSelected()){
			return;
		}else{
			photos.get(position).setSelected(true);
			// The bound check skips clearing when the old index no longer fits a list that has
			// shrunk.
			if(selectedPosition!=-1&&selectedPosition<getCount())
			photos.get(selectedPosition).setSelected(false);
			this.notifyDataSetChanged();
			selectedPosition=position;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 PhotoViewHolder holder;
		 if(convertView==null){
			holder=new PhotoViewHolder(this);
			convertView=inflater.inflate(R.layout.item_photo_bar, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.photo_view);
			holder.overlay=(ImageView) convertView.findViewById(R.id.framImage);
			convertView.setTag(holder);
		}else{
		   holder = (PhotoViewHolder) convertView.getTag();
	     }
		 Photo photo=(Photo) getItem(position);
		 // Grid cells load the S size. The save action fetches the L size instead.
		 imageLoader.displayImage(photo.getPhotoSWithDomain(), holder.image, options);
		if (photo.isSelected()) {
			holder.overlay.setVisibility(View.VISIBLE);
			
		} else {
			holder.overlay.setVisibility(View.GONE);
		}
		return convertView;
	}
	

	
	
	/**
	 * Loads the selected photo's L size into an off-screen view. The SavePhotoListener gets the
	 * result together with the photo.
	 */
	public void savePhotoToPhone() {
		if(selectedPosition!=-1){
			Photo photo=photos.get(selectedPosition);
			saveView = new ImageView(context);
			imageLoader.displayImage(photo.getPhotoLWithDomain(), saveView, new SavePhotoListener(this,photo));
		}else{
			api.showToast(context.getResources().getString(R.string.select_picture_first));
		}
		
		
		
	}
	public static String getRealPathFromUri(GirdPhotoAdapter girdPhotoAdapter,
			Context context, Uri uri) {
		return girdPhotoAdapter.getRealPathFromUri(context, uri);
	}
	/**
	 * A null uri gives null. A null cursor throws IllegalArgumentException. Only a result of
	 * exactly one row yields its DATA column; zero or several rows give null.
	 * getColumnIndexOrThrow throws if that column is absent, and the cursor is closed in every
	 * case.
	 */
	private String getRealPathFromUri(Context context, Uri uri) {
		String path = null;
		if (null != uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (null == cursor) {
		throw new IllegalArgumentException("Query on "+ uri + " returns null result.");
		}
		try {
		if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
		path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		}
		} finally {
		cursor.close();
		}
		}
		return path;
		}
	 public void saveMyBitmap(String path, Bitmap bitmap) throws IOException{  
	        FileOutputStream fos = null;  
	        File file = new File(path);  
	        // The return value of createNewFile is ignored, and FileOutputStream truncates a file
	        // that already exists, so an old file at this path is overwritten.
	        file.createNewFile();  
	        try {  
	            fos = new FileOutputStream(file);  
	        } catch (FileNotFoundException e) {  
	            throw e;  
	        }  
	        // PNG is lossless, so the quality value of 100 does not change the output.
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  
	        try {  
	            // Failures while flushing or closing are only printed, so the caller is not told
	            // about them.
	            fos.flush();  
	        } catch (IOException e1) {  
	            e1.printStackTrace();  
	        }  
	        try {  
	            fos.close();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	    }  
	public void setUserHead() {
		if(selectedPosition!=-1){
		Photo photo=	photos.get(selectedPosition);
		// The task starts with the selected photo as its one argument.
		new SetHeadPhotoTask(this).execute(photo);
		}else{
			api.showToast(context.getResources().getString(R.string.select_picture_first));
		}
	}
	public void delPhoto() {
		if(selectedPosition!=-1){
			// Asks for confirmation before deleting, in a dialog whose view is inflated here and
			// given its message text.
			MaintainDailog maintainDailog=MaintainDailog.instance(context);
			View view=LayoutInflater.from(context).inflate(R.layout.cancel_follow_bar, null);
			
			((TextView)view.findViewById(R.id.text_content)).setText(context.getResources().getString(R.string.write_message_delphoto));
			maintainDailog.setContentView(view);
			maintainDailog.show();
			// A single listener serves both buttons and receives the dialog view and the dialog.
			PhotoDialogClickListener photoDialogClickListener=new PhotoDialogClickListener(this, view, maintainDailog);
			view.findViewById(R.id.btn_off).setOnClickListener(photoDialogClickListener);
			view.findViewById(R.id.btn_on).setOnClickListener(photoDialogClickListener);
		}else{
			api.showToast(context.getResources().getString(R.string.select_picture_first));
		}
	}

}
