/*
 * When SQLite reports a corrupt database, deletes both database files through FileService,
 * whichever database was passed in.
 */
package cn.com.torvania.network.utils;

import android.annotation.SuppressLint;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

@SuppressLint("NewApi")
public class DBErrorHandler implements DatabaseErrorHandler {

	@Override
	public void onCorruption(SQLiteDatabase db) {
		FileService.deleteFileDB();
		FileService.deleteFileDB_TEMP();
	}

}
