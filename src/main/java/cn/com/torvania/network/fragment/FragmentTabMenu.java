package cn.com.torvania.network.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.torvania.network.R;

public class FragmentTabMenu extends Fragment implements View.OnTouchListener {
	/**
	 * Static, so one flag is shared by every instance; TabManager sets and clears it, and its
	 * onClick pops one extra back-stack entry while it is true.
	 */
	static boolean isOther = false;
	private Context context;
	FragmentTabMenu$TabManager tabManager;
	/**
	 * tab页标签
	 */
	public static final String SEARCH_SONG_BY_NAME = "songName";
	public static final String SEARCH_SINGER_BY_NAME = "songSinger";
	public static final String SEARCH_SONG_BY_RANK = "songRank";
	public static final String SEARCH_SONG_BY_CATERGORY = "songCatergory";
	/**
	 * 背景连的字段
	 */
	private ViewGroup bgView;

	public ViewGroup showBgDialog(View post) {
		bgView.setVisibility(View.VISIBLE);
		return bgView;
	}

	/** 底栏 tab的容器 */
	ViewGroup tabContainer;
	/**
	 * Static and overwritten by each onCreateView; TabManager restyles the bottom buttons through
	 * it, so it must hold the view currently shown.
	 */
	static View tabView;

	public int getTabHeight() {

		return tabContainer.getHeight();
	}

	public int getHeight() {
		return tabView.getHeight();
	}

	public FragmentTabMenu$TabManager getmTabManager() {
		return tabManager;
	}

	public void setmTabManager(FragmentTabMenu$TabManager mTabManager) {
		this.tabManager = mTabManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it exists before onCreateView binds the tabs and before
		// onViewStateRestored uses them.
		tabManager = new FragmentTabMenu$TabManager(getActivity(), getChildFragmentManager(),
				android.R.attr.theme);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tabView = inflater
				.inflate(R.layout.fragment_menu, container, false);
		final String[] Fmids = new String[] { SEARCH_SONG_BY_NAME,
				SEARCH_SINGER_BY_NAME, SEARCH_SONG_BY_RANK,
				SEARCH_SONG_BY_CATERGORY };
		context = getActivity();
		final Class<?>[] clss = new Class<?>[] { FragmentSearchSong.class,
				InktvSingerFragment.class, InKtvSearchSongRankFragment.class,
				InKtvSongThemeFragment.class};
		/** 背景连的字段 */
		bgView = (ViewGroup) tabView.findViewById(R.id.fragment_bg);
		bgView.setOnTouchListener(this);
		//底部菜单栏添加标签
		tabContainer = (ViewGroup) tabView
				.findViewById(R.id.view_container_button);
		// Child i of the container gets Fmids[i] and clss[i], so both arrays must follow the
		// layout's child order and be at least as long as it.
		tabManager.bindClass(tabContainer, Fmids, clss);

		return tabView;

	}

	// 消费背景层上的所有触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch, so nothing under the background layer receives it.
		return true;
	}

	protected Button getButton(int backgroud, int txtId) {
		Button bt = new Button(getActivity());
		bt.setBackgroundResource(backgroud);
		bt.setText(txtId);
		return bt;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		tabManager.handleViewStateRestored(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tabManager.handleDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		tabManager.handleSaveInstanceState(outState);
	}

}
