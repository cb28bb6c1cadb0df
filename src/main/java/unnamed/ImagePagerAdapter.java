/*
 * Supplies ViewPager pages, one per string in the list, each inflated from item_pager_image. When
 * the fragment reports photos pending, the string is parsed as a drawable resource id and set
 * directly. Otherwise the fragment's image loader fetches it as a URL, and a ProgressImageListener
 * shows and hides the page's progress bar. The adapter adds and removes page views in the
 * container itself, and getItemPosition forces every page to be rebuilt on each data change.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.OutletsPromotionFragment;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	
	final OutletsPromotionFragment fragment;
	
	private ArrayList<String> imageUrls;
	private LayoutInflater inflater;

	public ImagePagerAdapter(OutletsPromotionFragment outletsPromotionFragment,ArrayList images) {
		this.fragment = outletsPromotionFragment;
		this.imageUrls = images;
		inflater =fragment.getActivity().getLayoutInflater();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// In this branch each string must parse as an integer, or Integer.parseInt throws
		// NumberFormatException.
		if(OutletsPromotionFragment.isPhotosPending(fragment)){
			imageView.setImageResource(Integer.parseInt(imageUrls.get(position)));
		}else{
	        OutletsPromotionFragment.getImageLoader(fragment).displayImage(imageUrls.get(position),imageView ,OutletsPromotionFragment.getDisplayImageOptions(fragment) , new ProgressImageListener(this, progressBar));

		}

		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public int getItemPosition(Object object) {
		// 列表换了门店后重建所有页面
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so after a restore the pages are rebuilt from the list.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
