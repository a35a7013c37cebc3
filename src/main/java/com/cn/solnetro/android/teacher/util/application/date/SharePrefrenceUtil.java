/*
 * Wraps the private preferences file "teacher". Every instance call creates a new wrapper, but all
 * wrappers read and write the same file through the application context.
 */
package com.cn.solnetro.android.teacher.util.application.date;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户信息的SharedPreferences工具，所有界面共用一个文件
 */
public class SharePrefrenceUtil {

	private static final String NAME = "teacher";
	private SharedPreferences sp;

	private SharePrefrenceUtil(Context context) {
		// Uses the application context, so the wrapper does not keep a reference to the caller's
		// Activity.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharePrefrenceUtil instance(Context context) {
		return new SharePrefrenceUtil(context);
	}

	public String getString(String key) {
		// A missing key gives an empty string here, and 0 from getInt.
		return sp.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit writes synchronously and blocks until the file is saved.
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
