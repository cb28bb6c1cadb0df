/*
 * Feeds rows of songs into a list as single, double or triple cells, one layout per row type 1, 2
 * or 3, with each row holding up to that many Voice entries. getView inflates the layout for a
 * row's type once, keeps its child views in a holder stored as the view's tag, and then binds a
 * song name, a nickname, a sex icon and a cover image for each Voice in the row. Double and triple
 * covers are loaded straight into their ImageView with the shared display options. A single cover
 * goes through loadImage and a CoverLoadListener aimed at the view. Every bound cover carries its
 * Voice as a tag and sends clicks to onClick, which opens that Voice's page.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.vo.LineVoice;
import cn.com.torvania.network.vo.Voice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import unnamed.CoverLoadListener;
import unnamed.DoubleVoiceHolder;
import unnamed.SingleVoiceHolder;
import unnamed.TripleVoiceHolder;

public class FindSongAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Held by reference as passed to the constructor, not copied, so setmData grows the caller's
	 * list as well.
	 */
	private ArrayList<LineVoice> lineVoices;
	LayoutInflater inflater;
	/**
	 * Display width in pixels, read once in the constructor and used only to size single-cell
	 * rows.
	 */
	int screenWidth;
	private DisplayImageOptions displayOptions;
	private boolean loadFlag=false;
	private boolean active=false;

	public FindSongAdapter(Context context,ArrayList<LineVoice> lineVoices) {
		this.context=context;
		this.lineVoices=lineVoices;
		inflater = LayoutInflater.from(context);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth=manager.getDefaultDisplay().getWidth();
		// Used for every cover in double and triple rows. Images are not scaled, are decoded as
		// RGB_565 and are cached in memory and on disk. Single-cell rows call loadImage without
		// these options.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.error)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.error)// 设置图片Uri为空或是错误的时候显示的图片
		.imageScaleType(ImageScaleType.NONE)
		.showImageOnFail(R.drawable.error) // 设置图片加载或解码过程中发生错误显示的图片
		.displayer(new SimpleBitmapDisplayer())
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.build();// 构建完成
	}
	 /**
	  * Although it is written after the constructor, this initializer runs before the constructor
	  * body, as every Java field initializer does, so the loader is set before any method can use
	  * it.
	  */
	 private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		// Affects only cover loads started by later getView calls.
		this.imageLoader = imageLoader;
	}
	@Override
	public int getCount() {
		return lineVoices.size();
	}

	@Override
	public int getViewTypeCount() {
		// Reserves four recycling pools. The list requires every getItemViewType result to lie in
		// 0 to 3, and getView builds layouts only for types 1, 2 and 3.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The row's type chooses both the layout to inflate and the holder class that a recycled
		// view's tag is cast to, so it must agree with the cells the row expects.
		return lineVoices.get(position).getType();
	}

	@Override
	public Object getItem(int position) {
		return lineVoices.get(position);
	}

	public void setmData(ArrayList<LineVoice> lineVoices) {
		// Appends to the current rows rather than replacing them, and does not notify the list.
		// The caller has to call notifyDataSetChanged afterwards for new rows to appear.
		this.lineVoices.addAll(lineVoices);
		
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	public static Bitmap cropBitmap(FindSongAdapter findSongAdapter,
			Bitmap bitmap, String url) {
		// Static bridge that lets code holding an adapter reference reach the private cropBitmap.
		return findSongAdapter.cropBitmap(bitmap, url);
	}
	// 裁掉原图底部200像素
	private Bitmap cropBitmap(Bitmap originBitmap, String url) {
		Bitmap bitmap = null;
		int width = originBitmap.getWidth();
		int height = originBitmap.getHeight();
		// Example: a 600x800 source gives a 600x600 result. The source must be taller than 200
		// pixels, because a zero or negative height makes createBitmap throw.
		height = height -200 ;
		bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.clipRect(0, 0, width, height);
		// The source is drawn at the origin into a bitmap that is 200 rows shorter, so its bottom
		// rows fall outside the target and are dropped.
		canvas.drawBitmap(originBitmap, 0, 0, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleVoiceHolder singleVoiceHolder = null;
		DoubleVoiceHolder doubleVoiceHolder = null;
		TripleVoiceHolder tripleVoiceHolder = null;
		int type=getItemViewType(position);
		if (convertView == null) {
			if(type==1){
				singleVoiceHolder=new SingleVoiceHolder(this);
				convertView = inflater.inflate(R.layout.singleitem_newsong_bar, null);
				singleVoiceHolder.songNameView=(TextView) convertView.findViewById(R.id.text_songName);
				singleVoiceHolder.nickNameView=(TextView) convertView.findViewById(R.id.text_nickname);
				singleVoiceHolder.flowerCountView=(TextView) convertView.findViewById(R.id.text_likeNum);
				singleVoiceHolder.listenCountView=(TextView) convertView.findViewById(R.id.text_listenSongNum);
				singleVoiceHolder.coverView=(ImageView) convertView.findViewById(R.id.img_coverView);
				singleVoiceHolder.sexIcon=(ImageView) convertView.findViewById(R.id.img_sex);
				// Single rows get a fixed height of half the screen width plus 100 pixels. For
				// example, a 720-pixel-wide screen gives 460-pixel rows. Double and triple rows
				// set no height here.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,screenWidth/2+100));
				convertView.setTag(singleVoiceHolder);
			}else if(type==2){
				doubleVoiceHolder=new DoubleVoiceHolder(this);
				convertView = inflater.inflate(R.layout.doubleitem_newsong_bar, null);
				// Each cell reuses the same child ids, so every lookup is scoped to its own cell
				// layout to tell the identical ids apart.
				doubleVoiceHolder.leftLayout=convertView.findViewById(R.id.layout_left);
				doubleVoiceHolder.rightLayout=convertView.findViewById(R.id.layout_right);
				doubleVoiceHolder.leftSongNameView=(TextView) doubleVoiceHolder.leftLayout.findViewById(R.id.text_songName);
				doubleVoiceHolder.leftNickNameView=(TextView) doubleVoiceHolder.leftLayout.findViewById(R.id.text_nickname);
				doubleVoiceHolder.leftCoverView = (ImageView) doubleVoiceHolder.leftLayout.findViewById(R.id.img_coverView);
				doubleVoiceHolder.leftSexIcon=(ImageView) doubleVoiceHolder.leftLayout.findViewById(R.id.img_sex);
				
				doubleVoiceHolder.rightSongNameView=(TextView) doubleVoiceHolder.rightLayout.findViewById(R.id.text_songName);
				doubleVoiceHolder.rightNickNameView=(TextView) doubleVoiceHolder.rightLayout.findViewById(R.id.text_nickname);
				doubleVoiceHolder.rightCoverView = (ImageView) doubleVoiceHolder.rightLayout.findViewById(R.id.img_coverView);
				doubleVoiceHolder.rightSexIcon=(ImageView) doubleVoiceHolder.rightLayout.findViewById(R.id.img_sex);
				convertView.setTag(doubleVoiceHolder);
			}else if(type==3){
				tripleVoiceHolder=new TripleVoiceHolder(this);
				convertView = inflater.inflate(R.layout.tripleitem_newsong_bar, null);
				// Same scoped lookup as the double row, with a middle cell added between left and
				// right.
				tripleVoiceHolder.leftLayout=convertView.findViewById(R.id.layout_left);
				tripleVoiceHolder.middleLayout=convertView.findViewById(R.id.layout_middle);
				tripleVoiceHolder.rightLayout=convertView.findViewById(R.id.layout_right);
				
				tripleVoiceHolder.leftSongNameView=(TextView) tripleVoiceHolder.leftLayout.findViewById(R.id.text_songName);
				tripleVoiceHolder.leftNickNameView=(TextView) tripleVoiceHolder.leftLayout.findViewById(R.id.text_nickname);
				tripleVoiceHolder.leftCoverView = (ImageView) tripleVoiceHolder.leftLayout.findViewById(R.id.img_coverView);
				tripleVoiceHolder.leftSexIcon=(ImageView) tripleVoiceHolder.leftLayout.findViewById(R.id.img_sex);
				
				tripleVoiceHolder.middleSongNameView=(TextView) tripleVoiceHolder.middleLayout.findViewById(R.id.text_songName);
				tripleVoiceHolder.middleNickNameView=(TextView) tripleVoiceHolder.middleLayout.findViewById(R.id.text_nickname);
				tripleVoiceHolder.middleCoverView = (ImageView) tripleVoiceHolder.middleLayout.findViewById(R.id.img_coverView);
				tripleVoiceHolder.middleSexIcon=(ImageView) tripleVoiceHolder.middleLayout.findViewById(R.id.img_sex);
				
				tripleVoiceHolder.rightSongNameView=(TextView) tripleVoiceHolder.rightLayout.findViewById(R.id.text_songName);
				tripleVoiceHolder.rightNickNameView=(TextView) tripleVoiceHolder.rightLayout.findViewById(R.id.text_nickname);
				tripleVoiceHolder.rightCoverView = (ImageView) tripleVoiceHolder.rightLayout.findViewById(R.id.img_coverView);
				tripleVoiceHolder.rightSexIcon=(ImageView) tripleVoiceHolder.rightLayout.findViewById(R.id.img_sex);
				convertView.setTag(tripleVoiceHolder);
			}
		}else{
			// No inflation on reuse: the holder saved as the tag already points at this view's
			// children.
			switch (type) {
			case 1:
				singleVoiceHolder=(SingleVoiceHolder) convertView.getTag();
				break;
			case 2:
				doubleVoiceHolder=(DoubleVoiceHolder) convertView.getTag();
				break;
			case 3:
				tripleVoiceHolder=(TripleVoiceHolder) convertView.getTag();
				break;
			}
			
		}
		// Binding runs on every call, new or recycled view alike, so every field a row might leave
		// stale is overwritten or hidden here.
		switch (type) {
		case 1:
			Voice singleVoice=lineVoices.get(position).getVoice(0);
			// The Voice is set as the cover's tag on every bind, so a click on a reused view reads
			// the row it shows now.
			singleVoiceHolder.coverView.setTag(singleVoice);
			singleVoiceHolder.songNameView.setText(singleVoice.getSongName());
			singleVoiceHolder.nickNameView.setText(singleVoice.getNickName());
			// The flower count is turned into a string by concatenating it with an empty string.
			singleVoiceHolder.flowerCountView.setText(singleVoice.getFlowerCount()+"");
			singleVoiceHolder.listenCountView.setText(singleVoice.getListenCount());
			// Any sex value other than the R.string.man text gets the girl icon.
			if(singleVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
				singleVoiceHolder.sexIcon.setImageResource(R.drawable.boy);
			}else{
				singleVoiceHolder.sexIcon.setImageResource(R.drawable.girl);
			}
			// The single cover is loaded through loadImage, which hands the bitmap to this
			// listener instead of writing it into a view. A new listener is made for each bind and
			// targets this row's cover. The first photo's L size is used if the Voice has photos,
			// otherwise the user's L head photo.
			CoverLoadListener singleCoverLoadListener= new CoverLoadListener(this);
			singleVoiceHolder.coverView.setDrawingCacheEnabled(true);
			singleCoverLoadListener.setTarget(singleVoiceHolder.coverView);
			if(singleVoice.getPhotos().size()>0){
				imageLoader.loadImage(singleVoice.getPhotos().get(0).getPhotoLWithDomain(), singleCoverLoadListener);
			}else{
				imageLoader.loadImage(singleVoice.getUserHeadPhotoLWithDomain(), singleCoverLoadListener);
			}
			singleVoiceHolder.coverView.setOnClickListener(this);
			break;
		case 2:
			// A double row may hold only one Voice. Then only the left cell is bound, and the
			// right cell is made INVISIBLE, which keeps its space in the layout.
			if(lineVoices.get(position).getVoiceSize()==1){
				Voice voice=lineVoices.get(position).getVoice(0);
				doubleVoiceHolder.leftCoverView.setTag(voice);
				doubleVoiceHolder.leftSongNameView.setText(voice.getSongName());
				doubleVoiceHolder.leftNickNameView.setText(voice.getNickName());
				if(voice.getUserSex().equals(context.getResources().getString(R.string.man))){
					doubleVoiceHolder.leftSexIcon.setImageResource(R.drawable.boy);
				}else{
					doubleVoiceHolder.leftSexIcon.setImageResource(R.drawable.girl);
				}
				if(voice.getPhotos().size()>0){
					// Double rows use the M size, either of the first photo or of the head photo.
					imageLoader.displayImage(voice.getPhotos().get(0).getPhotoMWithDomain(), doubleVoiceHolder.leftCoverView, displayOptions);
				}else{
					imageLoader.displayImage(voice.getUserHeadPhotoMWithDomain(), doubleVoiceHolder.leftCoverView, displayOptions);
				}
				doubleVoiceHolder.leftCoverView.setOnClickListener(this);
				
				doubleVoiceHolder.rightLayout.setVisibility(View.INVISIBLE);
			}else{
				Voice leftVoice=lineVoices.get(position).getVoice(0);
				Voice rightVoice=lineVoices.get(position).getVoice(1);
				doubleVoiceHolder.leftCoverView.setTag(leftVoice);
				doubleVoiceHolder.rightCoverView.setTag(rightVoice);
				doubleVoiceHolder.leftSongNameView.setText(leftVoice.getSongName());
				doubleVoiceHolder.leftNickNameView.setText(leftVoice.getNickName());
				
				doubleVoiceHolder.rightSongNameView.setText(rightVoice.getSongName());
				doubleVoiceHolder.rightNickNameView.setText(rightVoice.getNickName());
				if(leftVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					doubleVoiceHolder.leftSexIcon.setImageResource(R.drawable.boy);
				}else{
					doubleVoiceHolder.leftSexIcon.setImageResource(R.drawable.girl);
				}
				if(rightVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					doubleVoiceHolder.rightSexIcon.setImageResource(R.drawable.boy);
				}else{
					doubleVoiceHolder.rightSexIcon.setImageResource(R.drawable.girl);
				}
				if(leftVoice.getPhotos().size()>0){
					imageLoader.displayImage(leftVoice.getPhotos().get(0).getPhotoMWithDomain(), doubleVoiceHolder.leftCoverView, displayOptions);
				}else{
					imageLoader.displayImage(leftVoice.getUserHeadPhotoMWithDomain(), doubleVoiceHolder.leftCoverView, displayOptions);
				}
				if(rightVoice.getPhotos().size()>0){
					imageLoader.displayImage(rightVoice.getPhotos().get(0).getPhotoMWithDomain(), doubleVoiceHolder.rightCoverView, displayOptions);
				}else{
					imageLoader.displayImage(rightVoice.getUserHeadPhotoMWithDomain(), doubleVoiceHolder.rightCoverView, displayOptions);
				}
				doubleVoiceHolder.leftCoverView.setOnClickListener(this);
				doubleVoiceHolder.rightCoverView.setOnClickListener(this);
				// Set back to VISIBLE because the recycled view may come from a one-Voice row that
				// hid the right cell.
				doubleVoiceHolder.rightLayout.setVisibility(View.VISIBLE);
			}
			
			break;
		case 3:
			// A triple row fills as many cells as it has Voices, from 1 to 3. Unused cells are
			// made INVISIBLE, and cells in use are made visible again in case a recycled view had
			// hidden them.
			int voiceSize=lineVoices.get(position).getVoiceSize();
			if(voiceSize==1){
				Voice voice=lineVoices.get(position).getVoice(0);
				tripleVoiceHolder.leftCoverView.setTag(voice);
				tripleVoiceHolder.leftSongNameView.setText(voice.getSongName());
				tripleVoiceHolder.leftNickNameView.setText(voice.getNickName());
				if(voice.getUserSex().equals(context.getResources().getString(R.string.man))){
					tripleVoiceHolder.leftSexIcon.setImageResource(R.drawable.boy);
				}else{
					tripleVoiceHolder.leftSexIcon.setImageResource(R.drawable.girl);
				}
				if(voice.getPhotos().size()>0){
					imageLoader.displayImage(voice.getPhotos().get(0).getPhotoMWithDomain(), tripleVoiceHolder.leftCoverView, displayOptions);
				}else{
					// With one Voice, the M size of the first photo is used, otherwise the S size
					// of the head photo.
					imageLoader.displayImage(voice.getUserHeadPhotoSWithDomain(), tripleVoiceHolder.leftCoverView, displayOptions);
				}
				tripleVoiceHolder.middleLayout.setVisibility(View.INVISIBLE);
				tripleVoiceHolder.rightLayout.setVisibility(View.INVISIBLE);
				tripleVoiceHolder.leftCoverView.setOnClickListener(this);
			}
			
			
			if(voiceSize==2){
				Voice leftVoice=lineVoices.get(position).getVoice(0);
				Voice middleVoice=lineVoices.get(position).getVoice(1);
				tripleVoiceHolder.leftCoverView.setTag(leftVoice);
				tripleVoiceHolder.middleCoverView.setTag(middleVoice);
				if(leftVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					tripleVoiceHolder.leftSexIcon.setImageResource(R.drawable.boy);
				}else{
					tripleVoiceHolder.leftSexIcon.setImageResource(R.drawable.girl);
				}
				if(middleVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					tripleVoiceHolder.middleSexIcon.setImageResource(R.drawable.boy);
				}else{
					tripleVoiceHolder.middleSexIcon.setImageResource(R.drawable.girl);
				}
				tripleVoiceHolder.leftSongNameView.setText(leftVoice.getSongName());
				tripleVoiceHolder.leftNickNameView.setText(leftVoice.getNickName());
				
				tripleVoiceHolder.middleSongNameView.setText(middleVoice.getSongName());
				tripleVoiceHolder.middleNickNameView.setText(middleVoice.getNickName());
				// With two Voices, both the photo and the head photo use the S size. With one or
				// three Voices, a photo uses M and a head photo uses S.
				if(leftVoice.getPhotos().size()>0){
					imageLoader.displayImage(leftVoice.getPhotos().get(0).getPhotoSWithDomain(), tripleVoiceHolder.leftCoverView, displayOptions);
				}else{
					imageLoader.displayImage(leftVoice.getUserHeadPhotoSWithDomain(), tripleVoiceHolder.leftCoverView, displayOptions);
				}
				if(middleVoice.getPhotos().size()>0){
					imageLoader.displayImage(middleVoice.getPhotos().get(0).getPhotoSWithDomain(), tripleVoiceHolder.middleCoverView, displayOptions);
				}else{
					imageLoader.displayImage(middleVoice.getUserHeadPhotoSWithDomain(), tripleVoiceHolder.middleCoverView, displayOptions);
				}
				tripleVoiceHolder.leftCoverView.setOnClickListener(this);
				tripleVoiceHolder.middleCoverView.setOnClickListener(this);
				tripleVoiceHolder.middleLayout.setVisibility(View.VISIBLE);
				tripleVoiceHolder.rightLayout.setVisibility(View.INVISIBLE);
			}
			
			if(voiceSize==3){
				Voice leftVoice=lineVoices.get(position).getVoice(0);
				Voice middleVoice=lineVoices.get(position).getVoice(1);
				Voice rightVoice=lineVoices.get(position).getVoice(2);
				tripleVoiceHolder.leftCoverView.setTag(leftVoice);
				tripleVoiceHolder.middleCoverView.setTag(middleVoice);
				tripleVoiceHolder.rightCoverView.setTag(rightVoice);
				if(leftVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					tripleVoiceHolder.leftSexIcon.setImageResource(R.drawable.boy);
				}else{
					tripleVoiceHolder.leftSexIcon.setImageResource(R.drawable.girl);
				}
				if(middleVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					tripleVoiceHolder.middleSexIcon.setImageResource(R.drawable.boy);
				}else{
					tripleVoiceHolder.middleSexIcon.setImageResource(R.drawable.girl);
				}
				if(rightVoice.getUserSex().equals(context.getResources().getString(R.string.man))){
					tripleVoiceHolder.rightSexIcon.setImageResource(R.drawable.boy);
				}else{
					tripleVoiceHolder.rightSexIcon.setImageResource(R.drawable.girl);
				}
				tripleVoiceHolder.leftSongNameView.setText(leftVoice.getSongName());
				tripleVoiceHolder.leftNickNameView.setText(leftVoice.getNickName());
				
				tripleVoiceHolder.middleSongNameView.setText(middleVoice.getSongName());
				tripleVoiceHolder.middleNickNameView.setText(middleVoice.getNickName());
				tripleVoiceHolder.rightSongNameView.setText(rightVoice.getSongName());
				tripleVoiceHolder.rightNickNameView.setText(rightVoice.getNickName());
				if(leftVoice.getPhotos().size()>0){
					imageLoader.displayImage(leftVoice.getPhotos().get(0).getPhotoMWithDomain(), tripleVoiceHolder.leftCoverView, displayOptions);
				}else{
					imageLoader.displayImage(leftVoice.getUserHeadPhotoSWithDomain(), tripleVoiceHolder.leftCoverView, displayOptions);
				}
				if(middleVoice.getPhotos().size()>0){
					imageLoader.displayImage(middleVoice.getPhotos().get(0).getPhotoMWithDomain(), tripleVoiceHolder.middleCoverView, displayOptions);
				}else{
					imageLoader.displayImage(middleVoice.getUserHeadPhotoSWithDomain(), tripleVoiceHolder.middleCoverView, displayOptions);
				}
				if(rightVoice.getPhotos().size()>0){
					imageLoader.displayImage(rightVoice.getPhotos().get(0).getPhotoMWithDomain(), tripleVoiceHolder.rightCoverView, displayOptions);
				}else{
					imageLoader.displayImage(rightVoice.getUserHeadPhotoSWithDomain(), tripleVoiceHolder.rightCoverView, displayOptions);
				}
				tripleVoiceHolder.leftCoverView.setOnClickListener(this);
				tripleVoiceHolder.middleCoverView.setOnClickListener(this);
				tripleVoiceHolder.rightCoverView.setOnClickListener(this);
				tripleVoiceHolder.middleLayout.setVisibility(View.VISIBLE);
				tripleVoiceHolder.rightLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Every view this adapter registers is a cover whose tag was set to its Voice during
		// binding.
		Voice voice=(Voice) v.getTag();
		UIHelper.toVoicePage(context, voice);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Splits on slash and joins every part from index 3 on, with no separator. Example: an input
	 * whose parts are p:, an empty part, h, a and b yields "ab". Inputs with three or fewer parts
	 * yield an empty string.
	 */
	public String getUrl(String url) {
		String[] urls=url.split("/");
		StringBuilder stringBuilder=new StringBuilder();
		for(int i=3;i<urls.length;i++){
			stringBuilder.append(urls[i]);
		}
		return stringBuilder.toString();
	}


}
