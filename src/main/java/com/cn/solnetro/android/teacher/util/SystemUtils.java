/*
 * Converts dp to pixels by the display density, rounding to nearest: 3dp at density 1.5 gives 5.
 */
package com.cn.solnetro.android.teacher.util;

import android.content.Context;

public class SystemUtils {

	/** dp转px */
	public static int dipToPixel(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
