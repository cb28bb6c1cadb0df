/*
 * Background task that asks the promotion fragment's bind tools to request outlet images with the
 * string outlets.info, passing the fragment and its activity; it does nothing on the main thread
 * afterward.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.OutletsPromotionFragment;

public class OutletsPromotionImageTask extends AsyncTask<Void, Void, Void> {
	final OutletsPromotionFragment fragment;

	public OutletsPromotionImageTask(OutletsPromotionFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadPromotionInfo(params);
	}

	protected Void loadPromotionInfo(Void... params) {
        OutletsPromotionFragment.getBindTools(fragment).requestOutletsImage("outlets.info", fragment, fragment.getActivity());
		return null;
	}


}
