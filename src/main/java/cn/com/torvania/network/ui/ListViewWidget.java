/*
 * Shows a song row with delete, download and store buttons. Delete and download only show a toast
 * with the song id, while store runs a StoreSongRunnable on a background thread. setData rebinds
 * the row to another song and position.
 */
package cn.com.torvania.network.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.interfaces.IListViewBottom;
import cn.com.torvania.network.vo.Song;

import unnamed.StoreSongRunnable;

@SuppressLint("ViewConstructor")
public class ListViewWidget extends RelativeLayout implements View.OnClickListener, IListViewBottom {
    protected View inflate;
    protected ExpandableListView elv;
    protected int position;
    public Song song;
    private Context context;

    public ListViewWidget(Context context, Song song) {
        super(context);
        this.context = context;
        this.song = song;
        inflate = LayoutInflater.from(context).inflate(R.layout.listview_song_item, this, true);
        inflate.findViewById(R.id.list_view_item_delete).setOnClickListener(this);
        inflate.findViewById(R.id.list_view_item_download).setOnClickListener(this);
        inflate.findViewById(R.id.list_view_item_store).setOnClickListener(this);
    }

    public Song getSong() {
        return song;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_view_item_delete:
                ToastUtils.showShot(v.getContext(), "删除" + song.id);
                break;
            case R.id.list_view_item_download:
                ToastUtils.showShot(v.getContext(), "下载" + song.id);
                break;
            case R.id.list_view_item_store:

                // The runnable receives this widget and the clicked view. A daemon thread does not
                // keep the process alive, and the toast appears at once without waiting for the
                // thread to finish.
                Thread thread = new Thread(new StoreSongRunnable(this, v));
                thread.setDaemon(true);
                thread.start();
                ToastUtils.showShot(v.getContext(), "收藏---" + song.id);
                break;
        }
    }

    @Override
    public void setData(Song song, int position, View elv) {
        this.elv = (ExpandableListView) elv;
        this.song = song;
        this.position = position;
    }

}
