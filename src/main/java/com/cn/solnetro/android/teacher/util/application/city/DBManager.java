/*
 * Provides the bundled province, city and district SQLite database. On first use, openDatabase
 * copies the raw resource into the app's database directory and then opens it; later calls reuse
 * the copy. getDatabase returns null until openDatabase has run, and closeDatabase does nothing if
 * the database was never opened.
 */
package com.cn.solnetro.android.teacher.util.application.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.solnetro.android.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省市区数据库：首次使用时把 res/raw/city_cn 复制到数据库目录，再打开
 */
public class DBManager {
	public static final String DB_NAME = "city_cn.db";
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		// The resource is copied only when the file is absent, so a changed resource is never
		// copied over an existing file.
		if (!file.exists()) {
			try {
				// The databases directory may not exist yet on a fresh install.
				file.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.city_cn);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				// Copies in 4096-byte chunks, writing only as many bytes as each read returned.
				for (int i; (i = is.read(buffer)) != -1;) {
					fos.write(buffer, 0, i);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

}
