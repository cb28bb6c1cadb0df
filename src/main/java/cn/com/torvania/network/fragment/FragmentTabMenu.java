/*
 * Hosts a bottom bar of buttons, each mapped by its child index to a tag and a fragment class, and
 * switches the child fragment shown when one is clicked. The fragment creates a TabManager in
 * onCreate, binds it to the button container in onCreateView, and forwards view-state restore,
 * view destroy and state save to it. The manager is ready only between restore and destroy. The
 * static isOther flag and static tabView are shared by every instance and are read from the nested
 * static class.
 */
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
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.PopWidget;
import java.util.ArrayList;
import unnamed.FragmentTabInfo;

public class FragmentTabMenu extends Fragment implements View.OnTouchListener {
	/**
	 * Static, so shared by all instances. When true, the next tab click pops one back-stack entry
	 * before switching, and each remove branch of popBackStack(String...) clears it.
	 */
	static boolean isOther = false;
	private Context context;
	TabManager tabManager;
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

	/**
	 * The post argument is not used; the background layer is just made visible and returned.
	 * Because this fragment is its touch listener, the layer swallows every touch while shown.
	 */
	public ViewGroup showBgDialog(View post) {
		bgView.setVisibility(View.VISIBLE);
		return bgView;
	}

	/** 底栏 tab的容器 */
	ViewGroup tabContainer;
	/**
	 * Static so the nested TabManager can restyle the bottom buttons. It holds the view from the
	 * most recent onCreateView, so getHeight and updateTabButtons act on that inflation.
	 */
	static View tabView;

	public int getTabHeight() {

		return tabContainer.getHeight();
	}

	public int getHeight() {
		return tabView.getHeight();
	}

	public TabManager getmTabManager() {
		return tabManager;
	}

	public void setmTabManager(TabManager mTabManager) {
		this.tabManager = mTabManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view exists, so the manager outlives onDestroyView and keeps its tab
		// list. The child fragment manager scopes tab fragments to this fragment. The value passed
		// as container id is what every replace and add in the manager targets.
		tabManager = new TabManager(getActivity(), getChildFragmentManager(),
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
		// The child order of the container decides the mapping: the i-th button gets tag Fmids[i]
		// and class clss[i], so the layout must hold no more than four children.
		tabManager.bindClass(tabContainer, Fmids, clss);

		return tabView;

	}

	// 消费背景层上的所有触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Builds a standalone button from a background drawable and a string resource; it is not
	 * attached to any parent.
	 */
	protected Button getButton(int backgroud, int txtId) {
		Button bt = new Button(getActivity());
		bt.setBackgroundResource(backgroud);
		bt.setText(txtId);
		return bt;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restores the selected tab and shows its fragment; this is also what sets the manager
		// ready, so clicks take effect only after it.
		tabManager.handleViewStateRestored(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the ready flag so clicks and onTabChanged are ignored while no view exists.
		tabManager.handleDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		tabManager.handleSaveInstanceState(outState);
	}

	/**
	 * Tracks tabs as FragmentTabInfo entries and drives the child-fragment transactions. prevView
	 * holds the last clicked View, a PopWidget, or the last Fragment loaded by loadFragment or
	 * loadFragmentById. Its type decides both isOtherPressed and resetPreStatus.
	 */
	public static class TabManager implements View.OnClickListener {

	    private final FragmentManager fragmentManager;

	    private final ArrayList<FragmentTabInfo> tabs = new ArrayList<FragmentTabInfo>();

	    private String currentTag;
	    private final Context context;

	    private final int containerId;

	    private FragmentTabInfo lastTab;
	    private Object prevView;
	    /**
	     * True only between handleViewStateRestored and handleDestroyView; onClick and
	     * onTabChanged do nothing while it is false.
	     */
	    private boolean ready;
	    public TabManager(Context context, FragmentManager fragmentManager, int containerId) {
	        this.context = context;
	        this.fragmentManager = fragmentManager;
	        this.containerId = containerId;
	    }
	    public Object getPrevView() {
	        return prevView;
	    }
	    public void setPrevView(Object prevView) {
	        this.prevView = prevView;
	    }
	    public FragmentManager getmManager() {
	        return fragmentManager;
	    }
	    public Fragment getCurrentFragment() {
	      return  fragmentManager.findFragmentById(containerId);
	    }

	    /**
	     * 初始化Fragment
	     * 
	     * @param container
	     * @param tag
	     * @param clzs
	     */
	    public void bindClass(ViewGroup container, String[] tag, Class<?>[] clzs) {
	        // Each call appends to tabs. tag and clzs are indexed by child position, so both
	        // arrays need at least as many entries as the container has children. The default tag
	        // is the first tab's, so an empty container fails on tabs.get(0).
	        int count = container.getChildCount();
	        for (int i = 0; i < count; i++) {
	            View child = container.getChildAt(i);
	            child.setOnClickListener(this);
	            child.setTag(tag[i]);
	            FragmentTabInfo info = new FragmentTabInfo(tag[i], clzs[i], null);
	            tabs.add(info);
	        }
	        currentTag = FragmentTabInfo.getTag(tabs.get(0));
	    }

	    /**
	     * 屏幕被保存，onCreate方法调用在onViewStateRestored之前
	     * 
	     * @param savedInstanceState
	     */
	    public void handleViewStateRestored(Bundle savedInstanceState) {
	        FragmentTransaction ft = null;
	        if (savedInstanceState != null) {
	            // currentTag is set only here and in bindClass, so it keeps the restored or first
	            // tag even after later clicks.
	            currentTag = savedInstanceState.getString("tab");
	        }
	        final String currentTab = currentTag;
	        for (int i = 0; i < tabs.size(); i++) {
	            FragmentTabInfo tab = tabs.get(i);
	            // 通过标签找到fragemtn
	            FragmentTabInfo.setFragment(tab,fragmentManager.findFragmentByTag(FragmentTabInfo.getTag(tab)));
	            // Fragments kept across recreation are linked back to their tab. Every live one
	            // except the wanted tab is detached in a single shared transaction. The wanted one
	            // becomes lastTab so that doTabChanged does not replace it again.
	            if (FragmentTabInfo.getFragment(tab) != null && !FragmentTabInfo.getFragment(tab).isDetached()) {
	                if (FragmentTabInfo.getTag(tab).equals(currentTab)) {
	                    // The fragment for this tab is already there and
	                    // active, and it is what we really want to have
	                    // shown.
	                    lastTab = tab;
	                } else {
	                    if (ft == null) {
	                        ft = fragmentManager.beginTransaction();
	                    }
	                    ft.detach(FragmentTabInfo.getFragment(tab));
	                }
	            }
	        }
	        // ready is set before the switch. doTabChanged adds the replace for the wanted tab to
	        // the same transaction. It returns null when nothing changed and nothing was detached.
	        ready = true;
	        ft = doTabChanged(currentTab, ft);
	        if (ft != null) {
	            ft.commit();
	            // Executed at once so the restored tab is in place before the method returns.
	            fragmentManager.executePendingTransactions();

	        }
	    }
 
	    /**
	     * 屏幕被销毁调用
	     */
	    public void handleDestroyView() {
	        ready = false;
	    }

	    /**
	     * 保存状态时调用
	     * 
	     * @param outState
	     */
	    public void handleSaveInstanceState(Bundle outState) {
	        // Saves the tab last switched to, falling back to currentTag before any switch.
	        outState.putString("tab", lastTab != null ? FragmentTabInfo.getTag(lastTab) : currentTag);
	    }

	    @SuppressWarnings("unused")
	    public void onTabChanged(String tabId) {
	        // Unlike onClick, this neither updates prevView nor clears the back stack; it only
	        // resets the previous button's look.
	        if (ready) {
	            FragmentTransaction ft = doTabChanged(tabId, null);
	            resetPreStatus();
	            if (ft != null) {
	                ft.commit();
	            }
	        }
	    }
  
	    /**
	     * Works like loadFragment but without the repeat check and without recording the fragment
	     * in prevView, so the same fragment can be loaded twice in a row.
	     */
	    public void loadWithOutRecordFragment(Fragment fragment,boolean tag){
	        FragmentTransaction ft = fragmentManager.beginTransaction();
	        ft.replace(containerId, fragment);
	        if(tag){
	        ft.addToBackStack(null);
	        }
	        ft.commit();
	        fragmentManager.executePendingTransactions();
	    }
	    /**
	     * 加载指定fragment
	     * 
	     * @param fragment
	     */
	    public void loadFragment(Fragment fragment,boolean tag) {
    	
	    	//避免点击事件连续响应
	    	if(prevView!=fragment){
	        FragmentTransaction ft = fragmentManager.beginTransaction();
	        ft.replace(containerId, fragment);
	        if(tag){
	        ft.addToBackStack(null);
	        }
	        ft.commit();
	        // Storing a Fragment in prevView makes isOtherPressed return true, so the next tab
	        // click replaces content even when it targets lastTab. It also leaves resetPreStatus
	        // nothing to restore.
	        prevView=fragment;
	        fragmentManager.executePendingTransactions();
	    	}
	    }
     
	    /**
	     * 
	     * 根据标签加载指定fragment
	     *
	     * @param id
	     */
	    public void loadFragmentById(String id,boolean tag) {
    
	    	// The tab fragment is created lazily and cached in its FragmentTabInfo, so repeated
	    	// calls return the same instance and the check below can skip it.
	    	Fragment fragment =  getTabFragmentById(id);
	    	//避免点击事件连续响应
	    	if(prevView!=fragment){
	        FragmentTransaction ft = fragmentManager.beginTransaction();
	        ft.replace(containerId, fragment);
	        if(tag){
	        ft.addToBackStack(null);
	        }
	        ft.commit();
	        prevView=fragment;
	        fragmentManager.executePendingTransactions();
	    	}
	    }
    
    
	    /**
	     * 隐藏指定fragment，并加入标签对应的fragment
	     * 
	     * @param showFragment
	     * @param id
	     **/
	    public void hideAndShowFragment(Fragment showFragment,String id){
    	
	    	// The current fragment is hidden rather than removed, and the transaction goes on the
	    	// back stack, so a back press shows it again. The commit is not executed immediately.
	    	FragmentTransaction ft = fragmentManager.beginTransaction();
	    	ft.hide(showFragment);
    	 
	        Fragment fragment =  getTabFragmentById(id);
       
	        ft.add(containerId, fragment);
	        if(!fragment.isVisible()){
	        	ft.show(fragment);
	        }
	        ft.addToBackStack(null);
	        ft.commit();
	    }
    
	    /**
	     *出栈
	     */
	    public void popBackStack(){
    	
	    	int count = fragmentManager.getBackStackEntryCount();
    	 
	    	Fragment fragmentSearchSong = getTabFragmentById(FragmentTabMenu.SEARCH_SONG_BY_NAME);
	    	// Pops one entry only when the stored tag is the singer tab and the song-name fragment
	    	// is visible; otherwise nothing happens. getTabFragmentById creates that fragment if
	    	// it is missing, so the check itself may instantiate it.
	    	if(  FragmentTabMenu.SEARCH_SINGER_BY_NAME.equals(currentTag) && fragmentSearchSong.isVisible() ){
    		 
	    		fragmentManager.popBackStack();
	    	}
    	
	    }
    
	    public void popBackStack(String ...id){
    	
	    	int count = fragmentManager.getBackStackEntryCount();
	    	LogUtil.e("****************getBackStackEntryCount个数",String.valueOf(count));
	    	// The first argument picks the branch. Every remove variant clears isOther and pops
	    	// once. remove also loads the singer tab onto the back stack, and remove3 loads it
	    	// without a back-stack entry. Any other value, or no argument, only logs the count.
	    	if(id.length>0 && "remove".equals(id[0])){
	    		setIsNotOther();
	    		fragmentManager.popBackStack();
	    		loadFragmentById(FragmentTabMenu.SEARCH_SINGER_BY_NAME,true);
			}else if(id.length>0 && "remove1".equals(id[0])){
				setIsNotOther();
				fragmentManager.popBackStack();
			}else if(id.length>0 && "remove2".equals(id[0])){
				setIsNotOther();
				fragmentManager.popBackStack();
			}else if(id.length>0 && "remove3".equals(id[0])){
				setIsNotOther();
				fragmentManager.popBackStack();
				loadFragmentById(FragmentTabMenu.SEARCH_SINGER_BY_NAME,false);
			}
    	
	    }
    
	    public void setIsOther(){
	    	FragmentTabMenu.isOther=true;
	    }
	    public void setIsNotOther(){
	    	FragmentTabMenu.isOther=false;
	    }
	    /**
	     * Scans every tab and keeps the last one whose tag matches. On first use it instantiates
	     * that tab's class with the stored args.
	     */
	    public Fragment getTabFragmentById(String id) {

	        FragmentTabInfo newTab = null;
	        for (int i = 0; i < tabs.size(); i++) {
	            FragmentTabInfo tab = tabs.get(i);
	            if (FragmentTabInfo.getTag(tab).equals(id)) {
	                newTab = tab;
	            }
	        }
	        if (newTab != null && FragmentTabInfo.getFragment(newTab) == null) {
	            FragmentTabInfo.setFragment(newTab, Fragment.instantiate(context, FragmentTabInfo.getClazz(newTab).getName(),
	                        FragmentTabInfo.getArgs(newTab)));
	        }
	        return FragmentTabInfo.getFragment(newTab);
	    }
  
	    /**
	     * Returns the given ft unchanged (null when none was given) if the tab is already shown
	     * and isOtherPressed is false; otherwise it returns a transaction that replaces the
	     * content. A newly created fragment is replaced in with its tag, so
	     * handleViewStateRestored can find it later; a cached one is replaced without a tag. An
	     * unknown tag throws IllegalStateException.
	     */
	    public FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
	        FragmentTabInfo newTab = null;
	        for (int i = 0; i < tabs.size(); i++) {
	            FragmentTabInfo tab = tabs.get(i);
	            if (FragmentTabInfo.getTag(tab).equals(tabId)) {
	                newTab = tab;
	            }
	        }
	        if (newTab == null) {
	            throw new IllegalStateException("No tab known for tag " + tabId);
	        }
	        if (lastTab != newTab || isOtherPressed()) {
	        	LogUtil.i("doTabChanged","mLastTab != newTab || isOtherPressed()");
	            if (ft == null) {
	            	FragmentTransaction localft = fragmentManager.beginTransaction();
	            	ft=localft;
	            } 
           
	            if(lastTab!=null&& FragmentTabInfo.getFragment(lastTab)!=null ){
	            	FragmentTabInfo.getFragment(lastTab).isVisible();
	            }
	            if (newTab != null) {
	                if (FragmentTabInfo.getFragment(newTab) == null) 
	                {
	                    FragmentTabInfo.setFragment(newTab,Fragment.instantiate(context, FragmentTabInfo.getClazz(newTab).getName(),
	                                FragmentTabInfo.getArgs(newTab)));
	                    ft.replace(containerId, FragmentTabInfo.getFragment(newTab),FragmentTabInfo.getTag(newTab));
	                } else 
	                {
	                    ft.replace(containerId, FragmentTabInfo.getFragment(newTab));
	                }
	            }
	            lastTab = newTab;
           
	        }
        
	        return ft;
	    }
 
	    public FragmentTabInfo getmLastTab() {
	        return lastTab;
	    }
	    public void setmLastTab(FragmentTabInfo mLastTab) {
	        this.lastTab = mLastTab;
	    }

	    /**
	     * Returns false only when prevView is one of the four bottom buttons. With null, a
	     * PopWidget or a Fragment in prevView it returns true and forces doTabChanged to replace
	     * even the current tab. Example: after loadFragment(f, ...), prevView is f, so clicking
	     * the tab of lastTab still swaps the content.
	     */
	    protected boolean isOtherPressed() {
	        boolean b = true;
	        if (prevView instanceof View) {
	            int id = ((View) prevView).getId();
	            switch (id) { 
	           case R.id.bt_singersong:
	           case R.id.bt_operation_Seq:
	           case R.id.bt_sort:
	           case R.id.bt_top:

	            b = false;
	            break;
	            default:
	            	break;
	            }

	        }
	        return b;
	    }

	    /**
	     * 重置上一次按钮的背景状态，同时使上一次的内容区域不可见
	     */
	    public void resetPreStatus() {

	        // Reads prevView before onClick overwrites it. A PopWidget collapses its content and
	        // background and gets its button's background back; a known view gets its default
	        // background. Anything else, including null or a Fragment, is left as it is.
	        if (prevView instanceof PopWidget) {
	            PopWidget widget = (PopWidget) prevView;
	            widget.v1.setVisibility(View.GONE);
	            ((Button) widget.v2).setBackgroundResource(R.drawable.bt_red_selector);
	            widget.bg.setVisibility(View.GONE);
	        } else if (prevView instanceof View) {
	            View ib = (View) prevView;
	            switch (ib.getId()) {

	            case R.id.ib_message_center:
	                ((Button) ib).setBackgroundResource(R.drawable.bt_yellow);
	                break;
	            case R.id.ib_enterprite_center:
	                ((Button) ib).setBackgroundResource(R.drawable.bt_blueviolet_selector);
	                break;
	            case R.id.ib_control_center:
	                ((Button) ib).setBackgroundResource(R.drawable.bt_red_selector);
	                break;
	            case R.id.bt_singersong:
	            case R.id.bt_operation_Seq:
	            case R.id.bt_sort:
	            case R.id.bt_top:
	                ib.setBackgroundResource(R.drawable.button_normal);
	                break;
	            }
	        }
	    }

	    /**
	     * 将选中的按钮设置成原生底栏的状态
	     * 
	     * @param tabView 主菜单的view
	     * @param buttonid 底栏的四个按钮的Id
	     */
	    public void setButtonnormal(View tabView, int buttonid) {
	        // Pairs the normal background with white text; setButtonpress pairs the pressed shape
	        // with black text.
	        tabView.findViewById(buttonid).setBackgroundResource(R.drawable.button_normal);
	        ((Button) tabView.findViewById(buttonid)).setTextColor(Color.WHITE);
	    }

	    /**
	     * 将文件底栏的选中按钮设置成按下态
	     * 
	     * @param tabView
	     * @param buttonid
	     */
	    public void setButtonpress(View tabView, int buttonid) {
	        tabView.findViewById(buttonid).setBackgroundResource(R.drawable.shape_button_press);
	        ((Button) tabView.findViewById(buttonid)).setTextColor(Color.BLACK);
	    }

	    /**
	     * Set by updateTabButtons and broadcast after each switch; a click on an id outside the
	     * four buttons keeps the previous title.
	     */
	    String title="";
	    @Override
	    public void onClick(View v) {
	        // Ignores clicks before restore, after destroy, or on the view already pressed.
	        if (!ready || v == prevView) 
	        {
	            return;
	        }
	        updateTabButtons(v);
	        // A pending isOther state costs one extra pop before the back stack is cleared.
	        if(FragmentTabMenu.isOther){
	        	fragmentManager.popBackStack();
	        	FragmentTabMenu.isOther=false;
	        }
	        //清空回退栈中的所有记录
	        for(int i=0;i<fragmentManager.getBackStackEntryCount();i++ ){
	        	fragmentManager.popBackStack();
	        }
	        String tebId = v.getTag().toString();
	        FragmentTransaction ft = doTabChanged(tebId, null);
	        // resetPreStatus must run before prevView is replaced, so that it restores the
	        // previously pressed view.
	        resetPreStatus();
	        prevView = v;

	        if (ft != null) {
	            ft.commit();
	            fragmentManager.executePendingTransactions();
	        }
	        sendTitleChange(title);
        
	    }
    
	    //通知标题改变
	    private void sendTitleChange(String title) {
	    	// Receivers learn the new title from a broadcast carrying it under titleaname, with an
	    	// empty tag extra; the action string must match their filter.
	    	Intent intent = new Intent("cn.maiba.changeTitle");
    	
	    	intent.putExtra("titleaname",title);
	    	intent.putExtra("tag","");
	    	context.sendBroadcast(intent);
		}
	    //更新标签按钮的颜色为默认或者选中状态
		private void updateTabButtons(View v) {

	        // Highlights the clicked button, sets the other three to normal and picks the title;
	        // every lookup goes through the static tabView.
	        switch (v.getId()) {
	        case R.id.bt_singersong:
	        	setButtonpress(FragmentTabMenu.tabView,R.id.bt_singersong);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_operation_Seq);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_sort);
	        	setButtonnormal(FragmentTabMenu.tabView, R.id.bt_top);
	        	title="歌名点歌";
	            break;
	        case R.id.bt_top:
	        	setButtonpress(FragmentTabMenu.tabView, R.id.bt_top);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_operation_Seq);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_sort);
	        	setButtonnormal(FragmentTabMenu.tabView, R.id.bt_singersong);
	        	title="歌星点歌";
	        	break;
	        case R.id.bt_operation_Seq:
	        	setButtonpress(FragmentTabMenu.tabView, R.id.bt_operation_Seq);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_singersong);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_sort);
	        	setButtonnormal(FragmentTabMenu.tabView, R.id.bt_top);
	        	title="排行点歌";
	            break;
	        case R.id.bt_sort: 
	        	setButtonpress(FragmentTabMenu.tabView, R.id.bt_sort);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_top);
	        	setButtonnormal(FragmentTabMenu.tabView,R.id.bt_singersong);
	        	setButtonnormal(FragmentTabMenu.tabView, R.id.bt_operation_Seq);
	        	title="分类点歌";
	        	break;
	        }
	    }

   
	}
}
