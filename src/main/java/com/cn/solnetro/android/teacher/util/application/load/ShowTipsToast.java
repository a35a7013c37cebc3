/*
 * Shows a TipsToast through one static instance shared by both methods. The first call builds it
 * from the given Context, message and duration, and later calls reuse it, only showing it again
 * and resetting icon, text and, in showToast, duration. On API levels below 14 an existing toast
 * is cancelled first.
 */
package com.cn.solnetro.android.teacher.util.application.load;

import android.content.Context;
import android.widget.Toast;

public class ShowTipsToast {

	private static TipsToast tipsToast = null;

	public static void showToast(int icon, int msg, int duration, Context con) {
		if (tipsToast != null) {
			if (android.os.Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			// Only the Context from this first creation is kept; Context arguments on later calls
			// are not used.
			tipsToast = TipsToast.makeText_3(con, msg, duration);
		}
		tipsToast.show();
		tipsToast.setIcon(icon);
		tipsToast.setText(msg);
		tipsToast.setDuration(duration);
	}

	public static void showTipsToast(Context con, int icon, int msg) {
		if (tipsToast != null) {
			if (android.os.Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_3(con, msg, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(icon);
		tipsToast.setText(msg);
	}

}
