/*
 * Builds Universal Image Loader display options for rounded images. Both methods build the same
 * settings: the qq drawable while loading and on failure, corner radius 10, memory caching and
 * RGB_565 bitmaps.
 */
package com.cn.solnetro.android.teacher.util.application.image;

import android.graphics.Bitmap;

import com.cn.solnetro.android.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class LoadingManager {
	
	/**
	 * Each call builds a new options object; RGB_565 takes two bytes per pixel and keeps no alpha.
	 */
	public static DisplayImageOptions getDataRound() {
		DisplayImageOptions optionTemp = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.qq) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.qq) // 设置图片加载或解码过程中发生错误显示的图片	            
		.displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		return optionTemp;
	}
	public static DisplayImageOptions getDataRounds() {
		DisplayImageOptions optionTemp = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.qq) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.qq) // 设置图片加载或解码过程中发生错误显示的图片	            
		.displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片 
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		return optionTemp;
	}
}
