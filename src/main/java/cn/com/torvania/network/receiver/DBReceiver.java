/*
 * Takes broadcasts whose action names one of three database queries and shows that query's result
 * list, held on the application object, in the view registered for that action. Views are
 * registered and dropped through the set and clear methods. Views and the adapters built for them
 * sit in two maps keyed by the action string. A broadcast flagged as a first request builds a new
 * adapter and binds it to the view. Later broadcasts append to the stored adapter, so a first
 * request has to arrive before any follow-up for that action.
 */
package cn.com.torvania.network.receiver;

import cn.com.torvania.network.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.adapter.GridViewAdapter;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.vo.Singer;
import cn.com.torvania.network.vo.Song;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库查询结果的广播接收器
 */
public class DBReceiver extends BroadcastReceiver {

	/**
	 * 按歌名查询歌曲
	 */
	public static final String DB_QUERY_SONG_BY_NAME = "cn.com.torvania.network.receiver.DBReceiver.DbQuerySongByName";

	/**
	 * 按歌手名查询歌曲
	 */
	public static final String DB_QUERY_SONG_BY_SINGER = "cn.com.torvania.network.receiver.DBReceiver.DbQuerySongBySinger";

	/**
	 * 按歌手名称查询歌手
	 */
	public static final String DB_QUERY_SINGER_BY_NAME = "cn.com.torvania.network.receiver.DBReceiver.DbQuerySingerByName";

	/**
	 * Intent extra key. When it is true, the results replace the view's adapter. When it is false
	 * or absent, they are appended to the adapter stored earlier.
	 */
	public static final String KEY_FIRST_REQUEST = "cn.com.torvania.network.receiver.FirstRequest";

	public static final boolean IS_FIRST_REQUEST = true;

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	protected static DBReceiver dbReceiver;

	/**
	 * Taken from the receiving context on the first broadcast, then reused. Holds the query result
	 * lists that onReceive passes on.
	 */
	protected SunshineApp app;

	/**
	 * Adapters built on first requests, keyed by action, so later results can be appended to them.
	 */
	protected Map<String, Object> mapAdapter;

	/**
	 * Target views keyed by action. The deal methods ignore an action that has no view, or a view
	 * of another type.
	 */
	protected Map<String, Object> mapView;

	protected DBReceiver() {
		mapAdapter = new HashMap<String, Object>();
		mapView = new HashMap<String, Object>();
	}

	/**
	 * Drops both the view and its adapter, so later broadcasts for this action change nothing
	 * until a view is set again.
	 */
	public void clearQuerySongByNameListView() {
		mapView.remove(DB_QUERY_SONG_BY_NAME);
		mapAdapter.remove(DB_QUERY_SONG_BY_NAME);
	}

	public void clearQuerySongBySingerListView(Object listView) {
		mapView.remove(DB_QUERY_SONG_BY_SINGER);
		mapAdapter.remove(DB_QUERY_SONG_BY_SINGER);
	}

	public void clearQuerySingerByNameListView() {
		mapView.remove(DB_QUERY_SINGER_BY_NAME);
		mapAdapter.remove(DB_QUERY_SINGER_BY_NAME);
	}

	public void setQuerySongByNameListView(Object listView) {
		mapView.put(DB_QUERY_SONG_BY_NAME, listView);
	}

	public void setQuerySongBySingerListView(Object listView) {
		mapView.put(DB_QUERY_SONG_BY_SINGER, listView);
	}

	public void setQuerySingerByNameListView(Object listView) {
		mapView.put(DB_QUERY_SINGER_BY_NAME, listView);
	}

	public static DBReceiver getInstance() {
		if (dbReceiver == null) {
			dbReceiver = new DBReceiver();
		}
		return dbReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Cached once, since the application context stays the same for the process.
		if (app == null) {
			app = (SunshineApp) context.getApplicationContext();
		}

		// Each action picks its own row layout and its own result list from the application
		// object.
		if (DB_QUERY_SONG_BY_NAME.equals(action)) {
			dealSongList(action, context, intent, R.layout.item_style_group,
					app.querySongByName);
		} else if (DB_QUERY_SINGER_BY_NAME.equals(action)) {
			dealSingerList(action, context, intent, R.layout.inktv_search_singer_wiget,
					app.querySingerByName);
		} else if (DB_QUERY_SONG_BY_SINGER.equals(action)) {
			dealSongList(action, context, intent, R.layout.item_style_group,
					app.querySongBySinger);
		}

	}

	protected void dealSingerList(String action, Context context,
			Intent intent, int layoutId, List<Singer> singers) {
		// Runs only when the registered view is a GridView and the application's singer result
		// list is neither null nor of size zero.
		if (mapView.get(action) instanceof GridView
				&& isNotEmpty(app.querySingerByName)) {
			GridView gridView = (GridView) mapView.get(action);
			GridViewAdapter adapter;
			if (intent.getBooleanExtra(KEY_FIRST_REQUEST, false)) {
				adapter = new GridViewAdapter(context, layoutId, singers);
				gridView.setAdapter(adapter);
				mapAdapter.put(action, adapter);
			} else {
				// Reuses the adapter stored by an earlier first request for this action.
				adapter = (GridViewAdapter) mapAdapter.get(action);
				adapter.appendSingers(singers);
			}
			adapter.notifyDataSetChanged();
		}
	}

	protected void dealSongList(String action, Context context,
			Intent intent, int layoutId, List<Song> songs) {
		if (mapView.get(action) instanceof ExpandableListView
				&& isNotEmpty(songs)) {
			ExpandableListView listView = (ExpandableListView) mapView
					.get(action);
			ExpendListAdapter adapter;
			if (intent.getBooleanExtra(KEY_FIRST_REQUEST, false)) {
				// 如果是客户首次请求, 就创建adapter并绑定数据, 然后刷新, 还要记住这个adapter
				adapter = new ExpendListAdapter(context, listView, layoutId,
						songs, app);
				listView.setAdapter(adapter);
				mapAdapter.put(action, adapter);
			} else {
				// 不是客户首次请求, 就把新数据追加到已有的adapter中,
				// 然后通知adapter数据发生了变化
				adapter = (ExpendListAdapter) mapAdapter
						.get(action);
				adapter.appendSongs(songs);
			}
			// Both branches refresh the view once the data has been bound or appended.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns false for null and for a List of size zero. Any other object, including one that is
	 * not a List, counts as not empty.
	 */
	public static boolean isNotEmpty(Object obj) {
		boolean result = true;
		if (obj != null) {
			if (obj instanceof List && ((List<?>) obj).size() <= 0) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
}
