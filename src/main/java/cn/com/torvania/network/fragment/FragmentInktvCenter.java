/*
 * Drives the main KTV screen. It inflates the layout, swaps a tab-menu fragment into the top area
 * and routes every title-bar, bottom-bar and popup-menu button through one onClick switch. It also
 * registers broadcast receivers and a protocol listener, so server pushes arrive in synHandler and
 * serviceHandler. Most actions share one gate: a server IP must be set and the app must report a
 * KTV login, and failing it shows a toast, the maintain dialog or the login screen. Sync pushes
 * are merged in place into the app's selected and recorded song lists, and a database download
 * runs through DbDownloadTask behind a WaitPopWindow. Photo capture chains camera, crop and editor
 * through onActivityResult and onResume, sharing photoUri and the static capturePending flag.
 */
package cn.com.torvania.network.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.EditPhotoActivity;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.activity.InktvControlActivity;
import cn.com.torvania.network.activity.LocalSongListActivtity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IInktvOperate;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.ui.PlayWindow;
import cn.com.torvania.network.ui.WaitPopWindow;
import cn.com.torvania.network.utils.ClipPhotoUtils;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.SharedPrefUtils;
import cn.com.torvania.network.vo.PopWidget;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.interfaces.ISynUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DbDownloadHandler;
import unnamed.DbDownloadTask;
import unnamed.LogoutTask;
import unnamed.LocalSongListTask;
import unnamed.MaintainDialogCenterListener;
import unnamed.MaintainDialogStoreListener;

/**
 * Serves as the click listener for every button it binds, as the IInktvOperate callback handed to
 * the play window, and as the UI handler passed to the protocol receiver, so all these events land
 * in this one fragment.
 */
public class FragmentInktvCenter extends BaseFragment implements View.OnClickListener, IInktvOperate, IServiceUIHandler, ISynUIHandler {

	public static final String TAG = "FragmentInktvCenter";

	View rootView;

	private Button cancelButton;

	private ImageButton titleMoreButton;



	/**
	 * 标题栏更多弹出菜单布局
	 */
	private LinearLayout morePopLayout;

	private PopupWindow morePopWindow;


	/**
	 * Both text views are looked up only when startDownload builds a new wait popup, so they stay
	 * null until the first download starts and are replaced on each later one.
	 */
	private TextView progressText;

	/**
	 * Holds the latest download task; each startDownload call replaces it with a new one.
	 */
	private DbDownloadTask downloadTask;

	private SunshineApp app;




	private SessionManager sessionManager;

	private WaitPopWindow waitPopWindow;

	private SharedPrefUtils sharedPref;

	private PopWidget popWidget;

	private Context context;

	private IBindTools bindTools;

	/**
	 * bottomBar holds most of the bottom buttons; playWindow is the song menu that showDialog
	 * makes visible.
	 */
	private View bottomBar, playWindow;


	private TextView statusText;

	protected static final int TIME_INTERVAL = 2000;

	protected FragmentTabMenu tabFragment;

	/**
	 * Created on the first tap of the record button and reused afterwards; logout refreshes it
	 * only if it already exists.
	 */
	public FragmentRecordSong fragmentRecordSong;

	public FragmentSelectedSong fragmentSelectedSong;

	public static final String DIALOG_TAG = "dialog";

	/**
	 * Request code for the login screen; onActivityResult reacts to the login result code whatever
	 * request code comes back.
	 */
	public static final int loginRequestCode = 1109;

	/**
	 * Download byte counters, read and written by helper classes through the static accessors
	 * below.
	 */
	private long dbDownloadedBytes = 0;
	
	private long dbTotalBytes = 0;

	protected long preTime;

	private boolean dbDownloadOk;

	/**
	 * Static, so its value is shared by every instance of this fragment; it is true only between
	 * launching the camera and the first of onActivityResult or onResume that clears it.
	 */
	private static boolean capturePending = false;

	/**
	 * File URI of the picture being captured or cropped; the camera, crop and editor steps all
	 * read this same value.
	 */
	private Uri photoUri;

	private int retryLimit = 3;

	/**
	 * These static accessors take the fragment as an argument, so classes outside it (download
	 * task, handler, dialog listeners) can read and write its private fields.
	 */
	public static SunshineApp getApp(FragmentInktvCenter f) {
		return f.app;
	}

	public static Context getContext(FragmentInktvCenter f) {
		return f.context;
	}

	public static DbDownloadTask getDownloadTask(FragmentInktvCenter f) {
		return f.downloadTask;
	}

	public static long getDbDownloadedBytes(FragmentInktvCenter f) {
		return f.dbDownloadedBytes;
	}

	public static void setDbDownloadedBytes(FragmentInktvCenter f, long dbDownloadedBytes) {
		f.dbDownloadedBytes = dbDownloadedBytes;
	}
	
	/**
	 * Stores the given value as the total byte count, whatever the parameter is called.
	 */
	public static void setDbTotalBytes(FragmentInktvCenter f,long updateTime){
		f.dbTotalBytes = updateTime;
	}
	
	public static long getDbTotalBytes(FragmentInktvCenter f){
		return f.dbTotalBytes;
	}

	public static TextView getProgressText(FragmentInktvCenter f) {
		return f.progressText;
	}

	public static TextView getStatusText(FragmentInktvCenter f) {
		return f.statusText;
	}

	public static void setDbDownloadOk(FragmentInktvCenter f, boolean dbDownloadOk) {
		f.dbDownloadOk = dbDownloadOk;
	}

	public static boolean isDbDownloadOk(FragmentInktvCenter f) {
		return f.dbDownloadOk;
	}

	public static WaitPopWindow getWaitPopWindow(FragmentInktvCenter f) {
		return f.waitPopWindow;
	}

	public static void setWaitPopWindow(FragmentInktvCenter f, WaitPopWindow waitPopWindow) {
		f.waitPopWindow = waitPopWindow;
	}

	public static SharedPrefUtils getSharedPref(FragmentInktvCenter f) {
		return f.sharedPref;
	}

	/**
	 * Built during field initialisation, so the handler holds this fragment before any view, app
	 * or download field has been set.
	 */
	private Handler handler = new DbDownloadHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible without a server IP or KTV login, the maintain
		// dialog opens; onCreateView also calls this directly so the check runs on first display.
		if (!hidden) {
			if (app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()) {
				showMaintainDialog();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		// The cast requires MainActivity as host; any other activity throws ClassCastException
		// here.
		context = (MainActivity) getActivity();
		rootView = inflater.inflate(R.layout.activity_index, container, false);
		tabFragment = new FragmentTabMenu();
		// commit() only schedules the transaction, so the tab fragment's views are not attached
		// yet when this method returns.
		getFragmentManager().beginTransaction().replace(R.id.id_layout_top_tab, tabFragment).commit();

		// The more button is looked up in the host activity, not in rootView, so the activity's
		// layout must already contain it.
		bindTitleButton();
		bottomBar = rootView.findViewById(R.id.id_bottom_bar);
		topBarBindClick();// 标题栏绑定监听事件
		bottomBarBindClick();// 底部菜单绑定监听事件
		initReceiver();

		// 底部窗口
		playWindow = rootView.findViewById(R.id.id_song_menu);
		// Only a PlayWindow gets this fragment as its operate callback; any other view type is
		// left unwired.
		if (playWindow instanceof PlayWindow) {
			((PlayWindow) playWindow).initOperate(this);
		}

		// app is assigned only here, after initReceiver and before onHiddenChanged(false) reads
		// it, so that call must stay below this line.
		sessionManager = shineApp.getSession();
		app = (SunshineApp) this.getActivity().getApplication();
		// Loads the local song table in the background; the task gets this fragment to report back
		// to.
		LocalSongListTask localSongListTask = new LocalSongListTask(this);
		localSongListTask.execute();// 查询localtable

		sharedPref = SharedPrefUtils.getPref(app);
		// Runs the login check once on creation, since onHiddenChanged is not triggered for the
		// first display.
		onHiddenChanged(false);

		return rootView;
	}

	/**
	 * Inflates a fresh content view on each call and shows it in the dialog from
	 * MaintainDailog.instance; both buttons share one listener built with this fragment, the view
	 * and the dialog.
	 */
	private void showMaintainDialog() {
		MaintainDailog dialog = MaintainDailog.instance(context);
		View view = LayoutInflater.from(context).inflate(R.layout.space_find_layout, null);
		((TextView) view.findViewById(R.id.contact_text)).setText(context.getResources().getString(R.string.maintaintext));
		dialog.setContentView(view);
		dialog.show();

		MaintainDialogCenterListener l = new MaintainDialogCenterListener(this, view, dialog);
		view.findViewById(R.id.load_maintain).setOnClickListener(l);
		view.findViewById(R.id.cancel_maintain).setOnClickListener(l);
	}

	/**
	 * The remote-control button is looked up in rootView, not inside bottomBar, unlike the other
	 * four.
	 */
	public void bottomBarBindClick() {
		bottomBar.findViewById(R.id.id_btn_selected).setOnClickListener(this);
		bottomBar.findViewById(R.id.id_btn_recode).setOnClickListener(this);
		rootView.findViewById(R.id.id_btn_cut).setOnClickListener(this);
		bottomBar.findViewById(R.id.id_btn_download).setOnClickListener(this);
		bottomBar.findViewById(R.id.id_my_song).setOnClickListener(this);
	}

	public void topBarBindClick() {
		getActivity().findViewById(R.id.id_title_more).setOnClickListener(this);
	}

	/**
	 * Registers the same DBReceiver instance for three query actions, then wraps the callback
	 * protocol tools in a filter that includes InktvLoginValidate. It starts receiving protocol
	 * responses with this fragment as the handler.
	 */
	public void initReceiver() {
		// 注册selected数据库发送的查询消息
		IntentFilter filter = new IntentFilter("cn.com.torvania.network.receiver.DBReceiver.DbQuerySongByName");
		getActivity().registerReceiver(DBReceiver.getInstance(), filter);
		// 注册selected数据库发送的查询消息
		IntentFilter filter1 = new IntentFilter("cn.com.torvania.network.receiver.DBReceiver.DbQuerySingerByName");
		getActivity().registerReceiver(DBReceiver.getInstance(), filter1);
		// 注册selected数据库发送的查询消息
		IntentFilter filter2 = new IntentFilter("cn.com.torvania.network.receiver.DBReceiver.DbQuerySongBySinger");
		getActivity().registerReceiver(DBReceiver.getInstance(), filter2);

		BindTools cbProtocolTools = BindToolFactory.getCbProtocolTools();
		IShineOperate shineOperate = InktvLoginValidate.getInstance(getActivity());
		IShineOperate[] operate = new IShineOperate[] { shineOperate };
		ShineFilterUtils filter3 = new ShineFilterUtils<IShineOperate>(operate, cbProtocolTools);
		bindTools = (IBindTools) filter3.bindFilter();
		// From here on, protocol responses are delivered to synHandler and serviceHandler of this
		// fragment.
		bindTools.startReceiveProtocolResponse(getActivity(), this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches by view id; a view not listed here falls through to default and does nothing.
		switch (v.getId()) {
		// ----------------on top bar---------------------------------
		case R.id.id_btn_left:
			((MainActivity) getActivity()).showMenu();
			break;
		case R.id.id_title_more:
			showTitlebarMorePopWindow();
			break;
		// ----------------on bottom bar---------------------------------
		case R.id.id_btn_selected:
			// Without a server IP and login the selected-songs tab does not open; only a toast is
			// shown.
			if (app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()) {
				ToastUtils.showShot(context, context.getString(R.string.unloginerror));
			} else {
				broadcastTitle("已选歌曲");
				// Reuses the existing fragment so its data survives switching tabs.
				fragmentSelectedSong = fragmentSelectedSong == null ? new FragmentSelectedSong() : fragmentSelectedSong;
				((Button) v).setBackgroundResource(R.drawable.btn_bg);
				clickHandler(v, fragmentSelectedSong, "selected", "c");
				((Button) v).setBackgroundResource(R.drawable.btn_bg);

			}
			break;
		case R.id.id_btn_recode:
			if (app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()) {
				ToastUtils.showShot(context, context.getString(R.string.unloginerror));
			} else {
				broadcastTitle("录音回放");
				fragmentRecordSong = fragmentRecordSong == null ? new FragmentRecordSong() : fragmentRecordSong;
				clickHandler(v, fragmentRecordSong, "record", "c");
				((Button) v).setBackgroundResource(R.drawable.btn_bg_2);
			}
			break;
		case R.id.id_btn_download:
			// Opens the song menu as a pop widget instead of switching fragments.
			showDialog(v);
			((Button) v).setBackgroundResource(R.drawable.custom_btn_download);
			break;

		case R.id.id_my_song:
			Intent intent1 = new Intent(getActivity(), MySongListActivity.class);
			startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.activity_chat_atom_alpha_in, R.anim.activity_chat_atom_alpha_out);
			break;
		// 遥控按钮
		case R.id.id_btn_cut:
			Intent intent = new Intent(getActivity(), InktvControlActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_alpha_left_in, R.anim.activity_alpha_left_out);
			break;
		// Acts as login when not logged in and as logout otherwise. Logout clears the IP and login
		// flags, and empties each shared song list and refreshes its fragment only when both
		// exist. It then runs LogoutTask. The popup is dismissed in both branches.
		case R.id.popLogout:
			if (app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()) {
				openLoginActivity();
			} else {
				app.setServerIp(null);
				app.isLoginKtv = false;
				session.isSign = true;
				session.setSignIn(false);
				if (app.queryRecordSong != null && fragmentRecordSong != null) {
					app.queryRecordSong.clear();
					fragmentRecordSong.updateData(app.queryRecordSong);
				}
				if (app.querySelectedSong != null && fragmentSelectedSong != null) {
					app.querySelectedSong.clear();
					fragmentSelectedSong.updateData(app.querySelectedSong);
				}

				LogoutTask task = new LogoutTask(this);
				task.execute();

			}
			morePopWindow.dismiss();
			break;
		// startDownload dismisses the popup itself, and only after the login check passes.
		case R.id.popDownload:
			startDownload();
			break;
		case R.id.popLocalSong:
			Intent localIntent = new Intent(getActivity(), LocalSongListActivtity.class);
			startActivity(localIntent);
			getActivity().overridePendingTransition(R.anim.activity_chat_atom_alpha_in, R.anim.activity_chat_atom_alpha_out);
			break;
		default:
			break;
		}
	}

	public static void launchLogin(FragmentInktvCenter f) {
		f.openLoginActivity();
	}

	/**
	 * The result comes back in onActivityResult, which shows the login-success dialog when the
	 * login result code arrives.
	 */
	private void openLoginActivity() {
		Intent intent = new Intent(getActivity(), InKtvLoginActivity.class);
		startActivityForResult(intent, loginRequestCode);
		getActivity().overridePendingTransition(R.anim.activity_chat_atom_alpha_in, R.anim.activity_chat_atom_alpha_out);
	}

	public static void invokeStartDownload(FragmentInktvCenter f) {
		f.startDownload();
	}

	/**
	 * Refuses to run without a login. Otherwise it closes all SQLite databases and deletes the
	 * temporary database file before starting, then builds a new wait popup and runs a new
	 * DbDownloadTask. The task reaches the progress and status views through the static getters.
	 */
	private void startDownload() {
		if (app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()) {
			ToastUtils.showShot(context, context.getString(R.string.unloginerror));
		} else {
			if (morePopWindow != null) {
				morePopWindow.dismiss();
			}
			api.closeAllSQLiteDatabase();
			FileService.deleteFileDB_TEMP();
			waitPopWindow = new WaitPopWindow(getActivity());
			progressText = (TextView) waitPopWindow.popWaitLayout.findViewById(R.id.progressText);
			statusText = (TextView) waitPopWindow.popWaitLayout.findViewById(R.id.id_progress_tip);
			// The cancel button gets this fragment as its listener but is hidden for the whole
			// download.
			cancelButton = (Button) waitPopWindow.popWaitLayout.findViewById(R.id.id_cancel_button);
			cancelButton.setOnClickListener(this);
			cancelButton.setVisibility(View.GONE);
			progressText.setText("0%");
			statusText.setText("正在下载...");
			downloadTask = new DbDownloadTask(this);
			downloadTask.execute();
		}

	}

	/**
	 * Broadcasts the new title on the action read elsewhere to change the header, then resets the
	 * four category tab buttons to the plain background with white text.
	 */
	private void broadcastTitle(String title) {
		Intent intent = new Intent();
		intent.setAction("cn.maiba.changeTitle");
		intent.putExtra("titleaname", title);
		intent.putExtra("tag", "");
		getActivity().sendBroadcast(intent);

		// 更换背景
		highlightTab(R.id.inktv_imageButton_singer);
		highlightTab(R.id.inktv_imageButton_song_sort);
		highlightTab(R.id.inktv_imageButton_song_type);
		highlightTab(R.id.inktv_imageButton_songname);

	}

	/**
	 * Ids missing from rootView are skipped, so this is safe to call whichever tabs the layout
	 * contains.
	 */
	private void highlightTab(int resId) {
		if (rootView.findViewById(resId) != null) {
			rootView.findViewById(resId).setBackgroundResource(R.drawable.custom_btn_bg);
			((Button) rootView.findViewById(resId)).setTextColor(Color.WHITE);
		}
	}

	public void showDialog(View v) {
		// Acts only when the tab manager's previous view is not already a PopWidget, so a second
		// tap while the menu is open changes nothing. It fills the shared PopWidget with the play
		// window, the tapped button and the background from showBgDialog, then records it as the
		// previous view.
		if (!(tabFragment.getmTabManager().getPrevView() instanceof PopWidget)) {
			playWindow.setVisibility(View.VISIBLE);
			tabFragment.getmTabManager().resetPreStatus();
			getPopWidget().v1 = playWindow;
			getPopWidget().v2 = v;
			getPopWidget().bg = tabFragment.showBgDialog(v);
			tabFragment.getmTabManager().setPrevView(getPopWidget());

		}
	}

	/**
	 * Resets the previous tab state, loads the given fragment, records the tapped button as the
	 * previous view and clears the last tab.
	 */
	public void clickHandler(View v, Fragment f, String tabName, String tag) {
		f.isAdded();
		tabFragment.getmTabManager().resetPreStatus();
		tabFragment.getmTabManager().loadFragment(f, true);
		tabFragment.getmTabManager().setPrevView(v);
		tabFragment.getmTabManager().setmLastTab(null);
	}

	/**
	 * 获取新建的按钮
	 */
	protected static Button getButton(int id, int resId, Context context) {
		Button b = new Button(context);
		b.setText(id);
		b.setBackgroundResource(resId);
		return b;
	}

	/**
	 * Returns the host activity's application object cast to SunshineApp.
	 */
	protected SunshineApp addSelfToManage(Activity actiivty) {
		return (SunshineApp) this.getActivity().getApplication();
	}

	@Override
	public void synHandler(Object data) {
		if (data instanceof String) {
			LogUtil.i(TAG, "接收到同步数据");
			try {
				JSONObject jsonData = new JSONObject(data.toString());
				if (jsonData.has("result")) {
					String result = jsonData.getString("result");
					if ("error".equals(result)) {
						ToastUtils.showShot(getActivity(), getString(R.string.netqueryerror));
					} else if (CbProtocolTools.isSocketDisconnect(jsonData)) {
						app.setLoginKtv(false);
						ToastUtils.showShot(getActivity(), getString(R.string.socketclose));
					}
				}
				if (jsonData.has("selectsong")) {
					JSONArray nameArr = (JSONArray) (jsonData.get("selectsong"));
					SunshineApp app = (SunshineApp) getActivity().getApplication();
					// The app-wide list is merged in place, and the visible fragment is refreshed
					// only when it is the selected-songs list.
					app.querySelectedSong = parseSong(nameArr, app.querySelectedSong);
					Fragment fragment = tabFragment.getmTabManager().getCurrentFragment();
					if (fragment instanceof FragmentSelectedSong) {
						((FragmentSelectedSong) fragment).updateData(app.querySelectedSong);
					}
				}
				if (jsonData.has("tapesong")) {
					JSONArray nameArr = (JSONArray) (jsonData.get("tapesong"));
					SunshineApp app = (SunshineApp) getActivity().getApplication();
					app.queryRecordSong = parseSong(nameArr, app.queryRecordSong);
					Fragment fragment = tabFragment.getmTabManager().getCurrentFragment();
					if (fragment instanceof FragmentRecordSong) {
						((FragmentRecordSong) fragment).updateData(app.queryRecordSong);
					}
				}
				if (jsonData.has("buttonstate")) {
					Intent intent = new Intent("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
					// Keeps the raw message in the app and rebroadcasts the whole string for
					// receivers of the button-state action.
					app.buttonState = data.toString();
					intent.putExtra("SynOutletsMsg", data.toString());
					getActivity().sendBroadcast(intent);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Brings songs in line with the array while reusing existing Song objects. A null list becomes
	 * a new LinkedList of all items, and an empty array leaves the list unchanged. Example: list
	 * of 2 and array of 4 updates indexes 0 and 1 in place and appends items 2 and 3.
	 */
	protected List<Song> parseSong(JSONArray nameArr, List<Song> songs) throws JSONException {
		int len = nameArr.length();
		if (nameArr != null) {
			if (len > 0) {
				if (songs == null) {
					songs = new LinkedList<Song>();
					for (int i = 0; i < len; i++) {
						songs.add(getSelectedSong(nameArr, i));
					}
				} else {
					int size = songs.size();
					// Grow branch: taken only when the array has more items than the list.
					if ((len - size) > 0) {
						for (int i = 0; i < len; i++) {
							if (i > (size - 1)) {
								songs.add(getSelectedSong(nameArr, i));
							} else {
								getSelectedSong(nameArr, i, songs.get(i));
							}
						}
					} else {
						// Shrink branch, also taken for equal sizes. Example: list of 5, array of
						// 3: indexes 0 to 2 are overwritten, then i = 3 and i = 4 each remove
						// index 3, leaving 3 songs.
						for (int i = 0; i < size; i++) {
							if (i > (len - 1)) {
								// 每次删除都会前移后面的元素，所以总是删除第 len 个
								songs.remove(len);
							} else {
								getSelectedSong(nameArr, i, songs.get(i));
							}
						}
					}
				}
			}
		}

		return songs;

	}

	/**
	 * Overwrites the fields of an existing Song from item i; a missing key sets that field to an
	 * empty string. Each item must be a JSONObject, or the cast throws.
	 */
	public Song getSelectedSong(JSONArray nameArr, int i, Song song) throws JSONException {
		JSONObject item = (JSONObject) nameArr.get(i);
		String idStr = item.has("id") ? item.getString("id") : "";
		String nameStr = item.has("name") ? item.getString("name") : "";
		String singerStr = item.has("singer") ? item.getString("singer") : "";

		song.id = idStr;
		song.name = nameStr;
		song.singerName = singerStr;
		song.path = item.has("path") ? item.getString("path") : "";
		return song;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds through the factory's callback protocol tools rather than the filtered bindTools
		// built in initReceiver.
		BindToolFactory.getCbProtocolTools().unbind();
	}

	public Song getSelectedSong(JSONArray nameArr, int i) throws JSONException {
		JSONObject item = (JSONObject) nameArr.get(i);
		String idStr = item.has("id") ? item.getString("id") : "";
		String nameStr = item.has("name") ? item.getString("name") : "";
		String singerStr = item.has("singer") ? item.getString("singer") : "";

		Song song = new Song();
		song.id = idStr;
		song.name = nameStr;
		song.singerName = singerStr;
		song.path = item.has("path") ? item.getString("path") : "";
		return song;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		if (resultCode == InKtvLoginActivity.loginResultCode) {
			showLoginSuccessDialog();
		}
		if (data == null) {
			return;
		}

		// The camera request leads to the crop request, and the crop request opens the editor on
		// photoUri.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case ClipPhotoUtils.CAPTURE_CAMERA: {// 拍摄照片
				LogUtil.i(TAG, "ClipPhotoUtils.CAPTURE_CAMERA");
				// Clearing the flag here keeps onResume from launching a second crop for the same
				// photo.
				capturePending = false;
				Intent intent = ClipPhotoUtils.getImageClipIntent(ClipPhotoUtils.INTENT_CROP, photoUri,
						ClipPhotoUtils.MAX_WIDTH, ClipPhotoUtils.MAX_HEIGHT);
				startActivityForResult(intent, ClipPhotoUtils.IMAGE_CUT);
				break;
			}
			// Both the crop after capture and the gallery pick in choosePictures use this request
			// code, so both end in the editor on photoUri.
			case ClipPhotoUtils.IMAGE_CUT: {// 裁剪图片
				LogUtil.i(TAG, "ClipPhotoUtils.IMAGE_CUT");
				Intent intent = new Intent(getActivity(), EditPhotoActivity.class);
				intent.putExtra(EditPhotoActivity.KEY_ACTION_DISPLAY, photoUri);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}

	}

	@Override
	public void serviceHandler(ShineServices service, Object data) {
		if (ShineServices.OUTLETS_LOGIN_SERVICE == service && data instanceof String) {
			try {
				JSONObject jsonData = new JSONObject(data.toString());
				if (CbProtocolTools.isRequestClose(jsonData)) {
					ToastUtils.showShot(getActivity(),
							getString(R.string.socketsystemclose));
				} else if (CbProtocolTools.isRequestDisconnect(jsonData)) {
					ToastUtils.showShot(getActivity(),
							getString(R.string.socketclose));
				} else if (CbProtocolTools.isLoginError(jsonData)) {
					ToastUtils.showShot(getActivity(),
							getString(R.string.loginerror));
				} else {
					ToastUtils.showShot(getActivity(),
							getString(R.string.loginsuccess));
					LogUtil.i(TAG, "serviceHandler:+login_success");
					app.setLoginKtv(true);
					showLoginSuccessDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same layout and dialog as the maintain dialog, with the login-success text and a different
	 * shared listener for both buttons.
	 */
	private void showLoginSuccessDialog() {
		MaintainDailog dialog = MaintainDailog.instance(context);
		View view = LayoutInflater.from(context).inflate(R.layout.space_find_layout, null);
		((TextView) view.findViewById(R.id.contact_text)).setText(context.getResources().getString(R.string.loginSuccessText));
		dialog.setContentView(view);
		dialog.show();

		MaintainDialogStoreListener l = new MaintainDialogStoreListener(this, view, dialog);
		view.findViewById(R.id.load_maintain).setOnClickListener(l);
		view.findViewById(R.id.cancel_maintain).setOnClickListener(l);

	}

	/**
	 * Created on first use, so every showDialog call fills the same PopWidget object.
	 */
	protected PopWidget getPopWidget() {
		if (popWidget == null) {
			popWidget = new PopWidget();
		}
		return popWidget;
	}

	@Override
	public void choosePictures() {
		try {
			File file = ClipPhotoUtils.createImageFile(getActivity());
			photoUri = Uri.fromFile(file);
			Intent inp = ClipPhotoUtils.getImageClipIntent(Intent.ACTION_GET_CONTENT, photoUri, 400,
					400);
			startActivityForResult(inp, ClipPhotoUtils.IMAGE_CUT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void captrueCamera() {
		try {
			Log.i(TAG, "captrueCamera");
			Intent inp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = ClipPhotoUtils.createImageFile(getActivity());
			photoUri = Uri.fromFile(file);
			inp.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			LogUtil.i(TAG, photoUri.getPath());
			startActivityForResult(inp, ClipPhotoUtils.CAPTURE_CAMERA);
			capturePending = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示标题栏更多弹出菜单
	 */
	@SuppressLint({ "NewApi", "CutPasteId" })
	private void showTitlebarMorePopWindow() {
		// Inflates a fresh layout on every call but builds the PopupWindow only once, then shows
		// it below the more button, shifted 30 px left and 10 px down.
		LogUtil.i(TAG, "showTitlebarMorePopWindow");
		// PopupWindow浮动下拉框布局
		morePopLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.title_titlebar, null);
		if (morePopWindow == null) {
			morePopWindow = new PopupWindow(getActivity());
			// 设置PopupWindow的背景
			morePopWindow.setBackgroundDrawable(new ColorDrawable());
			// 设置PopupWindow的宽度
			morePopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow的高度
			morePopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow是否能响应外部点击事件
			morePopWindow.setOutsideTouchable(false);
			// 设置PopupWindow的动画
			morePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			// 设置PopupWindow是否能响应点击事件
			morePopWindow.setFocusable(true);
			// The session sign-in flags are reset only when the popup is first built, not on later
			// openings.
			sessionManager.setSignIn(false);
			sessionManager.isSign = false;
		}

		ImageButton button = (ImageButton) morePopLayout.findViewById(R.id.popLogout);
		morePopLayout.findViewById(R.id.popDownload).setOnClickListener(this);
		morePopLayout.findViewById(R.id.popLocalSong).setOnClickListener(this);
		button.setOnClickListener(this);
		// This background is overwritten by the login check below: the login image when logged
		// out, the logout image when logged in.
		button.setBackgroundResource(R.drawable.logout_disable_bg);
		if (app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()) {
			button.setBackgroundResource(R.drawable.login_enable_bg);
		} else {
			button.setBackgroundResource(R.drawable.logout_disable_bg);
		}
		morePopWindow.setContentView(morePopLayout);
		morePopWindow.showAsDropDown(titleMoreButton, -30, 10);
	}

	/**
	 * 更多按钮绑定
	 */
	void bindTitleButton() {
		// Looks up the more button in the host activity's layout, the same view that
		// topBarBindClick binds.
		titleMoreButton = (ImageButton) getActivity().findViewById(R.id.id_title_more);
		titleMoreButton.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		// Unregistering the single DBReceiver instance removes all three of its filter
		// registrations from initReceiver at once.
		getActivity().unregisterReceiver(DBReceiver.getInstance());
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		LogUtil.i(TAG, "onResume");
		if (capturePending) {
			// photoUri is null in an instance other than the one that opened the camera.
			if (photoUri != null && new File(photoUri.getPath()).exists()) {
				Intent intent = ClipPhotoUtils.getImageClipIntent(ClipPhotoUtils.INTENT_CROP, photoUri,
						ClipPhotoUtils.MAX_WIDTH, ClipPhotoUtils.MAX_HEIGHT);
				startActivityForResult(intent, ClipPhotoUtils.IMAGE_CUT);
			}
			capturePending = false;
		}
		super.onResume();
	}

}
