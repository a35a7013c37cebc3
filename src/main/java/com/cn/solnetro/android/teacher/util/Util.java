/*
 * Static helpers for the screen width in pixels, the installed versionName, and launching the
 * package installer for a downloaded APK file.
 */
package com.cn.solnetro.android.teacher.util;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

public class Util {

	/** 屏幕宽度 */
	public static int getWindowWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** 本地版本号(versionName)，与服务器的版本号比较 */
	public static String getVersionCode(Context context) {
		try {
			// Returns versionName, not the numeric version code, and an empty string if the
			// package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 安装APK */
	public static void openAPK(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when context is not an Activity, for example an application or
		// service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
