/*
 * Creates and upgrades the local SQLite table teacher_message that stores messages; the database
 * name, version and error handler all come from the caller.
 */
package com.cn.solnetro.android.teacher.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地消息数据库（DataHelper 使用）
 */
public class DatabaseUtil extends SQLiteOpenHelper {

	public DatabaseUtil(Context context, String name, CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; the columns match
		// TeacherMessageEntity's fields in order, with isReceive and isRead stored as integers.
		db.execSQL("create table teacher_message(_id integer primary key autoincrement, "
				+ "userId text, userName text, nickName text, message text, type integer, "
				+ "time text, isReceive integer, isRead integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so every stored message is lost on upgrade.
		db.execSQL("drop table if exists teacher_message");
		onCreate(db);
	}

}
