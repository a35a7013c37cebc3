/*
 * Downloads and decodes one image the same way as the plain image task, but tags the result so one
 * Handler can serve several requests. The tag given at construction is copied into arg1 of the 88
 * message that carries the Bitmap, while the failure message 87 carries no tag.
 */
package com.cn.solnetro.android.teacher.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载图片的异步任务类
 * 
 * 
 */
public class DownloadImageTask3 extends AsyncTask<String, Integer, String> {
	/**
	 * This is the same log tag as the plain image task, so log lines from both appear under one
	 * name.
	 */
	public static final String LOG = "DownloadImageTask";
	private URL urls;
	private Handler handler;
	private Bitmap bitmap;
	private String url;
	private int tag;

	/**
	 * 构造函数
	 * 
	 * @param handler
	 * @param url
	 *            图片的网络位置
	 */
	public DownloadImageTask3(Handler handler, String url, int tag) {
		this.handler = handler;
		this.url = url;
		this.tag = tag;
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
		if (!"".equals(result)) {
			Message msg = handler.obtainMessage();
			msg.what = 88;
			msg.obj = bitmap;
			// arg1 lets the receiver tell which request this Bitmap answers. For example, a tag of
			// 3 arrives as msg.arg1 == 3.
			msg.arg1 = tag;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(87);
		}
	}
}
