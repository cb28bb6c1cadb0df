/*
 * Shows the recorded-song list held on SunshineApp in an expandable list, which the host fragment
 * refreshes by calling updateData when tapesong data arrives. On creation it binds the protocol
 * tools behind a login-validation filter and registers itself as their response handler. Its
 * synHandler reports errors and relays button state but does not touch the list. Adapter state is
 * saved in onStop and restored in onStart under the class name. A load-more footer appears when
 * the list is scrolled to its end and settles.
 */
package cn.com.torvania.network.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IFragment;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.ui.RecordSongListChild;
import cn.com.torvania.network.utils.FragmentUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.ISynHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecordSong extends BaseFragment implements AbsListView.OnScrollListener, IFragment, ISynHandler {

    protected LayoutInflater inflater;

    protected ExpandableListView listView;

    protected ExpendListAdapter cursorAdapter;

    protected View rootContainer;

    /**
     * Read from the fragment arguments in onCreate; both stay null when no arguments were set.
     */
    protected String queryType;

    protected String queryValue;

    protected View footView;

    protected TextView textView;

    /**
     * Position just past the last visible row, written by onScroll and compared in
     * onScrollStateChanged.
     */
    protected int lastCount;

    /**
     * Item count at which the footer was last shown, so it is shown once per count.
     */
    protected int preLoadCount;

    protected SunshineApp app;

    protected int prePosition = -1;

    private IBindTools bindTools;

    private Context context;

    public static final String KEY_QUERY_TYPE = "QueryType";

    public static final String KEY_QUERY_VALUE = "QueryCondition";

    /**
     * Passed by the host fragment as the key argument when switching to this tab.
     */
    public static final String QUERY_TYPE = "record";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootContainer = inflater.inflate(R.layout.fragment_three_pager, container, false);
        listView = (ExpandableListView) rootContainer.findViewById(R.id.album_list);
        listView.setOnScrollListener(this);
        listView.setGroupIndicator(null);
        app = (SunshineApp) getActivity().getApplication();
        context = getActivity();
        // The raw protocol tools are wrapped by ShineFilterUtils with the InktvLoginValidate
        // operate, and the field keeps the filtered proxy. Later calls through this.bindTools go
        // through that filter first.
        BindTools bindTools = BindToolFactory.getCbProtocolTools();
        IShineOperate[] operates = new IShineOperate[] { InktvLoginValidate.getInstance(getActivity()) };
        ShineFilterUtils<Object> fh = new ShineFilterUtils<Object>(operates, bindTools);
        this.bindTools = (IBindTools)fh.bindFilter();
        // Registers this fragment as the ISynHandler, so protocol responses arrive at synHandler
        // below.
        this.bindTools.startReceiveProtocolResponse(getActivity(), this);
        cursorAdapter = new ExpendListAdapter(getActivity(), listView, R.layout.expendlist_item_main,
                new RecordSongListChild(getActivity()), app.queryRecordSong, app);
        cursorAdapter.setCanchoice(false);
        if(app.queryRecordSong!=null){
            LogUtil.i("FragmentRecordSong", "app.queryRecordSong.size()="+app.queryRecordSong.size());
        }else{
            Log.i("FragmentRecordSong", "app.queryRecordSong.size()="+"没有数据");
        }
        listView.setEmptyView(rootContainer.findViewById(R.id.empty_view));
        listView.setAdapter(cursorAdapter);

        cursorAdapter.notifyDataSetChanged();
        return rootContainer;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
        if (bundle != null) {
            queryType = bundle.getString(KEY_QUERY_TYPE);
            queryValue = bundle.getString(KEY_QUERY_VALUE);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-start and page-end are reported under the ThreeFragment string to the tracker
		// inherited from BaseFragment, paired across onResume and onPause.
		this.baidutongji.onPageStart(getActivity(), R.string.ThreeFragment);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.baidutongji.onPageEnd(getActivity(), R.string.ThreeFragment);
	}

	/**
	 * Called from the host fragment's synHandler with the merged list; it needs onCreateView to
	 * have created cursorAdapter.
	 */
	public void updateData(List<Song> list) {
        cursorAdapter.replaceSongs(list);
        cursorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores adapter state keyed by this class name, matching the key that onStop saves
        // under.
        FragmentUtils.recoveryData(getActivity(), getClass().getName(), cursorAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentUtils.saveData(getActivity(), getClass().getName(), cursorAdapter);
    }

    public ExpandableListView getListView() {
        return listView;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = listView.getAdapter().getCount();
        // The footer is shown only when scrolling stops at or past the last row and the count
        // differs from when it was last shown. Example: 20 items, first visible 12, 8 visible
        // gives lastCount 20 ≥ 20. preLoadCount becomes 20, so another stop at the bottom with 20
        // items does nothing.
        if (preLoadCount != count && lastCount >= count && scrollState == SCROLL_STATE_IDLE) {
            preLoadCount = count;
            if (footView != null) {
                footView.setVisibility(View.VISIBLE);
            } else {
                // The footer is added to the list only once; later hits just make it visible
                // again.
                listView.addFooterView(getFootView());
            }
        }
    }

    protected View getFootView() {
        if (footView == null) {
            footView = inflater.inflate(R.layout.listview_load_more, null);
        }
        return footView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastCount = firstVisibleItem + visibleItemCount;
    }
    
    @Override
    public void onDestroy() {
        // Calls clearQuerySingerByNameListView on the shared DBReceiver singleton before the
        // fragment is torn down.
        DBReceiver.getInstance().clearQuerySingerByNameListView();
        super.onDestroy();
    }

	@Override
	public void clearData() {
		// Guarded because clearData may be called before onCreateView has built the adapter.
		if (cursorAdapter != null) {
    		cursorAdapter.clearData();
    	}
	}

    @Override
    public void synHandler(Object obj) {
        if (obj instanceof String) {
            try {
                JSONObject json = new JSONObject(obj.toString());
                if (json.has("result")) {
                    LogUtil.i("FragmentRecordSong", "synHandler:result");
                    if ("error".equals(json.getString("result"))) {
                        ToastUtils.showShot(context, getString(R.string.bksError));
                    } else if (CbProtocolTools.isSocketDisconnect(json)) {
                        ToastUtils.showShot(context, getString(R.string.synDisconnect));
                    }
                }
                
                if (!json.has("tapesong")) {
                    json.has("selectsong");
                }
                if (json.has("buttonstate")) {
                    LogUtil.i("FragmentRecordSong", "synHandler:buttonstate");
                    // 同步按钮更新
                    Intent intten = new Intent("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
                    // Stores the raw message on the app and broadcasts it, using the same action
                    // and extra key as the host fragment.
                    app.buttonState = obj.toString();
                    intten.putExtra("SynOutletsMsg", obj.toString());
                    context.sendBroadcast(intten);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
