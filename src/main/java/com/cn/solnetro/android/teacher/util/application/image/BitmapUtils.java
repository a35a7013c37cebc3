/*
 * Extracts the Bitmap held by a BitmapDrawable.
 */
package com.cn.solnetro.android.teacher.util.application.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	// Drawable 转 Bitmap（BitmapDrawable）
	public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {
		// Any other Drawable type throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}

}
