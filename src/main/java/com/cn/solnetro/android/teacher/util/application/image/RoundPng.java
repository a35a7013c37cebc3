/*
 * Makes a circular bitmap cropped from the centre by delegating to FileTools.toRoundBitmap.
 */
package com.cn.solnetro.android.teacher.util.application.image;

import android.graphics.Bitmap;

import com.cn.solnetro.android.teacher.util.FileTools;

/**
 * 圆形头像
 */
public class RoundPng {

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return FileTools.toRoundBitmap(bitmap);
	}

}
