/*
 * ViewPager adapter that shows one page for each entry in picUrls, inflating an image layout for
 * every page. If the fragment's default-images flag is set, an entry is a drawable resource id
 * held as text; otherwise it is an image URI passed to the fragment's image loader, with a
 * PicLoadingListener that shows and hides the page's spinner. Pages are added to and removed from
 * the pager directly, and no state is saved or restored.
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
import cn.com.torvania.network.fragment.OutletsPicFragment;

import java.util.ArrayList;

public class OutletsPicPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> picUrls;
	final OutletsPicFragment fragment;

	/**
	 * The list reference is kept as given, so later changes to that list change getCount.
	 */
	public OutletsPicPagerAdapter(OutletsPicFragment fragment, ArrayList picUrls) {
		this.fragment = fragment;
		this.picUrls = picUrls;
		// The inflater is taken once here, so the fragment needs an activity at construction.
		inflater = fragment.getActivity().getLayoutInflater();
	}

	@Override
	public int getCount() {

		return picUrls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 列表换了门店后重建所有页面
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key object is its root view, because instantiateItem returns that view.
		return view.equals(object);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without attaching, because addView below inserts it at index 0.
		View imageLayout = inflater.inflate(R.layout.item_outlets_picture, view,
				false);
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if(OutletsPicFragment.isDefaultImages(fragment)){
			// The text of a resource id is parsed back to an int; non-numeric text throws
			// NumberFormatException.
			imageView.setImageResource(Integer.parseInt(picUrls.get(position)));
		} else {
            OutletsPicFragment.getImageLoader(fragment).displayImage(picUrls.get(position), imageView,
                    OutletsPicFragment.getDisplayOptions(fragment),
					new PicLoadingListener(this, spinner));
		}
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
