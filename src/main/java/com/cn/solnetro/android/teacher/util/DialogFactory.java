package com.cn.solnetro.android.teacher.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogFactory {

	/** 提示对话框 */
	public static void ToastDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
