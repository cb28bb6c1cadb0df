/*
 * Displays the description text of one Outlets in a single TextView. The parent stores the outlet
 * with setOutlets and may also push it directly through setOutletsInfoView, and the text is
 * reapplied from the stored outlet whenever this fragment is shown again. descView is bound in
 * setupViews during onCreateView, so calls that arrive before the view exists change nothing.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.torvania.network.vo.Outlets;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class OutletsInfoFragment extends BaseFragment {

	private View rootView;
	private Outlets outlets;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView descView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The image options make the demo drawable stand in while loading, for empty URIs and on
		// failure, with RGB_565 bitmaps cached both in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo)
				.showImageForEmptyUri(R.drawable.demo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.demo)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.build();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reapplies the outlet stored by setOutlets; a null outlet leaves the previous text in
			// place.
			setOutletsInfoView(outlets);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.string_0102);
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_0102);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_outlets_info, container,
				false);
		setupViews();
		setupListeners();
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 显示信息界面
	 * @param outlets
	 */
	public void setOutletsInfoView(Outlets outlets) {
		// Both guards matter: the parent may call this before onCreateView has bound descView, and
		// before any outlet has been chosen.
		if (outlets != null && descView != null) {
			
			descView.setText(outlets.getOutletsDesc());
		}
	}

	void setupListeners() {
	}

	/**
	 * 初始化页面组件
	 */
	public void setupViews() {
		descView = (TextView) rootView.findViewById(R.id.textView_outlets_desc);
	}

	/**
	 * Only stores the outlet; the text changes on the next show or on a direct setOutletsInfoView
	 * call.
	 */
	public void setOutlets(Outlets outlets) {
		this.outlets = outlets;
	}

}
