/*
 * Serves InKtvLoginActivity's guide image views as ViewPager pages. Every call fetches the list
 * again through getGuideImages, so the page count and the views always match the list as it stands
 * at that moment. Each page's key object is the view itself, so isViewFromObject only has to
 * compare identity.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvania.network.activity.InKtvLoginActivity;

public class ActivityPagerAdapter extends PagerAdapter {
	final InKtvLoginActivity activity;

	private ActivityPagerAdapter(InKtvLoginActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The second argument is ignored; this constructor only forwards the activity to the private
	 * one.
	 */
	public ActivityPagerAdapter(InKtvLoginActivity activity, ActivityPagerAdapter unused) {
		this(activity);
	}

	@Override
	public int getCount() {
		return InKtvLoginActivity.getGuideImages(activity).size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view to remove is looked up by position, so the list must still hold that view at
		// the same index when the pager discards the page.
		container.removeView(InKtvLoginActivity.getGuideImages(activity).get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(InKtvLoginActivity.getGuideImages(activity).get(position));
		return InKtvLoginActivity.getGuideImages(activity).get(position);
	}
}
