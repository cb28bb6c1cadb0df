/*
 * Base for the app's fragments. In onCreate it gathers the application object, its session, an Api
 * bound to the activity, a Universal Image Loader display setup, an inflater and the BaiduTongji
 * instance. Subclasses can use these in their own callbacks after calling super.onCreate. It also
 * declares the CommenListener callback interface.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.utils.BaiduTongji;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.User;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	protected LayoutInflater minflater;
	protected BaiduTongji baidutongji;
	
	public Api api;
	public SunshineApp shineApp;
	public SessionManager session;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null once the fragment is attached. The cast requires the
		// application class to be SunshineApp.
		shineApp = (SunshineApp) getActivity().getApplication();
		this.session = shineApp.getSession();
		api = new Api(getActivity());
		
		// One demo drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and decoded as RGB_565, which uses two bytes per pixel
		// where ARGB_8888 uses four.
		options = new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.demo)
	    .showImageForEmptyUri(R.drawable.demo)
	    .imageScaleType(ImageScaleType.EXACTLY) 
	    .showImageOnFail(R.drawable.demo)
	    .displayer(new SimpleBitmapDisplayer())
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheInMemory(true)
	    .build();
		
		minflater = LayoutInflater.from(getActivity());
		baidutongji = BaiduTongji.getInstance();
	}
	/**
	 * Returns the Fragment default, which is no view, so subclasses must inflate their own layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Callbacks a host can implement to toggle, switch content for a MenuAction, and set up or
	 * remove a user view.
	 */
	public static interface CommenListener {
	    public void toggle();	    
		public void switchContent(MenuAction action);
		public void setupUserView(User user);
		public void removeUserVire();
	}
}
