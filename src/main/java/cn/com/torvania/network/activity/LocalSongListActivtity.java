/*
 * Shows local songs in an expandable list, fetched page by page. initList attaches an adapter over
 * the songs list and starts a LocalSongLoadTask. onScroll starts another task whenever the last
 * row is visible, unless isLoading or isFinished is set. loadLocalSongs asks api for the page at
 * currentPage. Static accessors that take the activity as an argument read and write the page
 * index, the loading and finished flags, the song list and the list child from outside the class.
 * A LocalSongRemovedReceiver for the "changeLocalListposition" action lives from onCreate to
 * onDestroy.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.ui.LocalSongListChild;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;

import java.io.File;
import java.util.ArrayList;

import unnamed.LocalSongRemovedReceiver;
import unnamed.LocalSongLoadTask;

public class LocalSongListActivtity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, IServiceUIHandler {
    protected String queryValue;
    protected String queryType;
    protected int prePosition = -1;
    public static final String KEY_QUERY_VALUE = "QueryCondition";
    public static final String KEY_QUERY_TYPE = "QueryType";
    protected SunshineApp app;
    protected LayoutInflater inflater;
    /**
     * Page index passed to inKtvGetLocalSongList. It starts at 0 and changes only through
     * setPageIndex.
     */
    private int currentPage = 0;
    protected int lastCount;
    /**
     * These flags decide whether initList and onScroll start a new load. They are written from
     * outside only through setLoading and setFinished.
     */
    private boolean isLoading = false, isFinished = false;
    /**
     * Row count at which the footer was last shown, so the footer is shown only once per count.
     */
    protected int preLoadCount;
    protected View footView;
    public ExpendListAdapter cursorAdapter;
    protected ExpandableListView listView;
    private LocalSongListChild songListChild;
    protected TextView textView;
    protected View rootContainer;
    private ImageView headerImage;
    /**
     * The same instance goes to LocalSongListChild and to the adapter in createAdapter, and
     * getSongs hands it out.
     */
    private ArrayList<Song> songs = new ArrayList<Song>();
    int loadLimit = 1000;
    private Context context;
    private LocalSongRemovedReceiver positionChangeReceiver;

    public static int getPageIndex(LocalSongListActivtity activtity) {
        return activtity.currentPage;
    }


    public static void setPageIndex(LocalSongListActivtity activtity,int pageIndex){
        activtity.currentPage=pageIndex;
    }

    public static void setLoading( LocalSongListActivtity activtity , boolean isLoading){
        activtity.isLoading = isLoading;
    }

    public static void setFinished( LocalSongListActivtity activtity , boolean isFinished){
        activtity.isFinished=isFinished;
    }
    public static ArrayList getSongs( LocalSongListActivtity activtity ){
        return  activtity.songs;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = (SunshineApp) context.getApplicationContext();
        // The custom title must be requested before setContentView, and setFeatureInt must come
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.pick_ib_song);
        findViewById(R.id.more).setVisibility(View.GONE);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_bar);
        TextView titleTextView = (TextView) findViewById(R.id.titlebar_edit_textview);
        titleTextView.setText(context.getResources().getString(
                R.string.local_song));
        // Must run before initList, which uses the listView that bindViews finds.
        bindViews();
        initList();
        positionChangeReceiver = new LocalSongRemovedReceiver(this);
        IntentFilter filter = new IntentFilter("changeLocalListposition");
        registerReceiver(positionChangeReceiver, filter);
    }

    public ExpandableListView getListView() {
        return listView;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollType) {
        // Example: the adapter holds 40 rows and the user stops scrolling with lastCount at 40.
        // preLoadCount becomes 40 and the footer appears; the first time it is inflated and added,
        // later it is just made visible. Another stop at 40 rows does nothing until the count
        // changes.
        int currentCount = listView.getAdapter().getCount();

        //预测+不重复
        if (preLoadCount != currentCount && lastCount >= currentCount
                && scrollType == SCROLL_STATE_IDLE) {

            preLoadCount = currentCount;

            if (footView != null) {
                this.footView.setVisibility(View.VISIBLE);
            } else {
                listView.addFooterView(getFootView());
            }

        }
    }

    public static ArrayList loadLocalSongs(LocalSongListActivtity activtity){
        return activtity.queryLocalSongs();
    }
    private ArrayList<Song> queryLocalSongs(){
        // Fetches only the page at currentPage; advancing the page is left to setPageIndex.
        ArrayList<Song> songs = api.inKtvGetLocalSongList(context,currentPage);
        return songs;

    }


    /**
     * 读取path指定的文件夹
     * 包括路径下的所有文件夹
     */
    public  ArrayList<Song> readfile(String filepath, ArrayList<Song> list) {
        /**列出路径下的所有文件名
         */
        String filename[] = new File(filepath).list();
        // File.list gives null when the path is not a readable directory; the list is then
        // returned as it came. The method recurses into subfolders and adds one Song per file,
        // filling the given list in place and also returning it. Example: a folder with x.mp3 and
        // sub/y.mp3 adds both, in the order File.list returns names.
        if (filename == null) {
            return list;
        }
        /**循环取路径名*/
        for (int i = 0; i < filename.length; i++) {
            /**取路径名*/
            File current=new File(filepath + File.separator + filename[i]);
            if(!current.isDirectory()){
                LogUtil.i("LocalSongListActivtity", "path=" + current.getPath() );
                LogUtil.i("LocalSongListActivtity", "absolutepath=" + current.getAbsolutePath() );
                LogUtil.i("LocalSongListActivtity", "name=" + current.getName() );
                Song song=new Song();
                song.name = current.getName();
                // The Song keeps the file name as its name and the file path as its local path.
                song.setLocalPath(current.getPath());
                list.add(song);
            }
            else if(current.isDirectory()){

                readfile(filepath + File.separator + filename[i],list);
            }


        }
        return list;
    }

    /**
     * Needs inflater, which initList sets, before the first call.
     */
    protected View getFootView() {
        if (footView == null) {
            footView = inflater.inflate(R.layout.foot_progressbar, null);
        }
        return footView;
    }

    public static LocalSongListChild getSongListChild( LocalSongListActivtity activtity){
        return activtity.songListChild;
    }
    /**
     * The child view helper and the adapter share the songs list; setCanchoice(false) is applied
     * before the adapter is returned.
     */
    private ExpendListAdapter createAdapter() {
        songListChild=new LocalSongListChild(context, songs);
        ExpendListAdapter adapter = new ExpendListAdapter(context,
                this.listView, R.layout.child_local_song, songListChild, songs, app);
        adapter.setCanchoice(false);
        return adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: first visible 30, 10 visible, 40 total gives lastCount 40, which equals the
        // total, so a load may start. An empty list (0 + 0 == 0) also triggers a load. onScroll
        // fires often, so isLoading must stay set while a task runs, or each callback would start
        // another.
        lastCount = firstVisibleItem + visibleItemCount;
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!isFinished && !isLoading){
                LocalSongLoadTask task = new LocalSongLoadTask(this);
                task.execute();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Clears the DBReceiver list-view reference before the receiver is unregistered and the
        // activity destroyed.
        DBReceiver.getInstance().clearQuerySingerByNameListView();
        unregisterReceiver(positionChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_imageview:
                finishSelf();
                break;
            case R.id.edit:
                editDeal(v);
                break;

            default:
                break;
        }
    }

    /**
     * The tag switches between "delete" and "reset". The button starts with no tag, so the first
     * tap goes to the else branch and turns on delete mode.
     */
    protected void editDeal(View editButton) {
        Button editBtn = (Button) editButton;
        if ("delete".equals(editButton.getTag())) {
            editBtn.setTag("reset");
            editBtn.setBackgroundResource(R.drawable.edit_button_choice);
            cursorAdapter.setDelete(false);
            cursorAdapter.notifyDataSetChanged();
        } else {
            editBtn.setBackgroundResource(R.drawable.delete_button_choice);
            editBtn.setTag("delete");
            cursorAdapter.setDelete(true);
            cursorAdapter.notifyDataSetChanged();
        }
    }

    protected void finishSelf() {
        finish();
        overridePendingTransition(R.anim.back_me_activity, R.anim.back_me_activity_1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishSelf();
                return true;

            default:
                break;
        }

        // Back is consumed; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    void bindViews() {
        findViewById(R.id.titlebar_back_imageview).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        // The edit button gets a listener, but it is hidden at once.
        findViewById(R.id.edit).setVisibility(View.GONE);
        listView = (ExpandableListView) findViewById(R.id.list);
        // The list shows the empty view while the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.empty));
        headerImage = (ImageView) this.findViewById(R.id.default_bg);
    }

    @Override
    protected void onRestart() {
        // Redraws the rows when the screen comes back, in case the shared list changed while it
        // was stopped.
        cursorAdapter.notifyDataSetChanged();
        super.onRestart();

    }

    void initList() {
        this.listView.setOnScrollListener(this);
        this.listView.setGroupIndicator(null);
        inflater = getLayoutInflater();
        cursorAdapter = createAdapter();
        listView.setAdapter(cursorAdapter);
        // Starts the first page load once the adapter is in place.
        if (!isFinished && !isLoading) {
            LocalSongLoadTask task = new LocalSongLoadTask(this);
            task.execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause, both keyed by R.string.local_page.
        baidutongji.onPageStart(LocalSongListActivtity.this, R.string.local_page);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(LocalSongListActivtity.this, R.string.local_page);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void serviceHandler(ShineServices service, Object responseData) {

    }
}
