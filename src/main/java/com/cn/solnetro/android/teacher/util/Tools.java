/*
 * Thin wrappers that forward icon toasts to ShowTipsToast, plus the current time formatted as
 * yyyy-MM-dd HH:mm.
 */
package com.cn.solnetro.android.teacher.util;

import java.util.Date;

import android.content.Context;

import com.cn.solnetro.android.teacher.util.application.load.ShowTipsToast;

/**
 * 提示和时间工具
 */
public class Tools {

	public static void showToast(int icon, int msg, int duration, Context context) {
		ShowTipsToast.showToast(icon, msg, duration, context);
	}

	public static void showShortToast(Context context, int icon, int msg) {
		ShowTipsToast.showTipsToast(context, icon, msg);
	}

	/** 当前时间 yyyy-MM-dd HH:mm */
	public static String getTime() {
		// Uses the current clock, unlike the TeacherTools methods, which take seconds as an
		// argument.
		return DateTimeUtil.getTime3(new Date());
	}
}
