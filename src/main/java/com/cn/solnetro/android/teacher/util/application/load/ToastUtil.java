/*
 * Hands the text and duration unchanged to TipsToast.makeText_2 and shows the returned tip at
 * once.
 */
package com.cn.solnetro.android.teacher.util.application.load;

import android.content.Context;

/**
 * 文字提示
 */
public class ToastUtil {

	public static void showToast(Context context, String text, int duration) {
		TipsToast.makeText_2(context, text, duration).show();
	}
}
