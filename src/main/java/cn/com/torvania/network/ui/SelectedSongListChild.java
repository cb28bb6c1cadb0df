/*
 * Renders the expandable-list child row for a selected song, with priority, delete and favourite
 * buttons. The constructor loads the current user's favourites into the shared app.queryStoreSong
 * cache and starts a StoreSongQueryTask; setData then marks the favourite button from that cache.
 * Priority and delete require a non-empty server IP and a KTV login. Priority goes through the
 * login-filtered bindTools, and delete goes through a confirm dialog handled by
 * SelectedSongDeleteClickListener. The favourite button's Boolean tag picks the action, and each
 * action writes to the database and keeps the cache in step.
 */
package cn.com.torvania.network.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.MaintainDailog;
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

import unnamed.SelectedSongDeleteClickListener;
import unnamed.StoreSongQueryTask;

/**
 * 已点歌曲列表的子项，提供优先、删除和收藏的操作
 */
@SuppressLint("ViewConstructor")
public class SelectedSongListChild extends RelativeLayout implements
		View.OnClickListener, IListViewBottom, IServiceUIHandler {

	protected View inflate;
	/**
	 * Its tag holds a Boolean: true means the song is not a favourite and a click stores it, false
	 * means a click removes it. The tag is first set in setData, which must run before any click.
	 */
	private Button storeButton;
	private Context context;
	public Song song;
	public Api api;
	public SunshineApp app;
	public int position;
	private IBindTools bindTools;

	/**
	 * Starts at 0 and is only read or written through the static accessors.
	 */
	private int groupIndex = 0;
	public ExpandableListView elv;

	public SelectedSongListChild(Context context) {
		super(context);
		this.context = context;
		inflate = LayoutInflater.from(context).inflate(R.layout.suboption2,
				this, true);
		inflate.findViewById(R.id.btn_first).setOnClickListener(this);
		inflate.findViewById(R.id.btn_song_delete).setOnClickListener(this);
		storeButton = ((Button) (inflate.findViewById(R.id.btn_store)));
		storeButton.setOnClickListener(this);

		app = (SunshineApp) context.getApplicationContext();
		// The cache lives on the application object, so every row shares and changes the same
		// list.
		app.queryStoreSong = DBUtils.findStoreSong(getContext(),
				SunshineApp.userId);
		api = new Api(app);
		StoreSongQueryTask storeTast = new StoreSongQueryTask(this);
		storeTast.execute();

		BindTools cbProtocolTools = BindToolFactory.getCbProtocolTools();
		IShineOperate[] operates = { InktvLoginValidate.getInstance(context) };
		bindTools = new ShineFilterUtils<IBindTools>(operates, cbProtocolTools)
				.bindFilter();

	}

	public Song getSong() {
		return song;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_first:
			if (app.getServerIp() == null || app.getServerIp().isEmpty()
					|| !app.isLoginKtv()) {
				ToastUtils.showShot(context,
						context.getString(R.string.txt_kgnotconnect));
				break;
			}
			// The success toast shows before the priority request is sent, and position serves
			// both as the song index for the request and as the group to collapse.
			ToastUtils.showShot(context, "优先成功!");
			bindTools.prioritySelectedSong(position, this, getContext());
			elv.collapseGroup(position);
			break;

		case R.id.btn_song_delete:
			if (app.getServerIp() == null || app.getServerIp().isEmpty()
					|| !app.isLoginKtv()) {
				ToastUtils.showShot(context,
						context.getString(R.string.txt_kgnotconnect));
				break;
			}
			showDELETEDialog();
			break;

		case R.id.btn_store:// 收藏
			if (((Boolean) storeButton.getTag())) {
				// 执行收藏
				DBService.storeSong(v.getContext(), song);
				LogUtil.i("button_song_store", "执行收藏");
				// A null cache is reloaded from the database after the write, so it already holds
				// the new song; otherwise the song is appended.
				if (app.queryStoreSong == null) {
					app.queryStoreSong = DBUtils.findStoreSong(getContext(),
							SunshineApp.userId);
				} else {
					app.queryStoreSong.add(song);
				}
				storeButton.setTag(false);
				storeButton
						.setBackgroundResource(R.drawable.song_store_hascollect);
			} else {
				// 执行删除
				DBService.delteStoreSong(v.getContext(), null, song.id);
				LogUtil.i("button_song_store", "执行删除");
				if (app.queryStoreSong == null) {
					app.queryStoreSong = DBUtils
							.findStoreSong(getContext(), null);
				} else {
					removeSong(song);
				}
				storeButton.setTag(true);
				storeButton.setBackgroundResource(R.drawable.song_store_uncollected);
			}
			break;
		}
	}

	protected void showDELETEDialog() {
		final MaintainDailog dialog = MaintainDailog.instance(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.suboption_maintain, null);
		((TextView) view.findViewById(R.id.dialog_maintain_content))
				.setText(context.getResources().getString(
						R.string.dialog_prompt_startktv));
		dialog.setContentView(view);
		dialog.show();
		SelectedSongDeleteClickListener delete = new SelectedSongDeleteClickListener(this,
				view, dialog);
		view.findViewById(R.id.dialog_maintain_yes).setOnClickListener(delete);
		view.findViewById(R.id.dialog_maintain_no).setOnClickListener(delete);

	}

	@Override
	public void setData(Song song, int position, View extView) {
		this.elv = (ExpandableListView) extView;
		this.song = song;
		this.position = position;
		// 根据是否已收藏设置收藏按钮状态
		if (hasStored(this.song)) {
			storeButton.setTag(false);
			storeButton.setBackgroundResource(R.drawable.song_store_hascollect);
		} else {
			storeButton.setTag(true);
			storeButton.setBackgroundResource(R.drawable.song_store_uncollected);
		}
	}

	@Override
	public void serviceHandler(ShineServices type, Object resultObj) {

	}

	// ============辅助
	protected void removeSong(Song song) {
		// Finds the first entry with the same id and removes it after the loop, since removing
		// inside the for-each would disturb the iteration.
		Song temp = null;
		for (Song s : app.queryStoreSong) {
			if (s.id.equals(song.id)) {
				temp = s;
				break;
			}
		}
		if (temp != null) {
			app.queryStoreSong.remove(temp);
		}
	}

	protected boolean hasStored(Song song) {
		if (song != null && app.queryStoreSong != null) {
			for (Song song2 : app.queryStoreSong) {
				if (song2.id.equals(song.id)) {
					return true;
				}
			}
		}
		return false;
	}

	// 供辅助类访问内部状态
	public static IBindTools getBindTools(SelectedSongListChild child) {
		return child.bindTools;
	}

	public static Context getHostContext(SelectedSongListChild child) {
		return child.context;
	}

	public static int getGroupIndex(SelectedSongListChild child) {
		return child.groupIndex;
	}

	public static void setGroupIndex(SelectedSongListChild child, int groupIndex) {
		child.groupIndex = groupIndex;
	}
}
