/*
 * Shows a title-and-message dialog with a single OK button by forwarding to
 * TeacherTools.showDialog3.
 */
package com.cn.solnetro.android.teacher.util;

import android.content.Context;

public class DialogFactory {

	/** 提示对话框 */
	public static void ToastDialog(Context context, String title, String message) {
		TeacherTools.showDialog3(context, title, message);
	}
}
