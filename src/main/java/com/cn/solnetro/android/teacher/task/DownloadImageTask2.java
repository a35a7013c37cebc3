/*
 * Downloads and decodes an image the same way as the plain image task, then saves it as a file and
 * reports the saved path. doInBackground only fetches and decodes. onPostExecute creates the
 * directory if needed, writes the Bitmap through FileTools.saveBitmapToFile2 and sends 90 with the
 * absolute path, or 89 when the download failed.
 */
package com.cn.solnetro.android.teacher.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.solnetro.android.teacher.util.FileTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载图片的异步任务类: 保存到本地 ，并保存在本地路径
 * 
 * 
 */
public class DownloadImageTask2 extends AsyncTask<String, Integer, String> {
	public static final String LOG = "DownloadImageTask2";
	private URL urls;
	private Handler handler;
	private Bitmap bitmap;
	private String url;
	private String imagePath;
	private String imageName;

	public DownloadImageTask2(Handler handler, String url, String imagePath,
			String imageName) {
		this.handler = handler;
		this.url = url;
		this.imagePath = imagePath;
		this.imageName = imageName;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		InputStream in = null;
		try {
			urls = new URL(url);
			in = urls.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			result = "success";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.i(LOG, result);
		if (!"".equals(result)) {
			Message msg = handler.obtainMessage();
			msg.what = 90;
			// The directory is created before the file is written because the target folder may
			// not exist yet, and mkdirs also creates any missing parents.
			File path = new File(imagePath);
			if (!path.exists()) {
				path.mkdirs();
			}
			File image = new File(imagePath, imageName);
			// The write happens in onPostExecute, on the thread that receives results, not on the
			// background thread.
			FileTools.saveBitmapToFile2(bitmap, image);
			// The receiver gets a path, not the Bitmap. For example, imagePath /x and imageName
			// a.png give /x/a.png.
			msg.obj = image.getAbsolutePath();
			handler.sendMessage(msg);
			Log.i(LOG, "2015年1月8日16:00:08");
		} else {
			handler.sendEmptyMessage(89);
			Log.i(LOG, "下载失败");
		}
	}
}
