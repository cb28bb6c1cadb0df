/*
 * Shows a paged song list in an ExpandableListView and lets the user queue a song on the KTV
 * server. onCreate reads the KtvAction argument. onCreateView inflates the layout, attaches an
 * adapter seeded from songs, registers a go-back broadcast receiver, and wraps the protocol bind
 * tools with the InktvLoginValidate filter. Scrolling to the end starts a CommonSongListLoadTask
 * unless loading or allLoaded is set. The static accessors expose the songs, adapter, page index,
 * flags and action to other classes.
 */
package cn.com.torvania.network.fragment;

import android.R;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IFragment;
import cn.com.torvania.network.ui.CommonListViewWidget;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.KtvAction;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import java.util.ArrayList;

import unnamed.GoBackReceiver;
import unnamed.CommonSongListLoadTask;

public class CommonSongListFragment extends BaseFragment
implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, IFragment, IServiceUIHandler{
	public static final String TAG = "CommonSongListFragment";
	
	private View contentView;
	private ExpandableListView songListView;
	private ExpendListAdapter songAdapter;
	private ArrayList<Song> songs = new ArrayList<Song>();
	
	private Context context;
	private SunshineApp app;
	/**
	 * Paging state. It is changed only through setPageIndex, setLoading and setAllLoaded, and
	 * onScroll reads the two flags.
	 */
	private int pageIndex = 0;
	private boolean loading = false;
	private boolean allLoaded = false;
	private KtvAction action;
	private LayoutInflater layoutInflater;
	private View footView;
	
	private IBindTools bindTools;
	private GoBackReceiver conctrlReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "onCreate");
		Bundle arguments = getArguments();
		if(arguments != null) {
			// getSerializable returns null when the key is missing, so action can stay null.
			action = (KtvAction) arguments.getSerializable("action");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), cn.com.torvania.network.R.string.string_0134);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), cn.com.torvania.network.R.string.string_0134);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		this.contentView = inflater.inflate(cn.com.torvania.network.R.layout.fragment_inktv_common_songlist, container, false);
		this.context = getActivity();
		this.app = (SunshineApp) getActivity().getApplication();
		this.initListView();
		this.setupListView();
		// Registered here and unregistered in onDestroyView, so each view lifetime pairs one
		// register with one unregister.
		registerTitleReceiver();
		
		BindTools controlBindTools = BindToolFactory.getCbProtocolTools();
		// The single filter is the process-wide InktvLoginValidate. The object bindFilter returns
		// is cast to IBindTools and used by onItemClick to send requests.
		IShineOperate[]filters = new IShineOperate[1];
		filters[0] = InktvLoginValidate.getInstance(context);
		ShineFilterUtils filterUtils = new ShineFilterUtils(filters, controlBindTools);
		bindTools = (IBindTools)filterUtils.bindFilter();
		
		return this.contentView;
	}
	
	private void registerTitleReceiver() {
		conctrlReceiver = new GoBackReceiver(this,null);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action string reach the receiver.
		filter.addAction("cn.maiba.changeTitle.setgoback");
		getActivity().registerReceiver(conctrlReceiver, filter);
	}
	
	@Override
	public void onDestroyView() {
		// Setting the field to null after unregistering keeps a second call from unregistering the
		// same receiver again.
		if (conctrlReceiver != null) {
			getActivity().unregisterReceiver(conctrlReceiver);
			conctrlReceiver = null;
		}
		super.onDestroyView();
	}
	
	protected View getFootView(){
		// The footer is inflated once and reused. A null root means the layout_ attributes of its
		// XML root are not applied until it is added to a parent.
		if(footView == null){
			this.footView = layoutInflater.inflate(cn.com.torvania.network.R.layout.item_style_foot, null);
		}
		return footView;
	}
	
	private ExpendListAdapter createAdapter() {
		ExpendListAdapter expendListAdapter = new ExpendListAdapter(getActivity(), this.songListView, cn.com.torvania.network.R.layout.item_style_group, new CommonListViewWidget(getActivity(), null), null, app);
		expendListAdapter.setCanchoice(true);
		return expendListAdapter;
	}
	
	public static ExpendListAdapter getSongAdapter(CommonSongListFragment c) {
		return c.songAdapter;
	}
	
	public static ArrayList getSongs(CommonSongListFragment c) {
		return c.songs;
	}
	
	public static int getPageIndex(CommonSongListFragment c) {
		return c.pageIndex;
	}
	
	public static void setPageIndex(CommonSongListFragment c, int i) {
		c.pageIndex = i;
	}
	
	public static void setLoading(CommonSongListFragment c, boolean b) {
		c.loading = b;
	}
	
	public static void setAllLoaded(CommonSongListFragment c, boolean b) {
		c.allLoaded = b;
	}
	
	
	public static KtvAction getAction(CommonSongListFragment c) {
		return c.action;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The load starts when the last row is visible. For example, first 10 plus 5 visible
		// equals 15 total. An empty list gives 0 + 0 == 0, so a load starts at once. onScroll
		// never sets loading itself, so later scroll events can start more tasks until
		// setLoading(true) is called.
		if (firstVisibleItem + visibleItemCount == totalItemCount && !loading && !allLoaded) {
			new CommonSongListLoadTask(this).execute();
		}
		
	}
	@Override
	public void clearData() {
		
	}
	
	void initListView() {
		// R in this file is android.R, so the layout must contain a view with the framework id
		// list.
		this.songListView = (ExpandableListView) this.contentView.findViewById(R.id.list);
	}
	
	void setupListView() {
		songListView.setOnScrollListener(this);
		// A null indicator hides the expand/collapse arrow of each group.
		songListView.setGroupIndicator(null);
		songListView.setOnItemClickListener(this);
		
		// Each new list view gets its own adapter, seeded with songs before it is attached.
		this.songAdapter = createAdapter();
		// Each new view gets a new adapter seeded with the songs already held, so data survives
		// view recreation.
		songAdapter.appendSongs(songs);
		songListView.setAdapter(this.songAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into songs, so rows must follow the songs list one
		// to one.
		Song song = songs.get(position);
		LogUtil.i(TAG, "onItemClick:" + song.getName());
		// This repeats the check in InktvLoginValidate.methodBefore, so the toast naming the song
		// appears only when the request is sent.
		if(app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()){
			ToastUtils.showShot(context, context.getString(cn.com.torvania.network.R.string.string_0030));
		}else {
			ToastUtils.showShot(context, "添加歌曲《"+song.name+"》");
			// This fragment is passed as the IServiceUIHandler. Its serviceHandler is empty, so
			// replies are not acted on here.
			bindTools.selectApendPrioritySong(song.id, this, context);
		}
	}

	@Override
	public void serviceHandler(ShineServices serviceKind, Object bean) {
		
	}
}
