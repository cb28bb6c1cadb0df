/*
 * Shows an outlet's photos in a ViewPager whose OutletsPicPagerAdapter reads the shared photoUrls
 * list. The list holds either four drawable resource ids as strings, from loadDefaultPhotos, or
 * the outlet's photo URLs, from updatePhotos, and defaultImages says which. onCreateView also
 * builds bindTools by wrapping the protocol tools in a filter with a login validator, starts an
 * OutletsImageLoadTask and installs the defaults. serviceHandler receives protocol replies as JSON
 * strings. The parent stores the outlet with setOutlets, and the photos are rebuilt each time this
 * fragment is shown.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Outlets;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OutletsImageLoadTask;
import unnamed.OutletsPicPagerAdapter;

public class OutletsPicFragment extends BaseFragment implements
		IServiceHandler {

	private View rootView;
	private ViewPager viewPager;
	private Outlets outlets;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private IBindTools bindTools;
	private OutletsPicPagerAdapter pagerAdapter;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * The adapter is built over this list instance, so every change here must be followed by
	 * notifyDataSetChanged for the pager to match.
	 */
	private ArrayList<String> photoUrls = new ArrayList<String>();
	/**
	 * This is true while photoUrls holds resource ids instead of URLs (set by loadDefaultPhotos).
	 */
	private boolean defaultImages = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launcher icon shows while loading and for empty URIs, and pag4 appears when a load
		// fails.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.pag4)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.build();
		// Created in onCreate, before any view; updatePhotos called earlier than this finds it
		// null, so it clears the list but does nothing else.
		pagerAdapter = new OutletsPicPagerAdapter(this,photoUrls);
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.string_0103);
	}
	
	@Override
	public void onPause() {		
		super.onPause();		
		baidutongji.onPageEnd(getActivity(), R.string.string_0103);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_outlets_pic, container,
				false);

		bindViews();
		setupListeners();

		viewPager.setAdapter(pagerAdapter);
		// imageViews holds no views here, so this passes 0, which ViewPager raises to its minimum
		// limit of 1.
		viewPager.setOffscreenPageLimit(imageViews.size());
		BindTools cbProtocolTools = BindToolFactory.getCbProtocolTools();
		IShineOperate[] operates = {InktvLoginValidate.getInstance(getActivity())
	};
		// bindFilter returns the IBindTools to use, built from the protocol tools and the single
		// login check in operates; the static getBindTools exposes it to other classes.
		bindTools = new ShineFilterUtils<IBindTools>(
				operates, cbProtocolTools)
				.bindFilter();
		// The load task is started first, and the defaults then fill the pager right away.
		new OutletsImageLoadTask(this).execute();
		
		// 加载默认图片
		loadDefaultPhotos();

		return rootView;
	}
	
	public static boolean isDefaultImages(OutletsPicFragment fragment) {
		return fragment.defaultImages;
	}
	
	public static ImageLoader getImageLoader(OutletsPicFragment fragment) {
		return fragment.imageLoader;
	}
	public static DisplayImageOptions getDisplayOptions(OutletsPicFragment fragment) {
		return fragment.displayOptions;
	}
	
	public static IBindTools getBindTools(OutletsPicFragment fragment) {
		return fragment.bindTools;
	}
	/**
	 * Clears and refills the list; the adapter must be notified after both steps.
	 */
	private void loadDefaultPhotos() {
		photoUrls.clear();
		defaultImages = true;
		for (int i = 0; i <= 3; i++) {
			// Example: if R.drawable.pag1 is the int N, the strings are N, N+1, N+2 and N+3 for i
			// from 0 to 3, marked as resource ids by defaultImages.
			String url = (R.drawable.pag1 + i) + "";
			photoUrls.add(url);
		}
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	void bindViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPage_outlets_pic);
	}

	void setupListeners() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// On each show the pager is registered with MainActivity.slidingMenu through
			// addIgnoredView before the photos are rebuilt from the stored outlet.
			MainActivity.slidingMenu.addIgnoredView(viewPager);
			updatePhotos(outlets);
		}
	}

	void updatePhotos(Outlets outlets) {
		if (outlets != null ) {
			// Cleared before the adapter check, so old entries are dropped even without an
			// adapter.
			photoUrls.clear();
			if(pagerAdapter!=null){
				// The empty list is published before refilling, so the pager first drops its old
				// pages.
				pagerAdapter.notifyDataSetChanged();
				ArrayList<Photo> outletsPhotos = outlets.getOutletsPhotos();
				if (outletsPhotos != null) {
					// A non-null photo list switches to URL mode even when it is empty, which
					// leaves zero pages; only a null list brings back the defaults.
					defaultImages = false;
					for (Photo photo : outletsPhotos) {
						photoUrls.add(photo.getPhotoLWithIP()); // 图片
					}
					pagerAdapter.notifyDataSetChanged();
				} else {
					loadDefaultPhotos();
				}
			}
		}
	}

	public void setOutlets(Outlets outlets) {
		this.outlets = outlets;
	}

	
	/**
	 * 取outlets 图片名api实现
	 */
	@Override
	public void serviceHandler(ShineServices shineServices, Object shineRequest) {
		// Only String payloads are handled; anything else is ignored.
		if (shineRequest instanceof String) {
			LogUtil.i(this.getClass().getSimpleName(), "接收到serviceHandler同步数据");
			LogUtil.i(this.getClass().getSimpleName(), shineRequest.toString());
			try {
				JSONObject json = new JSONObject(shineRequest.toString());
				ArrayList<String> imageSrc = new ArrayList<String>();
				// Each imagelist entry is turned into a string and collected into the local
				// imageSrc list, whose size is logged; without imagelist nothing is collected.
				if (json.has("imagelist")) {
					JSONArray list = (JSONArray) json.get("imagelist");
					for (int i = 0; i < list.length(); i++) {
						imageSrc.add(list.get(i).toString());
					}
					LogUtil.i(this.getClass().getSimpleName(),
							"imageSrc.size():" + imageSrc.size());
				}

			} catch (JSONException e) {
				// Malformed JSON is printed and swallowed, so the caller sees no error.
				e.printStackTrace();
			}
		}

	}
}
