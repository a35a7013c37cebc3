/*
 * Static helpers for external-storage checks, plain file operations, bitmap loading, rotation,
 * circular cropping and saving, and for building intents that pick, capture and crop photos. A
 * typical photo path is readImageFromFile to decode a downscaled bitmap, then readPictureDegree
 * plus rotateBitmap to undo camera rotation, then toRoundBitmap, and finally saveBitmapToFile or
 * saveBitmapToFile2. No method keeps state, and IO failures in EXIF reading and saving are printed
 * and swallowed.
 */
package com.cn.solnetro.android.teacher.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 文件、SD卡和图片工具
 */
public class FileTools {

	/** SD卡是否可用 */
	public static boolean isValidSD(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean directoryIsExist(String path) {
		return new File(path).isDirectory();
	}

	public static void createDirectory(String path) {
		// mkdirs also creates any missing parent directories; its boolean result is ignored.
		new File(path).mkdirs();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	public static boolean fileExists(String path) {
		return new File(path).isFile();
	}

	/** 文件不大于kb千字节 */
	public static boolean isFileSize(File file, int kb) {
		// The 1024L literal widens the product to long, so a large kb cannot overflow int.
		// Example: kb 100 allows files up to 102400 bytes.
		return file.length() <= kb * 1024L;
	}

	/** 读取图片，大图缩小到边长不超过1024 */
	public static Bitmap readImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int size = 1;
		// Doubles the sample size until both sides fit within 1024. Example: a 3000x2000 image
		// goes through sizes 1, 2 and 4, and decodes at 750x500.
		while (options.outWidth / size > 1024 || options.outHeight / size > 1024) {
			size *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = size;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 照片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			// A missing orientation tag reads as normal, so the method returns 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (degree == 0) {
			// For 0 the same instance is returned; any other angle produces a new bitmap, so
			// callers cannot assume they received a copy.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 圆形图片(新的Bitmap) */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The circle's diameter is the shorter edge. Example: a 300x200 bitmap gives a 200x200
		// output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps source pixels only where the circle was drawn, so everything outside it
		// becomes transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the source on the square. Example: for 300x200 the offsets are -50 and 0, which
		// trims 50 pixels from each side.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/** 保存为JPEG */
	public static void saveBitmapToFile(Bitmap bitmap, File file) {
		// Saves as JPEG at quality 80; any transparency, such as the corners from toRoundBitmap,
		// cannot be kept in this format.
		save(bitmap, file, Bitmap.CompressFormat.JPEG, 80);
	}

	/** 保存为PNG */
	public static void saveBitmapToFile2(Bitmap bitmap, File file) {
		// PNG keeps transparency, and the quality value is ignored because the format is lossless.
		save(bitmap, file, Bitmap.CompressFormat.PNG, 100);
	}

	private static void save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Overwrites any existing file at that path.
			bitmap.compress(format, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 从相册选图并裁剪，图片在返回数据的"data"中 */
	public static Intent getImageClipIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// The crop extras ask the picker to return a 200x200 square inline.
		putCrop(intent);
		return intent;
	}

	/** 拍照，保存到out */
	public static Intent getPhotoIntent(Uri out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full-size photo to out instead of returning
		// it in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		return intent;
	}

	/** 裁剪图片，图片在返回数据的"data"中 */
	public static Intent getCutImageIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCrop(intent);
		return intent;
	}

	private static void putCrop(Intent intent) {
		intent.putExtra("crop", "true");
		// Sets a 1:1 aspect and a 200x200 px output; return-data true puts the cropped bitmap in
		// the result's "data" extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
	}
}
