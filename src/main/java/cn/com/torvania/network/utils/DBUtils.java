/*
 * Gives access to the app's SQLite files under external storage and wraps DBService queries in
 * background tasks. The handles are static, so all DBUtils instances share them. Each getter opens
 * its handle once and keeps returning it until the matching close method sets it to null. Most
 * failed opens delete both database files through FileService. The static find methods block the
 * caller on the task's get() and return null on interruption or failure. storeSong and
 * delteStoreSong start a task without waiting for it.
 */
package cn.com.torvania.network.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.vo.Singer;
import cn.com.torvania.network.vo.Song;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DBUtils {


	/**
	 * Read handle for temp.db opened through an uncached helper; released by closeROforlocalKtvDb.
	 */
	private static SQLiteDatabase localKtvDb;

	/**
	 * Writable counterpart of localKtvDb; released by closeWforlocalKtvDb.
	 */
	private static SQLiteDatabase writableLocalKtvDb;
	/**
	 * Used to build paths and helpers. Handles outlive it because they are static.
	 */
	private Context context;
	/**
	 * DBHelper.onCreate also checks this name to decide whether to create the song tables.
	 */
	public static  final String DB_NAME_TEMP = "temp.db";
	public static final int SongPageCount = 50;
	public static final int SingerPageCount = 50;

	public DBUtils(Context context){
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public static List<Song> findStoreSong(Context context,String userId){
		List<Song> songList = null;
		try {
			if(userId == null){
				userId = "";
			}
			// A null userId becomes "" so the argument still maps to String in DBTaskUtils'
			// reflective lookup. A null argument would get no type entry and the lookup would not
			// match.
			songList = (List<Song>)new DBTaskUtils("findStoreSong").execute(context,userId).get();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it; songList stays null.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return songList;
	}

	private static SQLiteDatabase readOnlyTempDb;
	/**
	 * The handle is cached until closeReadOnlyTempDb. If the open fails both database files are
	 * deleted and null is returned.
	 */
	public SQLiteDatabase getReadOnlyTempDb() {
		if (readOnlyTempDb == null) {
			StringBuilder dbPath = getDbPath(context, DB_NAME_TEMP);
			try {
				// Goes through the cached DBHelper.getInstance helper. If that helper was first
				// built for another path, that file is opened instead.
				DBHelper baseDao = DBHelper.getInstance(context,
						dbPath.toString(), null, 1);
				readOnlyTempDb = baseDao.getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				FileService.deleteFileDB();// 删除数据库
				FileService.deleteFileDB_TEMP();
			}

		}
		return readOnlyTempDb;
	}
	
	
	/**
	 * Setting the field to null lets the next getReadOnlyTempDb call open a new handle.
	 */
	public void closeReadOnlyTempDb(){
		if(readOnlyTempDb != null){
			readOnlyTempDb.close();
			readOnlyTempDb = null;
		}
	}

	
	/**
	 * 创建可写数据库
	 * @return
	 */
	private static SQLiteDatabase writableTempDb;
	/**
	 * Same caching and cleanup as getReadOnlyTempDb but gives a writable handle. Both share the
	 * cached helper.
	 */
	public SQLiteDatabase getWriteableTempDb() {
		if (writableTempDb == null) {
			try {
				StringBuilder dbPath = getDbPath(context, DB_NAME_TEMP);
				DBHelper baseDao = DBHelper.getInstance(context,
						dbPath.toString(), null, 1);
				writableTempDb = baseDao.getWritableDatabase();
			} catch (Exception e) {
				FileService.deleteFileDB();// 删除数据库
				FileService.deleteFileDB_TEMP();
			}
		}
		return writableTempDb;
	}
	
	
	public void closeWriteableTempDb(){
		if(writableTempDb != null){
			writableTempDb.close();
			writableTempDb = null;
		}
	}
	
	
	/**
	 * 获取下载后的KTV数据库 只读 指定路径 torvania.db
	 */
	private static SQLiteDatabase ktvReadDb;
	public void closeReadOnlyKtvDb(){
		if(ktvReadDb != null){
			ktvReadDb.close();
			ktvReadDb = null;
		}
	}

	/**
	 * Returns null when torvania.db is absent or fails to open. A failed open deletes both
	 * database files.
	 */
	public SQLiteDatabase getReadOnlyKtvDb() {
		if (ktvReadDb == null) {
			StringBuilder dbPath = getDbPath(context, "torvania.db");
			if (new File(dbPath.toString()).exists()) {
				try {
					// Uses an uncached helper, so this always opens torvania.db itself.
					DBHelper baseDao = DBHelper.getInstance2(context,
							dbPath.toString(), null, 1);
					ktvReadDb = baseDao.getReadableDatabase();
				} catch (Exception e) {
					LogUtil.i( "DBUtils", "the database begining has problems "
							+ e.toString());
					FileService.deleteFileDB();// 删除数据库
					FileService.deleteFileDB_TEMP();
				}

			}
			LogUtil.i("SQLiteDatabase+readOnlyKtvDb ", dbPath.toString()
					+ "      " + ktvReadDb);
		}
		return ktvReadDb;
	}
	

	
	/**
	 * Shares ktvReadDb with getReadOnlyKtvDb, so whichever opens first is returned by both until
	 * closeReadOnlyKtvDb. This one also uses the cached getInstance helper, which may point at a
	 * different file.
	 */
	public SQLiteDatabase getReadOnlyKtvDb_TEMP() {
		if (ktvReadDb == null) {
			String name = FileService.getTempDBFile();
			if (new File(name).exists()) {
				try {
					DBHelper baseDao = DBHelper.getInstance(context,
							name.toString(), null, 1);
					ktvReadDb = baseDao.getReadableDatabase();
				} catch (Exception e) {
					LogUtil.i("DBUtils", "the database begining has problems "
							+ e.toString());
					FileService.deleteFileDB();// 删除数据库
					FileService.deleteFileDB_TEMP();
				}

			}
			LogUtil.i( "DBUtils", "SQLiteDatabase is nomal or not :" + name.toString()
					+ "      " + ktvReadDb);
		}
		return ktvReadDb;
	}

	
	/**
	 * Returns true when torvania.db existed, whatever delete returns, and then shows a toast. It
	 * must therefore be called on a thread that can show toasts.
	 */
	public boolean deleteDBFile() {
		boolean result = false;
		StringBuilder dbPath = getDbPath(context, "torvania.db");
		File f = new File(dbPath.toString());
		if (f.exists()) {
			f.delete();
			Toast.makeText(context, "数据库异常，请重新下载", Toast.LENGTH_SHORT).show();
			result = true;
		}
		return result;
	}
	
    // 存在新的数据库  temp.db
	
	public SQLiteDatabase getROforlocalKtvDb(){
		StringBuilder	dbPath = getDbPath(context, DB_NAME_TEMP);
		if(localKtvDb == null){
			try {
				DBHelper b = DBHelper.getInstance2(context,
						dbPath.toString(), null, 1);
				// A new helper is built whenever the handle is missing, so this opens temp.db
				// whatever the cached helper points at.
				localKtvDb = b.getReadableDatabase();
			} catch (Exception e) {
				LogUtil.i( "DBUtils", "the database begining has problems "
						+ e.toString());
				FileService.deleteFileDB();// 删除数据库
				FileService.deleteFileDB_TEMP();
			}
		}
		return localKtvDb;
	}
	
	public void closeROforlocalKtvDb() {
		if (localKtvDb != null) {
			localKtvDb.close();
			localKtvDb = null;
		}
	}
	
	public SQLiteDatabase getWforlocalKtvDb() {
		StringBuilder dbPath = getDbPath(context, DB_NAME_TEMP);// 可写数据库
		if (writableLocalKtvDb == null) {
			try {
				DBHelper b = DBHelper.getInstance2(context, dbPath.toString(),
						null, 1);
				writableLocalKtvDb = b.getWritableDatabase();
			} catch (Exception e) {
				// A failed open here only logs. Both files are kept and null is returned.
				LogUtil.i( "DBUtils", "the database begining has problems "
						+ e.toString());
			}
		}
		return writableLocalKtvDb;
	}
	
	public void closeWforlocalKtvDb(){
		if(writableLocalKtvDb != null){
			writableLocalKtvDb.close();
			writableLocalKtvDb = null;
		}
	}
	
	/**
	 * For a storage root of /storage/emulated/0 and the name "temp.db", this gives
	 * /storage/emulated/0/com.maiba.databases/temp.db.
	 */
	public StringBuilder getDbPath(Context context, String dbName) {
		StringBuilder stringBuilder = new StringBuilder();
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		stringBuilder.append(root).append(File.separator)
				.append("com.maiba.databases")
				.append(File.separator).append(dbName);

		return stringBuilder;
	}

	/**
	 * 搜索歌曲
	 * @param context
	 * @param songName
	 * @param pageNumber
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Song> findSongByName(Context context,String songName,int pageNumber){
		List<Song> songList = null;
		try {
			// pageNumber is boxed to Integer, so the matching DBService method must declare an
			// Integer parameter, not int, for the lookup to find it.
			songList = (List<Song>)new DBTaskUtils("findSongByNameInNative").execute(context,songName,pageNumber).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return songList;
	}
	
	/**
	 * 搜索歌手
	 * @param context
	 * @param singerName
	 * @param pageNumber
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Singer> findSingerByName(Context context,String singerName,int pageNumber){
		List<Singer> singerList = null;
		try {
			// A null singerName gets no type entry, so the lookup does not match and the result is
			// null.
			singerList = (List<Singer>)new DBTaskUtils("findSingerByName").execute(context,singerName,pageNumber).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return singerList;
	}
	
	/**
	 * 查询歌手对应的歌
	 * @param context
	 * @param singer
	 * @param pageNumber
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Song> findSongBySingerName(Context context,String singer,int pageNumber){
		List<Song> songList = null;
		try {
			songList = (List<Song>)new DBTaskUtils("findSongBySingerName").execute(context,singer,pageNumber).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return songList;
	}
	
	public static void downloadDb(Context context,String url){
		// Delegates straight to DBService; that method decides whether the work runs in the
		// background.
		DBService.downloadDb(context, url);
	}
	public static void downloadDb(Context context,IDownloadListener listener){
		DBService.downloadDb(context, listener);
	}

	
	/**
	 *  收藏歌曲
	 * @param context
	 * @param song
	 */
	public static void storeSong(Context context,Song song){
		// The task's result is dropped and the caller does not wait.
		new DBTaskUtils("storeSong").execute(context,song);
	}
	
	/**
	 * 取消收藏歌曲
	 * @param context
	 * @param userId
	 * @param songId
	 */
	public static void delteStoreSong(Context context,String userId,String songId){
		// Mapped to "" for the same String lookup as findStoreSong; songId is passed on as it is.
		if (userId == null) {
			userId = "";
		}
		new DBTaskUtils("delteStoreSong").execute(context,userId,songId);
	}

	
}
