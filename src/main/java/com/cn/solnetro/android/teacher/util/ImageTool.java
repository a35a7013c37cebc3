/*
 * Static helpers for pictures, audio and uploads. Camera files and gallery URIs are decoded, then
 * shrunk by the shared scale factor through zoomBitmap. Other helpers copy a photo into a save
 * folder under a timestamped name, build avatar URLs on the image server, and pick a timestamped
 * audio path. upFile posts a file to the configured upload address, first resolving a content URI
 * to a filesystem path through getAbsoluteImagePath when asked.
 */
package com.cn.solnetro.android.teacher.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 工具类
 * 
 */
public class ImageTool {

	public static final String PICTURE_PATH = "picture_path";
	public static final String PICTURE = "get_picture";
	public static final String AUDIOS = "audio";
	public static final String PHOTO = "photo";
	/**
	 * Both axes are shrunk by the same factor, so a 280x140 photo becomes 100x50.
	 */
	public static final float SCALEWIDTH = 1 / 2.8f;
	/**
	 * Matches SCALEWIDTH; the two getBitmap methods always pass both together to zoomBitmap.
	 */
	public static final float scaleHeight = 1 / 2.8f;
	/**
	 * 从相册后准备截取
	 */
	public static final int ADD = 0;
	/**
	 * 录音
	 */
	public static final int AUDIO = 1;
	/**
	 * 相册
	 */
	public static final int GET_FROM_IMAGE = 2;
	/**
	 * 相机
	 */
	public static final int GET_FROM_PHOTO = 3;
	/**
	 * 从相册选择图片
	 */
	public static final int FROM_SELECTPICTURE = 3;
	public static final int OPEN_IMAGE = 4;// 相册
	public static final int OPEN_PHOTO = 5;// 相机
	public static final int NOSELECT=6;//无处理

	/**
	 * Mutable and shared by every caller; it starts empty and nothing shown here assigns it.
	 */
	public static String url_get_from_ftp = "";
	/**
	 * 头像名字
	 */
	public static final String TEACHERHEAD = "jsy_parents_head.jpg";
	/**
	 * 头像名字（裁剪后）
	 */
	public static final String TEACHERHEAD2 = "jsy_parents_head2.jpg";

	/**
	 * 压缩的名字
	 */
	public static final String TEMP_TEACHERHEAD = "temp_jsy_parents_head.jpg";
	/**
	 * jyssd根目录
	 */
	public static final String JYS_SD_PATH = "/jiayuanshu/";

	/**
	 * 作用：获取bitmap从相册
	 */
	public static final int GET_PICTURE_REQUEST_CODE = 0;

	/**
	 * 从相机获取Bitmap
	 * 
	 * @param path
	 * @return {@link Bitmap}
	 */
	public static Bitmap getBitmapFromPhoto(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);// 解析图片路径
		Bitmap newmap = zoomBitmap(bitmap, SCALEWIDTH, scaleHeight);
		// The full-size bitmap is freed right after zoomBitmap makes its scaled copy, so only the
		// smaller one is kept; a 2800x1400 shot comes back as 1000x500.
		bitmap.recycle();
		return newmap;
	}

	/**
	 * 从相册获取bitmap
	 * 
	 * @param c
	 * @param uriTED
	 * @return {@link Bitmap}
	 */
	public static Bitmap getBitmapFromImage(Context c, String uriTED) {
		Bitmap photo = null, newmap = null;
		ContentResolver resolver = c.getContentResolver();
		Uri originalUri = Uri.parse(uriTED);
		// Loads the whole image through the content resolver; on a missing or unreadable URI the
		// exception is printed and null is returned.
		try {
			photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
			if (photo != null) {
				newmap = zoomBitmap(photo, SCALEWIDTH, scaleHeight);
				photo.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newmap;
	}

	/**
	 * 压缩功能
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return newmap
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {

		// Scaling covers the whole source from the origin, so the result is about w*width by
		// h*height, and filter=true applies bilinear smoothing while shrinking.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(width, height);
		// A new bitmap is returned; the input is left untouched, and freeing it is the caller's
		// job.
		Bitmap newmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newmap;
	}

	/**
	 * 获取用户头像地址
	 * 
	 * @param userid
	 * @param imgS
	 * @param isParent
	 * @return
	 */
	public static String getUserLogo(String userid, int imgS, boolean isParent) {
		// An imgS outside 1..3 leaves this empty, so the URL ends with the user folder followed by
		// just the ? stamp.
		String imgF = "";
		switch (imgS) {
		case 1:
			imgF = userid + "_90.jpg";
			break;
		case 2:
			imgF = userid + "_200.jpg";
			break;
		case 3:
			imgF = userid + "_normal.jpg";
			break;
		}

		// The first seven digits of the millisecond clock change once every 1,000,000 ms (about
		// 16.7 minutes), so the query string refreshes cached avatars at most that often and keeps
		// the URL stable in between.
		String nowBegin = String.valueOf(System.currentTimeMillis());
		nowBegin = nowBegin.substring(0, 7);
		imgF = imgF + "?" + nowBegin;
		// Users are grouped by thousands, rounded up: id 2500 gives 2.5, ceiling 3; id 3000 gives
		// exactly 3. A non-numeric userid makes Integer.valueOf throw NumberFormatException.
		int name = (int) Math.ceil(Integer.valueOf(userid) / 1000.0f);
		String imgLink = "";
		// Parents and other users live under separate upload folders with the same bucket/id/file
		// layout.
		if (isParent) {
			imgLink = Constants.SERVER_IMG_NAME + "upload/parent_logo/" + name
					+ "/" + userid + "/" + imgF;
		} else {
			imgLink = Constants.SERVER_IMG_NAME + "upload/user_logo/" + name
					+ "/" + userid + "/" + imgF;
		}
		return imgLink;
	}

	// 判断文件夹是否存在
	public static boolean isFileExists(String path) {
		// Returns true only when path is already a directory; a missing path or a plain file fails
		// isDirectory, so it logs and returns false.
		boolean b = false;
		File m = new File(path);
		if (!m.isDirectory()) {
			Log.i("file:", "不是目录");
		} else {
			Log.i("file:", "是目录");
			if (!m.exists()) {
				if (m.mkdirs()) {
					Log.i("file:", "创建");
					b = true;
				}
			} else {
				Log.i("file:", "存在");
				b = true;
			}

		}
		return b;
	}

	/**
	 * 保存相片
	 * 
	 * @param photopath
	 * @return 保存路径 名称
	 */
	public static String savePhoto(String photopath, String savePath) {
		String result = "";
		File photo_file;
		// 现读取出来
		photo_file = new File(photopath);
		// 新建要存的位置
		String temp = "jsyphoto_"
				+ Long.toString(System.currentTimeMillis());
		// The copy is named jsyphoto_<millis>.jpg inside savePath; savePath is not created here,
		// so it must already exist or opening the output stream fails.
		File save_photo = new File(savePath + "/" + temp + ".jpg");
		// 再复制出去
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			fi = new FileInputStream(photo_file);
			fo = new FileOutputStream(save_photo);
			// Copies one byte per read and write call until read returns -1 at end of stream.
			int j = fi.read();
			while (j != -1) {
				fo.write(j);
				j = fi.read();
			}
			// Only reached after a full copy; on any exception result stays empty, which is how
			// callers can tell the copy did not finish.
			result = save_photo.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {// 复制成功与否都关闭两个流
			try {
				if (fi != null)
					fi.close();
				if (fo != null)
					fo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 保存音频
	 * 
	 * @return {@link String}保存路径
	 */
	public static String saveAudio(String path) {
		// 如果文件不存在，创建文件
		File file = new File(path);
		// Only the folder is made; the returned .m4a path names a file that does not yet exist.
		if (!file.exists()) {
			file.mkdirs();
		}
		String time = Long.toString(System.currentTimeMillis());
		path = path + "/jsyaudio_" + time + ".m4a";
		return path;
	}

	/**
	 * 上传文件
	 * 
	 * @param thefile
	 */
	public static void upFile(Context c, String filed, boolean b,
			String thefile, AjaxCallBack<Object> callable) {
		// 初始化finalhttp
		FinalHttp fin = new FinalHttp();
		// 文件参数，一般上传文件使用
		AjaxParams params = new AjaxParams();

		// When b is true, thefile is already a filesystem path; otherwise it is a URI string that
		// getAbsoluteImagePath turns into one.
		try {
			// 上传的文件
			if (b) {
				// 绝对路径
				params.put(filed, new File(thefile));
			} else {
				params.put(filed, new File(getAbsoluteImagePath(c,
						Uri.parse(thefile))));
			}
		} catch (FileNotFoundException e) {
			// A missing file is only printed; the post below still goes out with whatever params
			// were set.
			e.printStackTrace();
		}
		// 执行上传
		fin.post(ConfigAddress.upfile,
				params, callable);
	}

	public static String getAbsoluteImagePath(Context ctx, Uri uri) {
		String imagePath = "";
		if (uri.toString().startsWith("content://")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			CursorLoader loader = new CursorLoader(ctx, uri, proj, null, null,
					null);
			// loadInBackground runs the query synchronously on the calling thread here.
			Cursor cursor = loader.loadInBackground();
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row of the result is read.
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			cursor.close();
		} else {
			imagePath = uri.toString();
		}
		return imagePath;
	}
}
