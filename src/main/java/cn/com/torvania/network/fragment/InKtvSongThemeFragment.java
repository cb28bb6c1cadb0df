/*
 * Shows a list of song-theme images and, when one is tapped, opens a song list for that theme
 * inside the parent tab menu. onCreate creates the icon list and starts ThemeIconLoadTask with
 * this fragment. onCreateView hands that same list object to ThemeImageAdapter, so anything
 * appended to it appears after notifyDataSetChanged. When scrolling stops near the end, more icon
 * ids are appended in batches until a fixed item cap is reached. Static accessors expose the icon
 * list and the selected position to outside code, and each tap also broadcasts the theme title.
 */
package cn.com.torvania.network.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.KtvAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ThemeIconLoadTask;
import unnamed.ThemeImageAdapter;

public class InKtvSongThemeFragment extends BaseFragment  implements  AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private View rootView;
	private ListView listView;
	private KtvAction action;
	private ThemeImageAdapter adapter;
	/**
	 * Resource ids of the theme images; one list object is shared with the adapter and the load
	 * task, so it must exist before either of them uses it.
	 */
	private ArrayList<Integer> themeIcons;
	/**
	 * One past the index of the last visible row, as set by onScroll.
	 */
	private int lastVisibleItem;
	/**
	 * Item count at the last append; a later idle scroll at the same count appends nothing, so
	 * each count gets at most one batch.
	 */
	private int lastLoadedCount;
	private boolean loading = false;
	/**
	 * Starts at 0 and is read and written only through the static accessors below.
	 */
	private int selectedPosition = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_inktv_song_theme, container, false);

		listView = (ListView) rootView.findViewById(R.id.inktv_song_theme_list);
		// The adapter receives the same themeIcons list in its constructor and again through
		// setImageIds, so rows appended to it later show up after notifyDataSetChanged.
		adapter = new ThemeImageAdapter(this, getActivity(), themeIcons);
		adapter.setImageIds(themeIcons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Reset so that the first idle scroll after the view is created may append again.
		lastLoadedCount = 0;
		
		return rootView ;
	
	}

	
  
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Created before loadThemes so the list already exists when ThemeIconLoadTask runs with
		// this fragment.
		themeIcons = new ArrayList<Integer>();
		loadThemes();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.inktv_song);
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.inktv_song);
	}
	
	private void loadThemes(){
		new ThemeIconLoadTask(this).execute();
	}
	
	/**
	 * Decodes a raw resource as RGB_565, which takes two bytes per pixel instead of the four of
	 * ARGB_8888; decodeStream returns null if the data cannot be decoded. The stream is closed in
	 * finally even when decoding throws.
	 */
	public Bitmap readBitmap(Context context, int resId){  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inInputShareable = true;  
        opt.inPurgeable = true;  
        InputStream is = context.getResources().openRawResource(resId);  
        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Nothing more to release if close fails.
            }
        }
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int item, long arg3) {

		// Positions 0 through 16 each map to one title and one KtvAction; any other position falls
		// to default and leaves action as the previous click set it, or null if there has been no
		// click yet.
		switch (item) {
		case 0:
			LogUtil.i("InKtvSongThemeFragment", "中国好声音");
			broadcastTitle("中国好声音");
			action = KtvAction.RQUEST_SONG_THEME_CHINA;
			break;
		case 1:
			LogUtil.i("InKtvSongThemeFragment", "我是歌手");
			broadcastTitle("我是歌手");
			action = KtvAction.RQUEST_SONG_THEME_SONGER;
			break;
		case 2:
			LogUtil.i("InKtvSongThemeFragment", "超男超女");
			broadcastTitle("超男超女");
			action = KtvAction.RQUEST_SONG_THEME_SUPER;
			break;
		case 3:
			LogUtil.i("InKtvSongThemeFragment", "中国最强音");
			broadcastTitle("中国最强音");
			action = KtvAction.RQUEST_SONG_THEME_STRONG;
			break;
		case 4:
			LogUtil.i("InKtvSongThemeFragment", "中国梦之声");
			broadcastTitle("中国梦之声");
			action = KtvAction.RQUEST_SONG_THEME_DREAM;
			break;
		case 5:
			LogUtil.i("InKtvSongThemeFragment", "我为歌狂");
			broadcastTitle("我为歌狂");
			action = KtvAction.RQUEST_SONG_THEME_MAD;
			break;
		case 6:
			LogUtil.i("InKtvSongThemeFragment", "最美和声");
			broadcastTitle("最美和声");
			action = KtvAction.RQUEST_SONG_THEME_BEAUTIFUL;
			break;
		case 7:
			LogUtil.i("InKtvSongThemeFragment", "声动亚洲");
			broadcastTitle("声动亚洲");
			action = KtvAction.RQUEST_SONG_THEME_ASIAN;
			break;
		case 8:
			LogUtil.i("InKtvSongThemeFragment", "地方民歌");
			broadcastTitle("地方民歌");
			action = KtvAction.RQUEST_SONG_THEME_FOLK;
			break;
		case 9:
			LogUtil.i("InKtvSongThemeFragment", "对唱合唱");
			broadcastTitle("对唱合唱");
			action = KtvAction.RQUEST_SONG_THEME_DUET;
			break;
		case 10:
			LogUtil.i("InKtvSongThemeFragment", "儿童歌曲");
			broadcastTitle("儿童歌曲");
			action = KtvAction.RQUEST_SONG_THEME_CHIREREN;
			break;
		case 11:
			LogUtil.i("InKtvSongThemeFragment", "革命军旅");
			broadcastTitle("革命军旅");
			action = KtvAction.RQUEST_SONG_THEME_ARMY;
			break;
		case 12:
			LogUtil.i("InKtvSongThemeFragment", "劲爆迪曲");
			broadcastTitle("劲爆迪曲");
			action = KtvAction.RQUEST_SONG_THEME_DJ;
			break;
		case 13:
			LogUtil.i("InKtvSongThemeFragment", "经典老歌");
			broadcastTitle("经典老歌");
			action = KtvAction.RQUEST_SONG_THEME_CLASSIC;
			break;
		case 14:
			LogUtil.i("InKtvSongThemeFragment", "经典戏曲");
			broadcastTitle("经典戏曲");
			action = KtvAction.RQUEST_SONG_THEME_OPERA;
			break;
		case 15:
			LogUtil.i("InKtvSongThemeFragment", "浓情舞曲");
			broadcastTitle("浓情舞曲");
			action = KtvAction.RQUEST_SONG_THEME_DANCE;
			break;
		case 16:
			LogUtil.i("InKtvSongThemeFragment", "祝福歌曲");
			broadcastTitle("祝福歌曲");
			action = KtvAction.RQUEST_SONG_THEME_BLESS;
			break;

		default:
			break;
		}
		
		// The chosen action is the only argument the song list gets, stored under the key action.
		CommonSongListFragment songListFragment = new CommonSongListFragment();
		Bundle args = new Bundle();
		args.putSerializable("action", action);
		songListFragment.setArguments(args);
		
		// Assumes the parent fragment is a FragmentTabMenu; any other parent throws
		// ClassCastException here.
		FragmentTabMenu.TabManager tabManager = ((FragmentTabMenu) this.getParentFragment()).getmTabManager();
		tabManager.setIsOther();
		tabManager.loadWithOutRecordFragment(songListFragment, true);
	}

	public static ArrayList getThemeList(InKtvSongThemeFragment f){
		return f.themeIcons;
	}

	
	public static int getSelectedPosition(InKtvSongThemeFragment f){
		return f.selectedPosition;
	}
	
	public static void setSelectedPosition(InKtvSongThemeFragment f,int position){
		f.selectedPosition = position;
	}
	
	/**
	 * Sends an implicit broadcast with the action cn.maiba.changeTitle; a receiver registered for
	 * it gets the title under the extra key titleaname, along with a fixed tag extra.
	 */
	private void broadcastTitle(String title){
		Intent intent_title = new Intent();
		intent_title.setAction("cn.maiba.changeTitle");
		intent_title.putExtra("titleaname", title);
		intent_title.putExtra("tag", "sss");
		this.getActivity().sendBroadcast(intent_title);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with rows 3 to 7 visible, 3 + 5 gives 8.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		int currentItemNum = adapter.getCount();
		
		// Appends only when all of these hold: the count has changed since the last append, the
		// view is within two rows of the end, scrolling has stopped, and there are fewer than 17
		// items.
		if(lastLoadedCount != currentItemNum && lastVisibleItem +2>=currentItemNum && scrollState==SCROLL_STATE_IDLE && currentItemNum < 17){
			
			lastLoadedCount = currentItemNum;
			
			// Below 12 items nine ids are added, otherwise five. Example: 5 items grow to 14, the
			// next batch takes 14 to 19, and after that the cap of 17 blocks every further append.
			if(currentItemNum < 12){
				themeIcons.add(R.drawable.song_theme_7);
				themeIcons.add(R.drawable.song_theme_4);
				themeIcons.add(R.drawable.song_theme_14);
				themeIcons.add(R.drawable.song_theme_1);
			}

			themeIcons.add(R.drawable.song_theme_11);
			themeIcons.add(R.drawable.song_theme_2);
			themeIcons.add(R.drawable.song_theme_16);
			themeIcons.add(R.drawable.song_theme_8);
			themeIcons.add(R.drawable.song_theme_20);
			
			// Tells the adapter its backing list grew so the new rows are drawn.
			adapter.notifyDataSetChanged();

		}
		
		
	}



}
