package com.cn.solnetro.android.teacher.util.application.image;

//拍摄类
public class TakenPic {
	/**	裁剪图片的宽、高，正方形 */
	public static final int CROP_NORMAL_WIDTH = 2000;
}
