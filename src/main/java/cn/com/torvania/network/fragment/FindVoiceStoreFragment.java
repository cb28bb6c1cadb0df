/*
 * Shows the stored voices as a pull-to-refresh list of grouped rows, drawn by FindSongAdapter over
 * lineVoices. onCreateView finds the views, copies cached rows under FINDVOICE_STORE into
 * lineVoices, then sets up the adapter and the refresh and scroll listeners. On its first unhide
 * it posts FindVoiceStoreRefreshTask to run 1.5 seconds later. A pull starts
 * FindVoiceStoreLoadTask on a new thread when the network is up, or else shows an error toast and
 * closes the pull. Static accessors taking the fragment as an argument open its private fields and
 * groupIntoLines to code outside the class.
 */
package cn.com.torvania.network.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.FindSongAdapter;
import cn.com.torvania.network.vo.LineVoice;
import cn.com.torvania.network.vo.Voice;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import unnamed.FindVoiceStoreLoadTask;
import unnamed.FindVoiceStoreRefreshHandler;
import unnamed.FindVoiceStoreRefreshTask;

public class FindVoiceStoreFragment extends BaseFragment  implements PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private FindSongAdapter adapter;
    /**
     * The adapter reads this same list; loadCache changes its contents in place, never the
     * reference.
     */
    private ArrayList<LineVoice> lineVoices = new ArrayList<>();
    private PauseOnScrollListener scrollListener;
    /**
     * With both false, image loading keeps running during scrolls and flings.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = false;
    /**
     * Guards the one delayed refresh per instance; it is set when the task is posted, not when it
     * finishes.
     */
    private boolean hasLoaded = false;

    // 中间变量
    private ArrayList<Voice> voices = null;
    /**
     * Working lists reached in this class only through the static accessors below.
     */
    private ArrayList<LineVoice> lineVoiceList = null;

    /**
     * Each accessor reads or writes the field of the instance passed in, with no copy.
     */
    public static ArrayList getVoices(FindVoiceStoreFragment instance) {
        return instance.voices;
    }
    public static void setVoices(FindVoiceStoreFragment instance,ArrayList voices){
        instance.voices = voices;
    }
    public static ArrayList getLineVoiceList(FindVoiceStoreFragment instance){
        return instance.lineVoiceList;
    }
    public static void setLineVoiceList(FindVoiceStoreFragment instance,ArrayList lineVoiceList){
        instance.lineVoiceList = lineVoiceList;
    }

    public static ArrayList getLineVoices(FindVoiceStoreFragment instance){
        return instance.lineVoices;
    }

    public static PullToRefreshListView getPullToRefreshListView(FindVoiceStoreFragment instance){
        return instance.pullToRefreshListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        baidutongji.onPageStart(getActivity(), R.string.find_voice_store_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(getActivity(), R.string.find_voice_store_name);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 显示 页面
        if (!hidden && !hasLoaded) {
            // The no-argument Handler posts to the calling thread's looper, so the task runs there
            // after 1500 ms.
            Handler handler = new Handler();
            handler.postDelayed(new FindVoiceStoreRefreshTask(this), 1500);
            hasLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find_voice_store, container, false);
        // findViews must come first since initAdapter uses listView, and bindListeners must come
        // last since it uses the adapter.
        findViews();
        // Done before the adapter is built so cached rows show at once.
        loadCache();
        initAdapter();
        bindListeners();
        return rootView;
    }

    private void initAdapter() {
        adapter = new FindSongAdapter(getActivity(), lineVoices);
        listView.setAdapter(adapter);
    }

    public static FindSongAdapter getAdapter(FindVoiceStoreFragment instance) {
        return instance.adapter;
    }

    private void loadCache() {
        String key = "FINDVOICE_STORE";
        // With no cache entry the list is left unchanged.
        if (session.hasCache(key)) {
            ArrayList<LineVoice> lineVoices2 = (ArrayList<LineVoice>) session.getCache(key);
            lineVoices.clear();
            lineVoices.addAll(lineVoices2);
        }
    }

    /**
     * Rows for a layout of 1, then up to 2, then up to 3 voices each. Example: size 5 gives 5-3=2
     * and 2%3=2, so rows=3+0=3; size 9 gives 6%3=0, so rows=2+2=4; size 1 gives 1.
     */
    private int computeRowCount(int size) {
        int rows = 0;
        if (size <= 1) {
            rows = size;
        } else if (size <= 3) {
            rows = 2;
        } else {
            if ((size - 3) % 3 == 0)
                rows = 2 + (size - 3) / 3;
            else
                rows = 3 + (size - 3) / 3;
        }
        return rows;
    }

    /**
     * Fills row 1 (type 1) with list[0], row 2 (type 2) with list[1] plus list[2] when size is at
     * least 3, and later rows (type 3) with up to three voices each. Example: size 5 gives [0],
     * [1,2], [3,4].
     */
    private ArrayList<LineVoice> groupIntoLines(ArrayList<Voice> list) {
        ArrayList<LineVoice> lines = new ArrayList<LineVoice>();
        int size = list.size();
        int rows = computeRowCount(size);
        for (int i = 1; i <= rows; i++) {
            switch (i) {
                case 1:
                    LineVoice voiceItem1 = new LineVoice();
                    voiceItem1.setType(1);
                    voiceItem1.addVoice(list.get(0));
                    lines.add(voiceItem1);
                    break;
                case 2:
                    LineVoice voiceItem2 = new LineVoice();
                    voiceItem2.setType(2);
                    voiceItem2.addVoice(list.get(1));
                    if (size >= 3) {
                        voiceItem2.addVoice(list.get(2));
                    }
                    lines.add(voiceItem2);
                    break;
                default:
                    LineVoice voiceNItem = new LineVoice();
                    voiceNItem.setType(3);
                    // 1-based positions of this row's voices; for i=4 they are 7, 8 and 9, read as
                    // list indices 6 to 8 when within size.
                    int index1 = (i - 2) * 3 + 1;
                    int index2 = (i - 2) * 3 + 2;
                    int index3 = (i - 2) * 3 + 3;
                    if (index1 <= size) {
                        voiceNItem.addVoice(list.get(index1 - 1));
                    }
                    if (index2 <= size) {
                        voiceNItem.addVoice(list.get(index2 - 1));
                    }
                    if (index3 <= size) {
                        voiceNItem.addVoice(list.get(index3 - 1));
                    }
                    lines.add(voiceNItem);
                    break;
            }
        }
        return lines;
    }

    public static ArrayList getGroupedLines(FindVoiceStoreFragment instance,ArrayList list){
        return instance.groupIntoLines(list);
    }

    /**
     * Built when the fragment object is constructed, ahead of any view creation.
     */
    public Handler handler = new FindVoiceStoreRefreshHandler(this);

    void findViews() {
        // Stores the activity's inflater in the inherited minflater field.
        minflater = getActivity().getLayoutInflater();
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.find_voice_content_view);
        listView = pullToRefreshListView.getRefreshableView();
        View emptyView = rootView.findViewById(R.id.index_empty_layout);
        // Shown by the list whenever the adapter is empty.
        pullToRefreshListView.setEmptyView(emptyView);
    }

    void bindListeners() {
        pullToRefreshListView.setOnRefreshListener(this);
        // Needs the adapter's image loader, so the adapter must already exist.
        scrollListener = new PauseOnScrollListener(adapter.getImageLoader(), pauseOnScroll, pauseOnFling);
        pullToRefreshListView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull header shows the current date and time, abbreviated.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (shineApp.isNetworkConnected()) {
            new Thread(new FindVoiceStoreLoadTask(this)).start();
        } else {
            api.showToast(R.string.network_error_msg);
            // Closes the pull right away because nothing is loading.
            pullToRefreshListView.onRefreshComplete();
        }

    }

}
