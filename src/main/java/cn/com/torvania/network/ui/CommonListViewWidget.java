/*
 * Renders one expandable-list row for a song with three buttons. The first two send the song to
 * the KTV server through login-validated protocol tools. The third toggles whether the song is
 * stored in the local database. Stored state lives in the app-wide app.queryStoreSong list, which
 * the constructor reloads from the database and the store button keeps in step with each insert or
 * delete. Each time the row is rebound, setData reads that list to set the store button's tag and
 * icon, and onClick depends on that tag already being set.
 */
package cn.com.torvania.network.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IListViewBottom;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.utils.DBUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import unnamed.StoreSongLoadTask;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes a Song, which
 * layout inflation cannot supply.
 */
@SuppressLint("ViewConstructor")
public class CommonListViewWidget extends RelativeLayout implements
        View.OnClickListener, IListViewBottom, IServiceUIHandler {

    protected View inflate;
    protected ExpandableListView elv;
    protected Context mContext;
    public SunshineApp app;
    public Api api;
    protected int position;

    /**
     * This field is read and written only through the static getMode and setMode accessors below;
     * nothing else in this class uses it.
     */
    private int mode = 0;

    protected Song song;

    /**
     * This is the protocol client wrapped by ShineFilterUtils with a single login-validate
     * operate; both server calls in onClick go through it.
     */
    private IBindTools protocolTools;

    private Button storeButton;
    public CommonListViewWidget(Context context, Song song) {
        super(context);
        this.song = song;
        this.mContext = context;
        app = (SunshineApp) context.getApplicationContext();
        inflate = LayoutInflater.from(context).inflate(
                R.layout.list_view_item, this, true);
        inflate.findViewById(R.id.list_view_item_first).setOnClickListener(
                this);
        inflate.findViewById(R.id.list_view_item_second).setOnClickListener(
                this);
        inflate.findViewById(R.id.list_view_item_third).setOnClickListener(
                this);

        //进行绑定工具切面
        BindTools cbProtocolTools = BindToolFactory.getCbProtocolTools();
        IShineOperate[] operates = new IShineOperate[]{
                InktvLoginValidate.getInstance(context)};
        ShineFilterUtils<IBindTools> shineFilterUtils = new ShineFilterUtils<IBindTools>
                (operates, cbProtocolTools);
        protocolTools = shineFilterUtils.bindFilter();


        // This is the same view as the third button registered above; it is kept as a field
        // because its tag and background hold the stored state.
        storeButton = (Button) inflate.findViewById(R.id.list_view_item_third);

        storeButton.setOnClickListener(this);

        // The shared stored-song list is reloaded for the current user every time a row is
        // constructed, so hasStored in setData sees the database as it is at that moment.
        app.queryStoreSong = DBUtils.findStoreSong(getContext(), app.userId);
        api = new Api(app);
        // The task is handed this widget and runs asynchronously, so its work may finish after the
        // constructor returns.
        new StoreSongLoadTask(this).execute();

    }

    public Song getSong() {
        return song;
    }

    public static int getMode(CommonListViewWidget widget) {
        return widget.mode;
    }

    public static void setMode(CommonListViewWidget widget, int mode) {
        widget.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // The first two buttons need a non-null, non-empty server IP and a KTV login; if either is
        // missing, only the disconnect toast is shown and no request is sent.
        switch (v.getId()) {
            case R.id.list_view_item_first:
                if (app.getServerIp() != null && !app.getServerIp().isEmpty() && app.isLoginKtv()) {
                    ToastUtils.showShot(v.getContext(), "优先歌曲《" + song.name + "》");
                    protocolTools.findSelectSong(song.id, "s", 1, this, v.getContext());
                } else {
                    ToastUtils.showShot(mContext, mContext.getString(R.string.system_disconnect));
                }
                break;
            case R.id.list_view_item_second:
                if (app.getServerIp() != null && !app.getServerIp().isEmpty() && app.isLoginKtv()) {
                    ToastUtils.showShot(v.getContext(), "添加歌曲《" + song.name + "》");
                    protocolTools.selectApendPrioritySong(song.id, this, v.getContext());
                } else {
                    ToastUtils.showShot(mContext, mContext.getString(R.string.system_disconnect));
                }
                break;
            case R.id.list_view_item_third:
                // 判断是收藏还是删除
                boolean isStore = (Boolean) storeButton.getTag();
                if (isStore) {
                    // 将所选的歌曲进行收藏
                    DBService.storeSong(v.getContext(), song);
                    LogUtil.i("button_song_store", "执行收藏");
                    // If the shared list was never loaded, reloading after the insert picks up the
                    // new song; otherwise the song is appended so memory matches the database
                    // without another query.
                    if (app.queryStoreSong == null) {
                        app.queryStoreSong = DBUtils.findStoreSong(getContext(),app.userId);
                    } else {
                        app.queryStoreSong.add(song);
                    }
                    LogUtil.i("CommonListViewWidget", "app.queryStoreSong.size()=>>" + app.queryStoreSong.size());
                    storeButton.setTag(false);
                    storeButton.setBackgroundResource(R.drawable.store_food_icon);
                } else {
                    // 将所选的歌曲进行删除
                    DBService.delteStoreSong(v.getContext(), null, song.id);
                    LogUtil.i("button_song_store", "执行删除");
                    // Deletion follows the same pattern: a null list is reloaded from the
                    // database, otherwise the matching entry is removed in memory and the tag
                    // flips back to true.
                    if (app.queryStoreSong == null) {
                        app.queryStoreSong = DBUtils.findStoreSong(getContext(), null);
                    } else {
                        removeSong(song);
                    }
                    LogUtil.i("CommonListViewWidget", "app.queryStoreSong.size()=>>" + app.queryStoreSong.size());
                    storeButton.setTag(true);
                    storeButton.setBackgroundResource(R.drawable.store_not_food_icon);
                }
                break;
        }
    }

    @Override
    public void setData(Song song, int position, View elv) {
        this.elv = (ExpandableListView) elv;
        this.song = song;
        this.position = position;
        if (hasStored(this.song)) {
            storeButton.setTag(false);

            storeButton.setBackgroundResource(R.drawable.store_food_icon);
        } else {
            storeButton.setTag(true);
            storeButton.setBackgroundResource(R.drawable.store_not_food_icon);
        }

    }

    /**
     * 根据歌曲id判断是否已收藏
     *
     * @param song
     * @return true/false
     */
    protected boolean hasStored(Song song) {
        // This is a linear scan comparing ids with equals; a null song or an unloaded list counts
        // as not stored.
        if (song != null && app.queryStoreSong != null) {
            for (Song tem : app.queryStoreSong) {
                if (tem.id.equals(song.id)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * The body is empty, so responses to the protocol calls made from onClick, which pass this
     * widget as their handler, are ignored.
     */
    @Override
    public void serviceHandler(ShineServices shineServices, Object o) {

    }

    /**
     * Only the first song with the same id is removed. The match is found first and removed after
     * the loop, because removing inside the for-each would throw ConcurrentModificationException.
     * Callers make sure app.queryStoreSong is non-null.
     */
    protected void removeSong(Song song) {
        Song sameSong = null;
        for (Song s : app.queryStoreSong) {
            if (s.id.equals(song.id)) {
                sameSong = s;
                break;
            }
        }
        if (sameSong != null) {
            app.queryStoreSong.remove(sameSong);
        }
    }
}
