/*
 * Background task that asks the picture fragment's bind tools to request outlet images with the
 * string outlets.info, passing the fragment and its activity; it does nothing on the main thread
 * afterward.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.OutletsPicFragment;

public class OutletsImageLoadTask extends AsyncTask<Void, Void, Void> {
	final OutletsPicFragment fragment;

	public OutletsImageLoadTask(OutletsPicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadOutletsInfo(params);
	}

	protected Void loadOutletsInfo(Void... params) {
        OutletsPicFragment.getBindTools(fragment)
                .requestOutletsImage("outlets.info", fragment, fragment.getActivity());
		return null;
	}
}
