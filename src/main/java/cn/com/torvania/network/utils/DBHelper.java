/*
 * Opens SQLite files by path with DBErrorHandler attached, so a corrupt file causes both database
 * files to be deleted. onCreate builds tables only for a file whose path ends in temp.db, and any
 * other new file gets no schema. onUpgrade does nothing for any version change.
 */
package cn.com.torvania.network.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressLint("NewApi")
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Helper cached by getInstance.
	 */
	protected static DBHelper baseDao;

	/**
	 * Builds a new, uncached helper on each call. The local variable shadows the static field,
	 * which is not touched.
	 */
	public static DBHelper getInstance2(Context context, String dbName,
			CursorFactory factory, int version) {
		DBHelper baseDao = new DBHelper(context, dbName, factory, version,
				new DBErrorHandler());
		return baseDao;
	}

	public static DBHelper getInstance(Context context, String dbName,
			CursorFactory factory, int version) {
		// Only the first call's arguments count. Later calls return that helper even when they
		// pass a different dbName.
		if (null == baseDao) {
			baseDao = new DBHelper(context, dbName, factory, version,
					new DBErrorHandler());
		}
		return baseDao;
	}

	protected DBHelper(Context context, String name, CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String path = db.getPath();
		LogUtil.i("onCreate"," creata database!!! "+path);
		System.out.println("创建数据库");
		// A path such as …/com.maiba.databases/temp.db matches here; torvania.db gets no tables.
		if (path.endsWith(DBUtils.DB_NAME_TEMP)) {
			String sql = "CREATE TABLE mystoresong (songid int(120) primary key, userid Text(180), songname Text(120), singerid Text(120), singerName Text(120), dateTime TIMESTAMP DEFAULT (datetime('now','localtime')));";
			db.execSQL(sql);
			String sql2 = "CREATE TABLE mylocalsong (songid int(120) primary key, songname Text(120),songPath Text(220),localPath Text(220), singerName Text(120),dateTime TIMESTAMP DEFAULT (datetime('now','localtime')));";
			db.execSQL(sql2);
			// 收藏歌曲的索引 主索引 歌曲名索引 歌手名索引
			String storeSongIndex = "CREATE UNIQUE INDEX 'mainIndex' on mystoresong (songid);";
			db.execSQL(storeSongIndex);
			String storeSongNameIndex = "CREATE INDEX 'songNameIndex' on mystoresong (songname);";
			db.execSQL(storeSongNameIndex);
			String storeSingerNameIndex = "CREATE INDEX 'singNameIndex' on mystoresong (singername);";
			db.execSQL(storeSingerNameIndex);
			// 创建下载记录表
			String CREATE_FILEDOWNLOG = "CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)";
			db.execSQL(CREATE_FILEDOWNLOG);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
