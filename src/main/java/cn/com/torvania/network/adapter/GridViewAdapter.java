/*
 * Backs a grid of singers: getView inflates layoutResourceId for each new cell, caches its name
 * TextView and ImageView in a GridViewHolder kept as the view tag, fills them from the Singer at
 * that position, then hands the image to the shared ImageLoader through bindView. The singer list
 * is held by reference and can be replaced, extended or cleared, each change followed by
 * notifyDataSetChanged so the grid redraws.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.ui.ListViewWidget;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Singer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.GridViewHolder;

/**
 * 用于在GridView中显示歌手的Adapter
 */
public class GridViewAdapter extends BaseAdapter {

	protected List<Singer> singers;

	protected ImageLoader imageLoader;

	protected DisplayImageOptions options;

	protected Context ctx;

	protected ListViewWidget bottomView;

	protected ExpandableListView elv;
	protected int layoutResourceId;

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public List<Singer> getSingers() {
		return singers;
	}

	public void setSingers(List<Singer> singers) {
		this.singers = singers;
	}

	/**
	 * Empties the held list object itself, so any caller sharing that list sees it emptied too;
	 * singers must be non-null here.
	 */
	public void clearData() {
		singers.clear();
		this.notifyDataSetChanged();
	}

	public GridViewAdapter(Context ctx, int layoutResourceId, List<Singer> singers) {
		this.ctx = ctx;

		this.layoutResourceId = layoutResourceId;
		this.singers = singers;

		// Every instance uses the ImageLoader singleton; the options use the logo drawable as
		// placeholder, empty-URI and failure image, and RGB_565 takes half the memory per pixel of
		// ARGB_8888 but has no alpha.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.ic_actionbar_torvania_logo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.ic_actionbar_torvania_logo)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.ic_actionbar_torvania_logo)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低配置为RGB565
				.build();
	}

	/**
	 * A null current list adopts the argument itself; otherwise its items are appended, and an
	 * empty argument changes nothing and skips the redraw.
	 */
	public void appendSingers(List<Singer> singers) {
		if (this.singers == null) {
			this.singers = singers;
			notifyDataSetChanged();
		} else if (singers.size() > 0) {
			this.singers.addAll(singers);
			notifyDataSetChanged();
		}
	}

	public void repleceSingers(List<Singer> singers) {
		this.singers = singers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return singers.size();
	}

	@Override
	public Object getItem(int position) {
		return singers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from Singer.id rather than from the position.
		Singer singer = singers.get(position);
		return singer.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Singer s = singers.get(position);

		View rowView = convertView;
		GridViewHolder viewHolder = null;
		// Only a freshly inflated cell gets a new holder; a recycled cell reuses the holder stored
		// in its tag.
		if (rowView == null) {
			rowView = newView(ctx, parent);
			viewHolder = new GridViewHolder(this);
			viewHolder.text = (TextView) rowView.findViewById(R.id.singerName);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.singerImg);
			rowView.setTag(viewHolder);

			viewHolder.image.setTag(s.imgUrl);
		} else {
			viewHolder = (GridViewHolder) rowView.getTag();
		}
		// 先显示默认图片，再设置歌手名
		viewHolder.image.setImageResource(R.drawable.singeritem);
		viewHolder.text.setText(s.name);

		// bindView starts the asynchronous load into the cell's ImageView; an exception from it is
		// only logged, leaving the default image in place.
		bindView(rowView, ctx, s, position, viewHolder.image);
		return rowView;
	}

	public void bindView(View convertView, Context context, Singer s, int position, ImageView imageView) {
		try {
			imageLoader.displayImage(s.imgUrl, imageView, options);
		} catch (Exception e) {
			LogUtil.i("GridViewAdapter", "imageLoader Exception");
		}
	}

	public View newView(Context context, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);

		// With a null root, the grid parent's layout params are not applied to the inflated cell.
		return li.inflate(layoutResourceId, null);
	}
}
