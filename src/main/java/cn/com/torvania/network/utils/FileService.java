/*
 * Builds file paths under external storage for a database folder, a temp folder, audio files and
 * APK files. It copies downloaded temp files (the database and audio) into their final places,
 * deletes files and folder trees, and checks email strings. It also keeps per-thread download
 * progress in a filedownlog table of the temp.db SQLite database. getData, save, update and delete
 * each build a fresh DBHelper on the temp.db path, run their statements and close the database, so
 * they share only the file on disk and the openHelper field that each call replaces. The copy
 * methods do nothing unless the temp file already exists.
 */
package cn.com.torvania.network.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class FileService {
	Context context;
	public FileDownloader loader;
	public Context mcontext;
	public DBHelper openHelper;
	/**
	 * Passed to every DBHelper this class creates.
	 */
	public int DB_VERSION = 1;
	public static final String DB_NAME_TEMP = "temp.db";
	public static final String TABLE_SONG = "song";
	public static final String DBNAMEDOWNLOAD = "torvania.db";
	public static final String DBNAME = "torvania.db";
	public static final String DBSAVEPATH = "com.maiba.databases";
	/**
	 * With "/" as separator this is "com.maiba.databases/maiba"; audio and APK files are placed
	 * below it.
	 */
	public static final String PROJECTNAME = DBSAVEPATH + File.separator
			+ "maiba";
	public static final String APKFIEL = "apkfile";
	public final static String AUDIO_PATH = "audio";
	/**
	 * A sibling of PROJECTNAME inside DBSAVEPATH; downloaded database and audio files land here
	 * before they are copied into place.
	 */
	public static final String DB_SAVE_PATH_TEMP = DBSAVEPATH + File.separator
			+ "databases_temp";
	public static final String Tag = "FileService";

	static Pattern emailPattern = Pattern
	.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * Sets openHelper through DBHelper.getInstance on the temp.db path; the instance methods below
	 * later overwrite it with new helpers.
	 */
	public FileService(Context context) {
		this.context = context;
		openHelper = DBHelper.getInstance(context, getDbPath(context,
				DB_NAME_TEMP).toString(), null, DB_VERSION);
	}

	/**
	 * Result is "<external storage>/com.maiba.databases/<dbName>", returned as a builder so
	 * callers can extend it or call toString.
	 */
	public static StringBuilder getDbPath(Context context, String dbName) {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		return new StringBuilder().append(fileSdPath).append(File.separator)
				.append(DBSAVEPATH).append(File.separator).append(dbName);
	}

	/**
	 * Ends with a separator, so callers can append a file name directly.
	 */
	public static String getPhonoPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + DBSAVEPATH + File.separator;
	}

	public static boolean isEmail(String strEmail) {
		if (!StringUtils.isBlank(strEmail)) {
			strEmail = strEmail.toLowerCase();
			// reject common typos of domains before matching the pattern
			if (strEmail.endsWith(".con") || strEmail.endsWith(".cm")
					|| strEmail.endsWith("@gmial.com")
					|| strEmail.endsWith("@gamil.com")
					|| strEmail.endsWith("@gmai.com")) {
				return false;
			}
			return emailPattern.matcher(strEmail).matches();
		}

		return false;
	}

	public static String getDownloadDbURL(String serverAddress) {
		// serverAddress is only the host; port 4777 is always appended, and the path is always
		// torvania.db.
		return "http://" + serverAddress + ":4777/downloadfile?plat=3&path="
				+ DBNAMEDOWNLOAD;
	}

	/**
	 * fileid is appended as given, without URL encoding, on the same host and port form as
	 * getDownloadDbURL.
	 */
	public static String getDownloadAudioURL(String serverAddress, String fileid) {
		return "http://" + serverAddress + ":4777/downloadfile?plat=3&path="
				+ fileid;
	}

	/**
	 * Creates the audio folder when it is missing and ignores any failure to create it; the
	 * returned path is "<external storage>/com.maiba.databases/maiba/audio/<fileName>".
	 */
	public static String getAudioPath(String fileName) {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(fileSdPath).append(File.separator).append(PROJECTNAME)
				.append(File.separator).append(AUDIO_PATH);
		try {
			File file = new File(sb.toString());
			if (!file.exists()) {
				LogUtil.i("getAudioPath", "create a folder" + sb.toString());
				file.mkdirs();
			}
		} catch (Exception e) {

		}
		sb.append(File.separator).append(fileName);
		return sb.toString();
	}

	/**
	 * Includes an "audio" subfolder, whereas getTempAudioFile puts the file directly in
	 * databases_temp.
	 */
	public static String getDownloadTempAudioPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + DB_SAVE_PATH_TEMP + File.separator
				+ AUDIO_PATH + File.separator;
	}

	@SuppressLint("UseSparseArrays")
	public Map<Integer, Integer> getData(String path) {
		StringBuilder sb = getDbPath(context, DB_NAME_TEMP);
		openHelper = new DBHelper(context, sb.toString(), null, DB_VERSION,
				new DBErrorHandler());
		SQLiteDatabase db = openHelper.getReadableDatabase();
		LogUtil.i(Tag, db.getPath());
		Cursor cursor = db
				.rawQuery(
						"select threadid, downlength from filedownlog where downpath= ? ",
						new String[] { path });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return data;
	}

	/**
	 * If the temp file is missing, nothing happens. If the target is missing, it is copied, and on
	 * failure both files are deleted. If the target exists, it is deleted and the copy is retried,
	 * and on failure the temp file is kept.
	 */
	public static void copyFileAudio(String fileName) {

		File temp = new File(getTempAudioFile(fileName));
		File fileDB_Data = new File(getAudioPath(fileName));
		if (temp.exists() && !fileDB_Data.exists()) {
			try {
				copyFile(temp, fileDB_Data);
			} catch (IOException e) {
				e.printStackTrace();
				temp.delete();
				fileDB_Data.delete();
			}
		} else if (temp.exists() && fileDB_Data.exists()) {
			fileDB_Data.delete();
			try {
				copyFile(temp, fileDB_Data);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Copies in 5 KB chunks and overwrites desfile; IOExceptions reach the caller after the opened
	 * streams are closed in finally.
	 */
	public static void copyFile(File sourcefile, File desfile)
			throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(sourcefile));
			out = new BufferedOutputStream(new FileOutputStream(desfile));
			byte[] bufferByte = new byte[5 * 1024];
			int readLength = -1;
			while ((readLength = in.read(bufferByte)) != -1) {
				out.write(bufferByte, 0, readLength);
			}
			out.flush();

		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();

		}
	}

	/**
	 * Same path that getDbPath(context, DBNAME) would build.
	 */
	public static String getDBFile() {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(fileSdPath).append(File.separator).append(DBSAVEPATH)
				.append(File.separator).append(DBNAME);
		return sb.toString();
	}

	/**
	 * Returns the same folder as getDBdir; deleteProjectPath empties this folder.
	 */
	public static String getProjectFile() {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(fileSdPath).append(File.separator).append(DBSAVEPATH);
		return sb.toString();
	}

	public static String getDBdir() {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(fileSdPath).append(File.separator).append(DBSAVEPATH);
		return sb.toString();
	}

	/**
	 * The downloaded database before copyFileDB moves it into place.
	 */
	public static String getTempDBFile() {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(fileSdPath).append(File.separator).append(DB_SAVE_PATH_TEMP)
				.append(File.separator).append(DBNAMEDOWNLOAD);
		return sb.toString();
	}

	public static String getTempAudioFile(String fileName) {
		String fileSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(fileSdPath).append(File.separator).append(DB_SAVE_PATH_TEMP)
				.append(File.separator).append(fileName);
		return sb.toString();
	}

	/**
	 * delAllFile reports true only when it met a subfolder, so a folder holding just plain files,
	 * or an empty one, is logged as an error even when its files were removed.
	 */
	public static void deleteProjectPath() {
		if (delAllFile(getProjectFile())) {
			LogUtil.i("deleteProjectPath", "deleteProjectPath has  delete all file");
		}else{
			LogUtil.i("deleteProjectPath", "deleteProjectPath has error");
		}
	}

	// returns true only if at least one subdirectory was removed
	public static boolean delAllFile(String path) {
		// Deletes the files and, recursively, the subfolders inside path but keeps path itself;
		// returns false at once when path is missing or is not a folder.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when path already ends with one; the recursive calls
			// below always join with "/".
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// File.delete removes only empty folders, so the subfolder is emptied first;
				// delFolder empties it again and then removes it.
				delAllFile(path + "/" + tempList[i]);
				delFolder(path + "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Exceptions are printed, not thrown, so a failed delete leaves the folder in place silently.
	 */
	public static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath);
			String filePath = folderPath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes both the final and the temp database; deleteFileDB_TEMP below removes only the temp
	 * one.
	 */
	public static void deleteFileDB() {

		File fileDB_Data = new File(getDBFile());
		File tempDbFile = new File(getTempDBFile());
		if (fileDB_Data.exists()) {
			fileDB_Data.delete();
		}
		if (tempDbFile.exists()) {
			tempDbFile.delete();
		}

	}

	public static void deleteFileDB_TEMP() {
		File tempDbFile = new File(getTempDBFile());
		if (tempDbFile.exists()) {
			tempDbFile.delete();
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Builds the path only; the apkfile folder is not created here.
	 */
	public static String getDownloadAPKPath(String apkname) {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + PROJECTNAME + File.separator + APKFIEL
				+ File.separator + apkname;
	}

	/**
	 * Creates the database folder first, because FileOutputStream in copyFile cannot open a file
	 * whose parent folder is missing. The branches then match copyFileAudio.
	 */
	public static void copyFileDB() {
		File temp = new File(getTempDBFile());
		File fileDB_Data = new File(getDBFile());
		File path = new File(getDBdir());
		if (!path.exists()) {
			path.mkdirs();
		}
		if (temp.exists() && !fileDB_Data.exists()) {
			
			try {
				fileDB_Data.createNewFile();
				copyFile(temp, fileDB_Data);
				
			} catch (IOException e) {
				e.printStackTrace();
				temp.delete();
				fileDB_Data.delete();
			}
		} else if (temp.exists() && fileDB_Data.exists()) {
			fileDB_Data.delete();
			try {
				copyFile(temp, fileDB_Data);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Compares the byte count in the platform default charset (UTF-8 on Android) with the char
	 * count: "abc" gives 3 == 3, so false; "中" gives 3 bytes against 1 char, so true.
	 */
	public static boolean isContentChinaces(String string) {
		return string.getBytes().length != string.length();
	}

	/**
	 * Inserts one row per map entry in a single transaction; if any insert throws, endTransaction
	 * rolls all of them back. Rows are not checked for duplicates, so saving the same path twice
	 * adds a second set of rows.
	 */
	public void save(String path, Map<Integer, Integer> map) {
		StringBuilder sb = getDbPath(context, DB_NAME_TEMP);
		openHelper = new DBHelper(context, sb.toString(), null, DB_VERSION,
				new DBErrorHandler());
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			Iterator<Entry<Integer, Integer>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<Integer, Integer> entry = iterator.next();
				db.execSQL(
						"insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();

	}

	/**
	 * Sets downlength on rows matching both path and threadid; entries with no matching row change
	 * nothing, and all updates commit together.
	 */
	public void update(String path, Map<Integer, Integer> map) {
		StringBuilder sb = getDbPath(context, DB_NAME_TEMP);
		openHelper = new DBHelper(context, sb.toString(), null, DB_VERSION,
				new DBErrorHandler());
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			Iterator<Entry<Integer, Integer>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<Integer, Integer> entry = iterator.next();
				db.execSQL(
						"update filedownlog set downlength=? where downpath=? and threadid=?",
						new Object[] { entry.getValue(), path,
								entry.getKey() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Removes all progress rows for path, whatever their thread.
	 */
	public void delete(String path) {
		StringBuilder sb = getDbPath(context, DB_NAME_TEMP);
		openHelper = new DBHelper(context, sb.toString(), null, DB_VERSION,
				new DBErrorHandler());
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from filedownlog where downpath=?",
				new Object[] { path });
		db.close();
	}

}
