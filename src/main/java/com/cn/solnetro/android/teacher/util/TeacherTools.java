/*
 * Static helpers for the teacher app's dialogs, phone and password checks, and date formatting.
 * Every time argument is in Unix seconds and is multiplied by 1000 before a Date is built.
 * Formatting uses the device's default locale and time zone.
 */
package com.cn.solnetro.android.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.cn.solnetro.android.teacher.util.application.load.TipsToast;

/**
 * 老师端工具类：对话框、手机号和密码校验、时间格式化(时间为秒)
 */
public class TeacherTools {

	/**
	 * 确认对话框，点确定执行listener
	 */
	public static void showDialog2(Context context, DialogInterface.OnClickListener listener, String title, String message) {
		// Cancel only dismisses the dialog; listener runs solely when OK is pressed.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 提示对话框
	 */
	public static void showDialog3(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 选择头像来源：0 相册，1 拍照
	 */
	public static void updateTeacherImage2(Context context, DialogInterface.OnClickListener listener) {
		// listener receives which as the item index: 0 for the album, 1 for the camera.
		new AlertDialog.Builder(context).setTitle("设置头像")
				.setItems(new String[] { "从相册选择", "拍照" }, listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 验证手机号码，不正确时提示
	 */
	public static boolean checkPhone(Context context, String phone) {
		if (phone.trim().length() == 0) {
			TipsToast.makeText_2(context, "手机号码不能为空！", 2000).show();
			return false;
		}
		// Requires exactly 11 digits starting with 1. Example: 13800138000 passes, while the
		// 10-digit 1380013800 fails. The pattern tests the untrimmed string, so surrounding spaces
		// also fail.
		if (!phone.matches("^1\\d{10}$")) {
			TipsToast.makeText_2(context, "请输入正确的手机号码！", 2000).show();
			return false;
		}
		return true;
	}

	/**
	 * 密码必须由6-18位的数字或字母组成
	 */
	public static boolean checkPassword(String password) {
		// Accepts 6 to 18 characters made of letters, digits and also underscore. Example: abc_123
		// passes, while abc12 is too short.
		return password.matches("^[_A-Za-z0-9]{6,18}$");
	}

	public static String getAbsoluteImagePath(Context context, Uri uri) {
		return ImageTool.getAbsoluteImagePath(context, uri);
	}

	/** 如 03月05日 */
	public static String getMonthChina(long time) {
		return format(time, "MM月dd日");
	}

	/** HH:mm，没有时间时返回null */
	public static String getTimer(long time) {
		// Zero means no time is set and yields null, which callers must handle.
		if (time == 0) {
			return null;
		}
		return DateTimeUtil.getTime2(new Date(time * 1000L));
	}

	/** yyyy-MM-dd */
	public static String getMonth(long time) {
		return DateTimeUtil.getTime4(new Date(time * 1000L));
	}

	/** yyyy-MM-dd HH:mm */
	public static String getNowDates(long time) {
		return DateTimeUtil.getTime3(new Date(time * 1000L));
	}

	/** 两位月份 01-12 */
	public static String getTimerMonth(long time) {
		return format(time, "MM");
	}

	/** 日 */
	public static String getTimerDay(long time) {
		return format(time, "dd");
	}

	/** 日 */
	public static String getday(long time) {
		return getTimerDay(time);
	}

	private static String format(long time, String pattern) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(pattern).format(new Date(time * 1000L));
	}
}
