/*
 * Reads song and singer lists from local SQLite databases, stores and deletes favourite and local
 * songs, and starts background downloads. Every instance and static method goes through one static
 * DBUtils handle that each constructor replaces, so a DBService must be built before any static
 * method runs. Paged reads take filter and paging from a QueryOption, join offset and page size
 * into an "offset,count" limit, and map each cursor row to a Song or Singer. A failure while
 * reading rows is logged and a database-file deleting helper is called, while the list built so
 * far is still returned.
 */
package cn.com.torvania.network.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.utils.DBUtils;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.QueryOption;
import cn.com.torvania.network.vo.Singer;
import cn.com.torvania.network.vo.Song;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppDbDownloader;
import unnamed.ApkDownloader;
import unnamed.AudioDownloader;
import unnamed.DbDownloader;
import unnamed.DefaultDbDownloader;

public class DBService {
	
	/**
	 * Table names shared by the queries, inserts and deletes below; the singer table is named
	 * inline instead.
	 */
	public final static String TABLE_SONG = "song";
	public final static String TABLE_TOP_SONG = "top_song";
	public final static String TABLE_MYSTORE_SONG = "mystoresong";
	public final static String TABLE_MYLOCAL_SONG = "mylocalsong";
	
	/**
	 * Static and shared by all instances and by the static methods, so the most recently
	 * constructed DBService decides which Context the handles use.
	 */
	private static DBUtils dbUtils = null;
	
	public static String getTempDbPath() {
		return tempDbPath;
	}

	public static String getProjectName() {
		return projectName;
	}
	/**
	 * Both values come from FileService and are reachable from outside only through the two
	 * getters above.
	 */
	private final static String tempDbPath = FileService.DB_SAVE_PATH_TEMP;
	private final static String projectName= FileService.PROJECTNAME;
	
	/**
	 * Kept for the download methods, which take the app's data directory from it.
	 */
	private Context context;
	
	public DBService(Context context) {
		this.context = context;
		
		dbUtils = new DBUtils(this.context);
	}
	
	/*
	 * 查询我的歌曲收藏
	 * @param userId
	 * @return
	 */
	public List<Song> findStoreSong(Context context, String userId) {
		// Uses the read-only temp handle, while the table check below goes through tableIsExist,
		// which looks in the read-only ktv handle.
		SQLiteDatabase db = dbUtils.getReadOnlyTempDb();
		String[] columns = { "songid", "userid",
				"songname", "singerid", "singerName" };
		// A null or empty userId drops the filter, so favourites of every user are returned.
		String selection = (userId != null && !userId.isEmpty()) ? "userId = ?"
				: null;
		String[] selectionArgs =  (userId != null && !userId.isEmpty()) ? new String[] { userId }
				: null;
		List<Song> result = new LinkedList<Song>();
		// Returns an empty list, never null, when the handle is missing or the table check fails;
		// the query is DISTINCT and sorted newest first by dateTime.
		if (db != null && tableIsExist(TABLE_MYSTORE_SONG)) {

			Cursor c = db.query(true, TABLE_MYSTORE_SONG, columns, selection,
					selectionArgs, null, null, "dateTime desc", null);
			while (c.moveToNext()) {
				Song s = new Song();
				// Only id, name and singer name are copied into the Song; userid and singerid are
				// selected but not read.
				s.id = c.getString(c.getColumnIndex("songid"));
				s.name = c.getString(c.getColumnIndex("songname"));
				s.singerName = c.getString(c.getColumnIndex("singerName"));
				result.add(s);
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Closes the read-only ktv, local ktv, temp and writable handles obtained through dbUtils.
	 */
	public void closeAllSQLiteDatabase(){
		dbUtils.closeReadOnlyKtvDb();
		dbUtils.closeROforlocalKtvDb();
		dbUtils.closeReadOnlyTempDb();
		dbUtils.closeWforlocalKtvDb();
		dbUtils.closeWriteableTempDb(); 
	}
	/**
	 * 歌手列表查询（按热度排序，分页）
	 * @param mApp
	 * @param queryOption
	 * @return 歌手列表
	 */
	public ArrayList<Singer> getSingerListByLanguage(
			SunshineApp mApp, QueryOption queryOption) {
		SQLiteDatabase db = dbUtils.getReadOnlyKtvDb();
		ArrayList<Singer> singers = new ArrayList<Singer>();
		// Offset and page size become the SQLite limit "offset,count": offset 40 with page size 20
		// gives "40,20", the 41st to 60th rows.
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "singer_name", "singer_region_new", "singer_name" };
		
		if (db != null && tableIsExist("singer")) {

			// Singers come back in descending singer_hot_rank order; any language or region filter
			// must already be in the QueryOption selection and args.
			Cursor c = db.query(false, "singer", columns, queryOption.getSelection(), queryOption.getSelectionArgs(),
					null, null, "singer_hot_rank desc", start + "," + pageSize);
			LogUtil.i("DBService", "getSingerListByLanguage:"+start + "," + pageSize);
			/* 遍历取出歌手信息的列 */
			try {
				while (c.moveToNext()) {
					Singer s = new Singer();

					s.name = c.getString(c.getColumnIndex("singer_name"));
					s.type = c.getString(c.getColumnIndex("singer_region_new"));
					s.id = c.getLong(c.getColumnIndex("singer_name"));
					// Image URL is the app's server IP on port 4777 with the singer name appended
					// as the flag parameter.
					s.imgUrl = "http://" + mApp.getServerIp() + ":4777/singerimage?plat=0&flag="
							+ s.name;
					singers.add(s);
				}
				LogUtil.i("DBService", "getSingerListByLanguage singers.size():"+singers.size());
			} catch (Exception e) {
				LogUtil.i("DBService", e.toString());
				FileService.deleteFileDB();
			}
			// Closed after the catch, so the cursor is released on both the normal path and the
			// Exception path.
			c.close();
		}
		
		return singers;
	}
	/**
	 * 查询所有歌手列表（按热度）
	 * @param mApp
	 * @param queryOption
	 * @return 歌手列表
	 */
	public ArrayList<Singer> getSingerListByRank(
			SunshineApp mApp, QueryOption queryOption) {
		// Same query, mapping and failure handling as getSingerListByLanguage; only the log text
		// differs.
		SQLiteDatabase db = dbUtils.getReadOnlyKtvDb();
		ArrayList<Singer> singers = new ArrayList<Singer>();
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "singer_name", "singer_region_new", "singer_name" };
		
		
		if (db != null && tableIsExist("singer")) {

			Cursor c = db.query(false, "singer", columns, queryOption.getSelection(), queryOption.getSelectionArgs(),
					null, null, "singer_hot_rank desc", start + "," + pageSize);
			/* 遍历取出歌手信息的列 */
			try {
				while (c.moveToNext()) {
					Singer s = new Singer();

					s.name = c.getString(c.getColumnIndex("singer_name"));
					s.type = c.getString(c.getColumnIndex("singer_region_new"));
					s.id = c.getLong(c.getColumnIndex("singer_name"));
					s.imgUrl = "http://" + mApp.getServerIp() + ":4777/singerimage?plat=0&flag="
							+ s.name;
					singers.add(s);
				}
				LogUtil.i("DBService", "getSingerListByLanguage singers.size():"+singers.size());
			} catch (Exception e) {
				LogUtil.i("DBService", e.toString());
				FileService.deleteFileDB();
			}
			c.close();
		}
		
		return singers;
	}
	/**
	 * 歌手列表查询（按热度排序，分页）
	 * @param mApp
	 * @param queryOption
	 * @return 歌手列表
	 */
	public ArrayList<Singer> getSingerList(
			SunshineApp mApp, QueryOption queryOption) {
		// Same query and mapping as the two singer methods above; the result depends only on the
		// QueryOption filter and paging.
		SQLiteDatabase db = dbUtils.getReadOnlyKtvDb();
		ArrayList<Singer> singers = new ArrayList<Singer>();
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "singer_name", "singer_region_new", "singer_name" };
		if (db != null && tableIsExist("singer")) {

			Cursor c = db.query(false, "singer", columns, queryOption.getSelection(), queryOption.getSelectionArgs(),
					null, null, "singer_hot_rank desc", start + "," + pageSize);
			/* 遍历取出歌手信息的列 */
			try {
				while (c.moveToNext()) {
					Singer s = new Singer();

					s.name = c.getString(c.getColumnIndex("singer_name"));
					s.type = c.getString(c.getColumnIndex("singer_region_new"));
					s.id = c.getLong(c.getColumnIndex("singer_name"));
					s.imgUrl = "http://" + mApp.getServerIp() + ":4777/singerimage?plat=0&flag="
							+ s.name;
					singers.add(s);
				}
				LogUtil.i("DBService", "getSingerList singers.size():"+singers.size());
			} catch (Exception e) {
				LogUtil.i("DBService", e.toString());
				FileService.deleteFileDB();
			}
			c.close();
		}
		
		return singers;
	}

	public static List<Song> findSongByName(Context context, String keyword,
			int pageIndex) {

		return null;
	}

	/**
	 * Runs on the calling thread and blocks until FileUtils returns; only a SUCCESS status is
	 * logged, and any other status is ignored.
	 */
	public void downloadDb() {
		String targetURL = "http://:4666/ktv10.db";
		// The file is saved under the app's own data directory with the name passed as the fourth
		// argument.
		String saveDir = context.getApplicationInfo().dataDir;
		
    		LogUtil.i("DBService", saveDir);
    		DownloadResult dResult = FileUtils.downloadFileToAppPath(
    		          3, targetURL, saveDir, "com.maiba.databases", null);
    		
    		if(DownLoadStatus.SUCCESS == dResult.getStatus() ){
    			LogUtil.i("DBService", "数据库下载完毕~~~~~~~~~~~~~");
    		}
	}
	public void downloadDbnew(String dbName) {
		// Same as downloadDb() except that the URL is built by FileService from the given database
		// name.
		String targetURL = FileService.getDownloadDbURL(dbName);
		String saveDir = context.getApplicationInfo().dataDir;
		
    		LogUtil.i("DBService", saveDir);
    		DownloadResult dResult = FileUtils.downloadFileToAppPath(
    		          3, targetURL, saveDir, "com.maiba.databases", null);
    		
    		if(DownLoadStatus.SUCCESS == dResult.getStatus() ){
    			LogUtil.i("DBService", "数据库下载完毕~~~~~~~~~~~~~");
    		}
	}
	
	/**
	 * Each static launcher starts a new, unpooled Thread around a runnable and returns at once;
	 * results reach the caller only through a listener where one is passed.
	 */
	public static void downloadDb(Context context,final  String path) {
		new Thread(new DefaultDbDownloader(path)).start();
	}
	
	/**
	 * Same as above, but the runnable is given the listener as well.
	 */
	public static void downloadDb(Context context, final  String path, final IDownloadListener listener) {
		new Thread(new DbDownloader(path, listener)).start();
	}
	
		public static void downSong(Context context, final  String songId,final IDownloadListener listener,final  String path) {
			// The runnable takes songId, path and listener in that order, which differs from this
			// method's parameter order.
			new Thread(new AudioDownloader( songId, path, listener)).start();
		}
		public static void downAPK(Context context, final  String name,final  String id,final IDownloadListener listener) {
			// Only id and listener are handed to the runnable.
			new Thread(new ApkDownloader( id, listener)).start();
		}
		
	public static void downloadDb(Context context, final IDownloadListener listener) {
		// Variant that gives the runnable the Context and listener but no path.
		new Thread(new AppDbDownloader(context, listener)).start();
	}
	/*
	 * 我要点歌收藏
	 * @param song
	 */
	public static void storeSong(Context context,Song song) {
		if (song != null) {
			// Writes go to the writable local ktv handle; nothing happens when the song or the
			// handle is null.
			SQLiteDatabase wdb_local = dbUtils.getWforlocalKtvDb();
			if (wdb_local != null) {
				// songid and singerName are always put, other columns only when non-null; userid
				// is taken from SunshineApp.userId, not from the Song.
				ContentValues cv = new ContentValues();
				cv.put("songid", song.id);
				if (song.name != null)
					cv.put("songname", song.name);
				if (song.singerId != null)
					cv.put("singerid", song.singerId);
				if (SunshineApp.userId != null && !SunshineApp.userId.isEmpty())
					cv.put("userid", SunshineApp.userId);
				cv.put("singerName", song.singerName);;
				// dateTime is stored as an empty string, and the same column is named as the
				// null-column hack for the insert.
				cv.put("dateTime", "");
				
				// Every insert failure, whatever its cause, is shown to the user as a duplicate
				// favourite.
				try {
						// SQLiteDatabase.insertOrThrow throws when the row cannot be written.
						long recordId = wdb_local.insertOrThrow(TABLE_MYSTORE_SONG,
								"dateTime", cv);
						LogUtil.i("DBService", "记录ID" + recordId);
				} catch (Exception e) {
					Toast toast = Toast.makeText(context, "此歌曲，您已收藏，请勿重复收藏", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		}
	}
	
	/*
	 * 我的本地/缓存歌曲
	 * @param song
	 */
	public static void insertLocalSong(Context context,Song song) {
		if (song != null) {
			// Same handle and null checks as storeSong, but no userid or dateTime is written.
			SQLiteDatabase wdb_local = dbUtils.getWforlocalKtvDb();
			if (wdb_local != null) {
				ContentValues cv = new ContentValues();
				cv.put("songid", song.id);
				if (song.name != null)
					cv.put("songname", song.name);
				if (song.path != null)
					cv.put("songPath", song.path);
				if (song.localPath != null)
					cv.put("localPath", song.localPath);
				cv.put("singerName", song.singerName);;
				try {
						// SQLiteDatabase.insert returns -1 instead of throwing when the row is
						// rejected, so a failed insert shows up as record ID -1 in the log.
						long recordId = wdb_local.insert(TABLE_MYLOCAL_SONG,
								"dateTime", cv);
						LogUtil.i("DBService", "记录ID" + recordId);
				} catch (Exception e) {
					Toast toast = Toast.makeText(context, "此歌曲，您已收藏，请勿重复收藏", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		}
	}
	
	/*
	 * 删除我的歌曲收藏
	 * @param songId
	 */
	public static void delteStoreSong(Context context,String userId,String songId) {
		SQLiteDatabase wdb_local = dbUtils.getWforlocalKtvDb();
		// Clause and args are built side by side: userId "u1" and songId "s9" give "userid = ? and
		// songid = ?" with "u1,s9" split into ["u1", "s9"].
		StringBuilder whereClause = new StringBuilder();
		StringBuilder whereArgs = new StringBuilder();
		
		
		if (wdb_local != null) {
			if (songId != null) {
				// With a null userId only songid is matched, so that song is removed for every
				// user; a null songId or handle deletes nothing.
				if (userId != null) {
					whereClause.append("userid = ? and ");
					whereArgs.append(userId);
				}
				
				// The comma is added only when a userId came first, so the split yields exactly
				// one arg per placeholder.
				if (whereArgs.length() > 0)
					whereArgs.append(",");
				
				whereClause.append("songid = ?");
				whereArgs.append(songId);
				
				wdb_local.delete(TABLE_MYSTORE_SONG, whereClause.toString(),
						whereArgs.toString().split(","));
			}
		}
	}
	
	/*
	 * 删除我的本地/缓存歌曲
	 * @param userId
	 * @param songId
	 */
	public static void delteLocalSong(Context context,String userId,String songId) {
		// Same clause building as delteStoreSong, applied to the local-song table.
		SQLiteDatabase wdb_local = dbUtils.getWforlocalKtvDb();
		StringBuilder whereClause = new StringBuilder();
		StringBuilder whereArgs = new StringBuilder();
		
		
		if (wdb_local != null) {
			if (songId != null) {
				if (userId != null) {
					whereClause.append("userid = ? and ");
					whereArgs.append(userId);
				}
				
				if (whereArgs.length() > 0)
					whereArgs.append(",");
				
				whereClause.append("songid = ?");
				whereArgs.append(songId);
				
				wdb_local.delete(TABLE_MYLOCAL_SONG, whereClause.toString(),
						whereArgs.toString().split(","));
			}
		}
	}

	/**
	 * Reads the top_song table through the read-only ktv handle with no ORDER BY, so rows come in
	 * the order SQLite returns them.
	 */
	public ArrayList<Song> getTopSongs(QueryOption queryOption) {
		SQLiteDatabase db = dbUtils.getReadOnlyKtvDb();
		ArrayList<Song> songs = new ArrayList<Song>();
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "song_id", "song_name", "singer_name", "language", "song_theme","song_type" };
		
		if (db != null && tableIsExist(TABLE_TOP_SONG)) {

			// Only the selection and paging from the QueryOption shape the result; the limit is
			// "offset,count" as in the singer queries.
			Cursor c = db.query(false, TABLE_TOP_SONG, columns, queryOption.getSelection(),
					queryOption.getSelectionArgs(), null, null, null, start + "," + pageSize);

			/* 遍历取出歌曲信息的列 */
			try {
				while (c.moveToNext()) {
					Song s = new Song();

					s.setId(c.getString(c.getColumnIndex("song_id")));
					s.setName(c.getString(c.getColumnIndex("song_name")));
					s.setSingerName(c.getString(c.getColumnIndex("singer_name")));
					s.setLanguage(c.getString(c.getColumnIndex("language")));
					s.setTheme(c.getString(c.getColumnIndex("song_theme")));
					s.setType(c.getString(c.getColumnIndex("song_type")));
					songs.add(s);
				}
			} catch (Exception e) {
				LogUtil.i("DBService", e.toString());
				FileService.deleteFileDB();
			}
			c.close();
		}
		
		return songs;
	}

	/**
	 * Same mapping as getTopSongs but over the song table; the theme or other filter comes
	 * entirely from the QueryOption.
	 */
	public ArrayList<Song> getThemeSongList(QueryOption queryOption) {
		SQLiteDatabase db = dbUtils.getReadOnlyKtvDb();
		
		ArrayList<Song> songs = new ArrayList<Song>();
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "song_id", "song_name", "singer_name", "language", "song_theme","song_type" };
		if (db != null && tableIsExist(TABLE_SONG)) {

			Cursor c = db.query(false, TABLE_SONG, columns, queryOption.getSelection(),
					queryOption.getSelectionArgs(), null, null, null, start + "," + pageSize);

			/* 遍历取出歌曲信息的列 */
			try {
				if (c != null) {
					while (c.moveToNext()) {
						Song s = new Song();

						s.setId(c.getString(c.getColumnIndex("song_id")));
						s.setName(c.getString(c.getColumnIndex("song_name")));
						s.setSingerName(c.getString(c.getColumnIndex("singer_name")));
						s.setLanguage(c.getString(c.getColumnIndex("language")));
						s.setTheme(c.getString(c.getColumnIndex("song_theme")));
						s.setType(c.getString(c.getColumnIndex("song_type")));
						songs.add(s);
					}
				}
			} catch (Exception e) {
				LogUtil.i("DBService", e.toString());
				FileService.deleteFileDB();
			}
			c.close();
		}
		// Logged on every path, so a size of 0 also covers a missing handle or table.
		LogUtil.i("DBService", "getThemeSongList songs.size()=>" + songs.size());
		return songs;
	}
	
	/**
	 * Counts sqlite_master entries of type table whose name equals the trimmed argument; true only
	 * when that count is above zero.
	 */
	public static boolean tableIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor c = null;
		try {
			// Always checks the read-only ktv handle; a null handle makes rawQuery throw, which
			// lands in the catch below.
			SQLiteDatabase db = dbUtils.getReadOnlyKtvDb();
			c = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name = ? ",
					new String[] { tableName.trim() });

			if (c.moveToNext() && c.getInt(0) > 0) {
				result = true;
			}

		} catch (Exception ex) {
			// Any exception also makes the method return false after dbUtils.deleteDBFile runs.
			dbUtils.deleteDBFile();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Same check against the handle from getReadOnlyKtvDb_TEMP, logging the count it reads.
	 */
	public static boolean tableIsExist_TEMP(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor c = null;
		try {
			SQLiteDatabase db = dbUtils.getReadOnlyKtvDb_TEMP();
			c = db.rawQuery(
					"select count(*) as c from sqlite_master where type ='table' and name = ? ",
					new String[] { tableName.trim() });
			if (c.moveToNext()) {
				int cows = c.getInt(0);
				LogUtil.i("table Is Exist ", cows+"");
				if (cows > 0) {
					result = true;
				}
			}
		} catch (Exception ex) {
			LogUtil.i("Test", ex.toString());
			// As in tableIsExist, the catch calls dbUtils.deleteDBFile and the method returns
			// false.
			dbUtils.deleteDBFile();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return result;
	}

	/*
	 * 查询我的歌曲收藏
	 * @param userId
	 * @return
	 */
	public static List<Song> queryoneStoreSong(String userId) {
		List<Song> result = null;
		// Reads through the read-only local ktv handle and does not check that the table exists
		// first.
		SQLiteDatabase db = dbUtils.getROforlocalKtvDb();
		String[] columns = { "songid", "userid",
				"songname", "singerid", "singerName" };
		String selection = (userId != null && !userId.isEmpty()) ? "userId = ?"
				: null;
		// The argument array is built only when the selection above is used.
		String[] selectionArgs =  (userId != null && !userId.isEmpty()) ? new String[] { userId }
				: null;

		if (db != null) {
			Cursor c = db.query(TABLE_MYSTORE_SONG, columns, selection,
					selectionArgs, null, null, null);
			// 遍历取出歌曲信息的列
			if (c.getCount() > 0) {
				result = new LinkedList<Song>();
				try {
					while (c.moveToNext()) {
						Song s = new Song();
						s.setId(c.getString(c.getColumnIndex("songid")));
						s.setName(c.getString(c.getColumnIndex("songname")));
						s.setSingerId(c.getString(c.getColumnIndex("singerid")));
						s.setSingerName(c.getString(c.getColumnIndex("singerName")));
						result.add(s);
					}
				} catch (Exception ex) {
					dbUtils.deleteDBFile();
				}

			}
			c.close();

		}
		return result;
	}
	
	/**
	 * 查询我的歌曲收藏
	 * @param queryOption
	 * @return
	 */
	public ArrayList<Song> queryStoreSong(QueryOption queryOption) {
		SQLiteDatabase db = dbUtils.getWforlocalKtvDb();  
		ArrayList<Song> songs = new ArrayList<Song>();
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "songid", "userid",
				"songname", "singerid", "singerName","dateTime" };
		if (db != null) {

			Cursor c = db.query(false, TABLE_MYSTORE_SONG, columns, queryOption.getSelection(),
					queryOption.getSelectionArgs(), null, null, null, start + "," + pageSize);

			/* 遍历取出歌曲信息的列 */
			if (c.getCount() > 0) {
				try {
					while (c.moveToNext()) {
						Song s = new Song();
						s.setId(c.getString(c.getColumnIndex("songid")));
						s.setName(c.getString(c.getColumnIndex("songname")));
						s.setSingerId(c.getString(c.getColumnIndex("singerid")));
						s.setSingerName(c.getString(c.getColumnIndex("singerName")));
						songs.add(s);
					}
				} catch (Exception e) {
					LogUtil.i("DBService", e.toString());
					FileService.deleteFileDB();
				}
			}
			c.close();
		}
		LogUtil.i("DBService", "queryStoreSong songs.size()=>" + songs.size());
		return songs;
	}
	
	/**
	 * 查询我的收藏夹歌曲，songPageSize 为 0 时使用查询条件中的分页大小
	 * @param queryOption
	 * @param songPageSize
	 * @return 
	 */
	public ArrayList<Song> queryStoreSong(QueryOption queryOption,int songPageSize) {
		SQLiteDatabase db = dbUtils.getWforlocalKtvDb();  
		ArrayList<Song> songs = new ArrayList<Song>();
		int start = queryOption.getOffset();
		// A songPageSize of 0 falls back to the QueryOption's page size; offset 0 with
		// songPageSize 50 gives the limit "0,50".
		int pageSize =0; 
		if (songPageSize == 0) {
			pageSize = queryOption.getSongPageSize();
		}else{
			pageSize = songPageSize;
		}
		String[] columns = { "songid", "userid",
				"songname", "singerid", "singerName","dateTime" };
		if (db != null) {
			
			// Any non-zero songPageSize is used as given, including a negative one.
			Cursor c = db.query(false, TABLE_MYSTORE_SONG, columns, queryOption.getSelection(),
					queryOption.getSelectionArgs(), null, null, null, start + "," + pageSize);
			
			/* 遍历取出歌曲信息的列 */
			if (c.getCount() > 0) {
				try {
					while (c.moveToNext()) {
						Song s = new Song();
						s.setId(c.getString(c.getColumnIndex("songid")));
						s.setName(c.getString(c.getColumnIndex("songname")));
						s.setSingerId(c.getString(c.getColumnIndex("singerid")));
						s.setSingerName(c.getString(c.getColumnIndex("singerName")));
						songs.add(s);
					}
				} catch (Exception e) {
					LogUtil.i("DBService", e.toString());
					FileService.deleteFileDB();
				}
			}
			c.close();
		}
		LogUtil.i("DBService", "queryStoreSong songs.size()=>" + songs.size());
		return songs;
	}
	/**
	 * 查询我的本地歌曲
	 * @param queryOption
	 * @return
	 */
	public ArrayList<Song> queryLocalSong(QueryOption queryOption) {
		SQLiteDatabase db = dbUtils.getWforlocalKtvDb();  
		ArrayList<Song> songs = new ArrayList<Song>();
		int start = queryOption.getOffset();
		int pageSize = queryOption.getSongPageSize();
		String[] columns = { "songid", "songname", "songPath", "singerName","dateTime" ,"localPath"};
		if (db != null) {

			Cursor c = db.query(false, TABLE_MYLOCAL_SONG, columns, queryOption.getSelection(),
					queryOption.getSelectionArgs(), null, null, null, start + "," + pageSize);

			/* 遍历取出歌曲信息的列 */
			if (c.getCount() > 0) {
				try {
					while (c.moveToNext()) {
						Song s = new Song();
						s.setId(c.getString(c.getColumnIndex("songid")));
						s.setName(c.getString(c.getColumnIndex("songname")));
						s.setPath(c.getString(c.getColumnIndex("songPath")));
						s.setSingerName(c.getString(c.getColumnIndex("singerName")));
						s.setLocalPath(c.getString(c.getColumnIndex("localPath")));
						songs.add(s);
					}
				} catch (Exception e) {
					LogUtil.i("DBService", e.toString());
					FileService.deleteFileDB();
				}
			}
			c.close();
		}
		LogUtil.i("DBService", "queryLocalSong songs.size()=>" + songs.size());
		return songs;
	}
}
