package com.cn.solnetro.android.teacher.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @description ToastDialog工具类
 *
 */
public class ToastDialogTools {

	public static final String LOG = "ToastDialogTools";

	/**
	 * 显示加载框
	 * @param context context 上下文内容
	 * @param msge msge 需要显示的内容
	 * @return 已显示的对话框，由调用者 dismiss()
	 */
	public static ProgressDialog showDialog(Context context,String msge){
		ProgressDialog oDialog = new ProgressDialog(context);
		// The dialog from ProgressDialog.show is already visible; it is returned so the caller
		// can dismiss it.
		oDialog = ProgressDialog.show(context,null, msge);
		return oDialog;
	}
	
	/**
	 * @param context context 上下文内容
	 * @param msge msge 需要显示的内容
	 * @return
	 */
	public static android.app.ProgressDialog showDialog2(Context context, String msge) {
		// The dialog is returned without being shown; the caller calls show() and dismiss().
		ProgressDialog oDialog = new ProgressDialog(context);
		oDialog.setTitle(null);
		oDialog.setMessage(msge);
		return oDialog;
	}
}
