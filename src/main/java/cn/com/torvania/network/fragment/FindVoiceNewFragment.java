/*
 * Shows a pull-to-refresh list of voices grouped into rows, drawn by FindSongAdapter over the
 * lineVoices list. onCreateView finds the views, fills lineVoices from the session cache under
 * FINDVOICE_TIME, then binds the adapter and the listeners. The first time the fragment is
 * unhidden it posts FindVoiceNewRefreshTask to run after 1.5 seconds. A pull starts
 * FindVoiceNewLoadTask on a new thread, or, when offline, shows a network error toast and ends the
 * pull. Static accessors take the fragment as an argument and open its private fields and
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

import unnamed.FindVoiceNewLoadTask;
import unnamed.FindVoiceNewRefreshHandler;
import unnamed.FindVoiceNewRefreshTask;

public class FindVoiceNewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static String getTagName() {
        return TAG;
    }

    private static String TAG = "FindVoiceNewFragment";
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private FindSongAdapter adapter;
    /**
     * Backing list given to the adapter; loadCache clears and refills it in place rather than
     * replacing it, so the adapter keeps the same list.
     */
    private ArrayList<LineVoice> lineVoices = new ArrayList<>();
    private PauseOnScrollListener scrollListener;
    /**
     * Both flags are false, so the scroll listener never pauses image loading while scrolling or
     * flinging.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = false;
    /**
     * Set as soon as the delayed refresh is posted, so later unhides do not post it again; it is
     * an instance field, so a new instance starts false.
     */
    private boolean hasLoaded = false;

    // 中间变量
    private ArrayList<Voice> voices = null;
    /**
     * Intermediate lists that this class touches only through the static accessors below.
     */
    private ArrayList<LineVoice> lineVoiceList = null;

    /**
     * Each accessor returns or replaces the field itself, not a copy, on the instance passed in.
     */
    public static ArrayList getVoices(FindVoiceNewFragment instance) {
        return instance.voices;
    }

    public static void setVoices(FindVoiceNewFragment instance, ArrayList voices) {
        instance.voices = voices;
    }

    public static ArrayList getLineVoiceList(FindVoiceNewFragment instance) {
        return instance.lineVoiceList;
    }

    public static void setLineVoiceList(FindVoiceNewFragment instance, ArrayList lineVoiceList) {
        instance.lineVoiceList = lineVoiceList;
    }

    public static ArrayList getLineVoices(FindVoiceNewFragment instance) {
        return instance.lineVoices;
    }

    public static PullToRefreshListView getPullToRefreshListView(FindVoiceNewFragment instance) {
        return instance.pullToRefreshListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        baidutongji.onPageStart(getActivity(), R.string.find_voice_new_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(getActivity(), R.string.find_voice_new_name);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 显示 页面
        if (!hidden && !hasLoaded) {
            Handler handler = new Handler();
            // A Handler made with no arguments posts to the calling thread's looper; the task runs
            // 1500 ms later.
            handler.postDelayed(new FindVoiceNewRefreshTask(this), 1500);
            hasLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find_voice_new, container, false);
        // Order matters: initAdapter needs listView from findViews, and bindListeners needs the
        // adapter's image loader from initAdapter.
        findViews();
        // Runs before initAdapter so the adapter starts with any cached rows.
        loadCache();
        initAdapter();
        bindListeners();
        return rootView;
    }

    private void initAdapter() {
        adapter = new FindSongAdapter(getActivity(), lineVoices);
        listView.setAdapter(adapter);
    }

    public static FindSongAdapter getAdapter(FindVoiceNewFragment instance) {
        return instance.adapter;
    }

    private void loadCache() {
        String key = "FINDVOICE_TIME";
        // Without a cache entry, lineVoices keeps whatever it already holds.
        if (session.hasCache(key)) {
            ArrayList<LineVoice> lineVoices2 = (ArrayList<LineVoice>) session.getCache(key);
            lineVoices.clear();
            lineVoices.addAll(lineVoices2);
        }
    }

    /**
     * Counts rows for a layout of one voice, then up to two, then up to three per row. Example:
     * size 7 gives 7-3=4 and 4%3=1, so rows=3+4/3=4; size 6 gives 3%3=0, so rows=2+1=3; size 2
     * gives 2; size 0 gives 0.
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
     * Row 1 (type 1) holds list[0], row 2 (type 2) holds list[1] and list[2] if present, and each
     * later row (type 3) holds up to three more. Example: size 7 gives rows [0], [1,2], [3,4,5],
     * [6]; an empty list yields no rows.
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
                    // These are 1-based positions: for i=3 they are 4, 5 and 6, and the -1 below
                    // turns them into list indices 3 to 5; positions past size are skipped.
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

    public static ArrayList getGroupedLines(FindVoiceNewFragment instance, ArrayList list) {
        return instance.groupIntoLines(list);
    }

    /**
     * Created when the fragment instance is constructed, before onCreateView runs.
     */
    public Handler handler = new FindVoiceNewRefreshHandler(this);

    void findViews() {
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.find_voice_content_view);
        View emptyView = rootView.findViewById(R.id.index_empty_layout);
        // The list shows this layout whenever the adapter has no rows.
        pullToRefreshListView.setEmptyView(emptyView);
        listView = pullToRefreshListView.getRefreshableView();
    }

    void bindListeners() {
        pullToRefreshListView.setOnRefreshListener(this);
        // Built from the adapter's image loader, which is why this must run after initAdapter.
        scrollListener = new PauseOnScrollListener(adapter.getImageLoader(), pauseOnScroll, pauseOnFling);
        pullToRefreshListView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the pull header with the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (shineApp.isNetworkConnected()) {
            new Thread(new FindVoiceNewLoadTask(this)).start();
        } else {
            api.showToast(R.string.network_error_msg);
            // Ends the pull animation at once, since no load was started.
            pullToRefreshListView.onRefreshComplete();
        }

    }
}
