/*
 * Local database version; an SQLiteOpenHelper given a higher value runs onUpgrade.
 */
package com.cn.solnetro.android.teacher.util.application.cache;

public class Constant {
	// 本地数据库版本
	public static final int DB_VERSION = 1;
}
