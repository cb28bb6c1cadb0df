/*
 * Shows a row for a locally saved song with a play button and a delete button. Play first sends a
 * service intent, then opens a playback screen if the song's audio file still exists. If the file
 * is gone, it removes the song from the database and from listInfo and broadcasts the removed
 * song. Delete opens a confirm dialog whose two buttons are handled by DeleteLocalSongListener.
 * Both buttons act on song, which setData sets when the list-based constructor was used.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.PlaySongActivity;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IListViewBottom;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import java.io.File;
import java.util.ArrayList;

import unnamed.DeleteLocalSongListener;

public class LocalSongListChild extends RelativeLayout implements
        View.OnClickListener, IListViewBottom, IServiceUIHandler {

    protected View inflate;
    protected ExpandableListView elv;
    protected SunshineApp app;
    public int position;

    public ArrayList<Song> listInfo;
    public Song song;

    private Context context;

    private IBindTools bindTools;


    /**
     * This constructor sets song but leaves app and listInfo unset; listInfo can be supplied later
     * through setList.
     */
    public LocalSongListChild(Context context, Song song) {
        super(context);
        this.context = context;
        this.song = song;
        inflate = LayoutInflater.from(context).inflate(
                R.layout.list_child_item, this, true);
        inflate.findViewById(R.id.list_view_item_play).setOnClickListener(this);
        inflate.findViewById(R.id.list_view_item_delete).setOnClickListener(this);
        BindTools cbProtocolTools = BindToolFactory.getCbProtocolTools();
        IShineOperate[] operates = new IShineOperate[]{
                InktvLoginValidate.getInstance(context)};
        ShineFilterUtils<IBindTools> shineFilterUtils = new ShineFilterUtils<IBindTools>
                (operates, cbProtocolTools);
        bindTools = shineFilterUtils.bindFilter();

    }

    /**
     * This constructor takes the shared song list instead of a single song, so song stays null
     * until setData runs.
     */
    public LocalSongListChild(Context context, ArrayList<Song> arrayList) {
        super(context);
        this.context = context;
        app = (SunshineApp) context.getApplicationContext();
        inflate = LayoutInflater.from(context).inflate(
                R.layout.list_child_item, this, true);
        inflate.findViewById(R.id.list_view_item_play).setOnClickListener(this);
        inflate.findViewById(R.id.list_view_item_delete).setOnClickListener(this);

        BindTools cbProtocolTools = BindToolFactory.getCbProtocolTools();
        IShineOperate[] operates = new IShineOperate[]{InktvLoginValidate.getInstance(context)};
        ShineFilterUtils<IBindTools> shineFilterUtils = new ShineFilterUtils<IBindTools>
                (operates, cbProtocolTools);
        bindTools = shineFilterUtils.bindFilter();
        listInfo = arrayList;

    }

    /**
     * Static accessor to the private context, for code outside this class.
     */
    public static Context getChildContext(LocalSongListChild localSongListChild) {
        return localSongListChild.context;
    }

    public ArrayList<Song> getList() {
        return listInfo;
    }

    public void setList(ArrayList<Song> list) {
        this.listInfo = list;
    }

    public Song getSong() {
        return song;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_view_item_play:
                // Every play click sends this intent before the double-click check: the extra MSG
                // is 2, and the action is limited to this app's package.
                Intent pauseIntent = new Intent();
                pauseIntent.putExtra("MSG", 2);
                pauseIntent.setAction("android.intent.action.MusicService");
                pauseIntent.setPackage("cn.com.torvania.network");
                context.startService(pauseIntent);

                // The file check and playback run only when
                // CommonUtils.isFastDoubleClickBetween(3000L) returns true.
                if (CommonUtils.isFastDoubleClickBetween(3000L)) {
                    // 判断当前的文件是否存在，不存在的话直接删除
                    String localAudioPath = FileService.getAudioPath(song.localPath);
                    LogUtil.i("LocalSongListChild", "本地歌曲的路径" + localAudioPath);
                    // Existence is checked on the path that FileService.getAudioPath derives from
                    // localPath, not on song.path.
                    boolean isExist = new File(localAudioPath).exists();
                    if (isExist) {
                        // The activity receives the song's path, singer, name and local path as
                        // separate extras, and also the whole Song object.
                        Intent intent2 = new Intent(context, PlaySongActivity.class);
                        intent2.putExtra("songpath", song.path);
                        intent2.putExtra("singerName", song.singerName);
                        intent2.putExtra("name", song.name);
                        intent2.putExtra("localPath", song.localPath);
                        intent2.putExtra("song", song);
                        context.startActivity(intent2);
                    } else {
                        // For a missing file, the database row is deleted for the static user id,
                        // the song is removed from listInfo, and a changeLocalListposition
                        // broadcast carries the removed song. Any exception is only logged, so the
                        // steps after it are skipped without notice.
                        try {
                            ToastUtils.showShot(context, "您选择的文件已被删除，请重新选择");
                            DBService.delteLocalSong(context, SunshineApp.userId, song.id);
                            if (song != null) {
                                // ArrayList.remove matches with Song.equals, so whether an entry
                                // is found depends on how Song defines equality.
                                listInfo.remove(song);
                                setList(listInfo);
                                Intent intent = new Intent("changeLocalListposition");
                                intent.putExtra("song", song);
                                context.sendBroadcast(intent);
                            }

                        } catch (Exception e) {
                            LogUtil.i("LocalSongListChild", "delete has Exception" + e.toString());
                        }
                    }
                }
                break;
            case R.id.list_view_item_delete:
                showDELETEDialog();

                break;
        }
    }

    @Override
    public void serviceHandler(ShineServices shineServices, Object o) {

    }

    /**
     * The dialog comes from MaintainDailog.instance and is shown before its listeners are
     * attached. One DeleteLocalSongListener, given this row, the dialog view and the dialog,
     * handles both OK and cancel.
     */
    protected void showDELETEDialog() {
        MaintainDailog dailog = MaintainDailog.instance(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.custom_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.dialog_context);
        content.setText(context.getResources().getString(R.string.delete_content));
        dailog.setContentView(view);
        dailog.show();
        DeleteLocalSongListener dailogListener = new DeleteLocalSongListener(this, view, dailog);
        view.findViewById(R.id.dialog_OK).setOnClickListener(dailogListener);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(dailogListener);
    }

    @Override
    public void setData(Song song, int position, View elv) {
        this.elv = (ExpandableListView) elv;
        this.song = song;
        this.position = position;

    }

}
