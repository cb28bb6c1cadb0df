/*
 * Renders the expandable-list child row for a recorded song and handles its delete and
 * download-to-local buttons. Both actions read the song that setData last stored, so setData must
 * run before any click. Delete requires a non-empty server IP and a KTV login, then hands the
 * confirmation to DeleteSongClickListener. Download skips songs already in the local list, opens a
 * WaitPopWindow and runs a SongFileDownloadTask against the server IP. Byte counters, the success
 * flag and the popup's text views are shared with helper classes through the static accessors at
 * the end.
 */
package cn.com.torvania.network.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import java.util.ArrayList;

import unnamed.DeleteSongClickListener;
import unnamed.DownloadHandler;
import unnamed.DownloadSongTask;
import unnamed.SongFileDownloadTask;

/**
 * 录音歌曲列表的子项，提供删除和下载到本地的操作
 */
@SuppressLint("ViewConstructor")
public class RecordSongListChild extends RelativeLayout implements View.OnClickListener, IListViewBottom,
		IServiceUIHandler {

	/**
	 * Inflating with this as the root and attachToRoot true returns the root, so this field is the
	 * row itself and its lookups search the inflated suboption children.
	 */
	protected View inflate;

	private Context context;
	public Api api;
	public ExpandableListView elv;
	/**
	 * Progress counters start at zero and are only written and read through the static setters and
	 * getters below.
	 */
	private long downloadedBytes = 0;
	private long totalBytes = 0;
	public Song song;
	public int position;

	private IBindTools bindTools;

	public SunshineApp app;

	public RecordSongListChild(Context context) {
		super(context);
		this.context = context;
		this.api = new Api(context);
		this.app = (SunshineApp) context.getApplicationContext();
		inflate = LayoutInflater.from(context).inflate(R.layout.suboption,
				this, true);
		inflate.findViewById(R.id.btn_song_delete).setOnClickListener(this);
		inflate.findViewById(R.id.btn_download_local).setOnClickListener(this);

		// Protocol calls go through bindTools, which ShineFilterUtils builds from the protocol
		// tools with the KTV login validator as its single filter.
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
		case R.id.btn_song_delete:
			// An unknown or empty server IP, or no KTV login, shows the not-connected toast and
			// leaves the song untouched.
			if (app.getServerIp() == null || app.getServerIp().isEmpty()
					|| !app.isLoginKtv()) {
				ToastUtils.showShot(context,
						context.getString(R.string.txt_kgnotconnect));
				break;
			}
			showDELETEDialog();
			break;
		case R.id.btn_download_local:
			// Ids are compared ignoring case; a match shows a toast and returns before any popup
			// or task is created.
			ArrayList<Song> songlist = api.inKtvGetLocalSongList(context,
					mListType);
			LogUtil.i("RecordSongListChild", songlist.size() + "");
			for (Song song1 : songlist) {
				if (song1.getId().equalsIgnoreCase(song.getId())) {
					ToastUtils.showShot(v.getContext(), "你下载的歌曲已存在！");
					LogUtil.i("RecordSongListChild",
							"songlist:song1.getId():" + song1.getId());
					LogUtil.i("RecordSongListChild",
							"song.getId():" + song.getId());
					return;
				}
			}
			// The cancel button only gets this listener here, and waitPopWindow and downloadTask
			// are both assigned in this same handler, so the pay_btn_cancel branch never sees them
			// unset.
			waitPopWindow = new WaitPopWindow(context);
			percentText = (TextView) waitPopWindow.popWaitLayout
					.findViewById(R.id.pop_sub_percent);
			messageText = (TextView) waitPopWindow.popWaitLayout
					.findViewById(R.id.pop_sub_message);
			waitPopWindow.popWaitLayout.findViewById(R.id.pay_btn_cancel)
					.setOnClickListener(this);
			// The popup starts at 0%, and its text views are handed to helpers through
			// getPercentText and getMessageText.
			percentText.setText("0%");
			messageText.setText("正在下载...");
			waitPopWindow.show(getRootView());
			downloadTask = new SongFileDownloadTask(this, null);
			// The URL is built from the server IP and the song's path, and is passed as the task's
			// only argument.
			String downloadAudioURL = FileService.getDownloadAudioURL(
					app.getServerIp(), song.path);
			LogUtil.i("RecordSongListChild", downloadAudioURL);
			downloadTask.execute(downloadAudioURL);
			break;
		// The popup is dismissed first, then the task is asked to cancel with interruption of a
		// running download allowed.
		case R.id.pay_btn_cancel:
			waitPopWindow.dismiss();
			downloadTask.cancel(true);
			break;
		}
	}

	protected void showDELETEDialog() {
		final MaintainDailog dialog = MaintainDailog.instance(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.suboption_maintain, null);
		((TextView) view.findViewById(R.id.dialog_maintain_content))
				.setText(context.getResources().getString(
						R.string.dialog_prompt_delsong));
		dialog.setContentView(view);
		dialog.show();
		DeleteSongClickListener delete = new DeleteSongClickListener(this,
				view, dialog);
		view.findViewById(R.id.dialog_maintain_yes).setOnClickListener(delete);
		view.findViewById(R.id.dialog_maintain_no).setOnClickListener(delete);

	}

	/**
	 * Each row creates its own DownloadHandler bound to itself when the instance is built.
	 */
	private Handler uiHandler = new DownloadHandler(this);

	private TextView percentText;
	private TextView messageText;
	private WaitPopWindow waitPopWindow;
	private SongFileDownloadTask downloadTask;
	private boolean downloadSucceeded = false;
	private DownloadSongTask songListener;

	/**
	 * Stays 0 in this class and is passed as the list type when the local song list is read.
	 */
	private int mListType = 0;

	@Override
	public void setData(Song song, int position, View extView) {
		// extView is cast without a check, so callers must pass the ExpandableListView that hosts
		// this row.
		this.elv = (ExpandableListView) extView;
		this.song = song;
		this.position = position;

	}

	@Override
	public void serviceHandler(ShineServices type, Object resultObj) {

	}

	// 供下载任务、处理器等辅助类访问内部状态
	public static IBindTools getBindTools(RecordSongListChild child) {
		return child.bindTools;
	}

	public static Context getHostContext(RecordSongListChild child) {
		return child.context;
	}

	public static DownloadSongTask getSongListener(RecordSongListChild child) {
		return child.songListener;
	}

	public static long getDownloadedBytes(RecordSongListChild child) {
		return child.downloadedBytes;
	}

	public static void setDownloadedBytes(RecordSongListChild child, long downloadedBytes) {
		child.downloadedBytes = downloadedBytes;
	}

	public static void setTotalBytes(RecordSongListChild child, long totalBytes) {
		child.totalBytes = totalBytes;
	}

	public static long getTotalBytes(RecordSongListChild child) {
		return child.totalBytes;
	}

	public static TextView getPercentText(RecordSongListChild child) {
		return child.percentText;
	}

	public static TextView getMessageText(RecordSongListChild child) {
		return child.messageText;
	}

	public static void setDownloadSucceeded(RecordSongListChild child, boolean downloadSucceeded) {
		child.downloadSucceeded = downloadSucceeded;
	}

	public static boolean isDownloadSucceeded(RecordSongListChild child) {
		return child.downloadSucceeded;
	}

	public static WaitPopWindow getWaitPopWindow(RecordSongListChild child) {
		return child.waitPopWindow;
	}

}
