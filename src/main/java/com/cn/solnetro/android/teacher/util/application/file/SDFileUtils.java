package com.cn.solnetro.android.teacher.util.application.file;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具
 */
public class SDFileUtils {

	// SD卡根目录，未挂载时为 null
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}

	public static void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

}
