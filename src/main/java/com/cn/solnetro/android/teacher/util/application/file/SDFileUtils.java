/*
 * Reports the external storage root path and creates directories through FileTools.
 */
package com.cn.solnetro.android.teacher.util.application.file;

import android.os.Environment;

import com.cn.solnetro.android.teacher.util.FileTools;

/**
 * SD卡工具
 */
public class SDFileUtils {

	// SD卡根目录，未挂载时为 null
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		// Null when storage is not mounted, so callers must check before building paths from it.
		return null;
	}

	public static void createDir(String path) {
		FileTools.createDirectory(path);
	}

}
