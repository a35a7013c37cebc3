/*
 * Downloads a file with an HTTP GET on a background thread, writes it to a given File and reports
 * the outcome to a Handler. The constructor builds the client and request. doInBackground streams
 * the body to disk and returns "ok" or an empty string. onPostExecute turns that string into
 * message 2 when the file was written or 1 when it was not, and runs on the thread that AsyncTask
 * posts results to.
 */
package com.cn.solnetro.android.teacher.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载APK的异步任务类
 * 
 * 
 */
public class APKTask extends AsyncTask<String, Integer, String> {
	public static final String LOG = "APKTask";
	private HttpClient client;
	private HttpGet get;
	private HttpResponse response;
	private Handler handler;
	private String url;
	private File saveApk;

	public APKTask(String url, Handler handler, File saveApk) {
		this.url = url;
		this.handler = handler;
		this.saveApk = saveApk;
		client = new DefaultHttpClient();
		// 设置超时时间
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 8000);
		get = new HttpGet(this.url);
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		try {
			response = client.execute(get);
			// Any status other than 200 leaves the result empty, so the target file is never
			// opened or overwritten and the caller gets message 1.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {// 出错的回应不当安装包保存
				return result;
			}
			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			try {
				if (is != null) {
					fileOutputStream = new FileOutputStream(saveApk);
					byte[] buf = new byte[64];
					int ch = -1;
					int count = 0;
					// 循环从输入流读取 buffer字节
					while ((ch = is.read(buf)) != -1) {
						// 将buffer中的字节写入文件中
						fileOutputStream.write(buf, 0, ch);
						count += ch;
					}
					fileOutputStream.flush();
					// This is set only after every byte has been written and flushed, so an
					// IOException partway through leaves the result empty even though a partial
					// file may remain on disk.
					result = "ok";
				}
			} finally {// 读写出错时也关闭两个流
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (is != null) {
					is.close();
				}
			}
		} catch (ClientProtocolException e) {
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
		// Any non-empty result counts as success, and every failure path returns the empty string,
		// which selects message 1.
		if (!"".equals(result)) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			Log.i(LOG, "2015年1月8日16:00:08");
		} else {
			handler.sendEmptyMessage(1);
			Log.i(LOG, "下载失败");
		}
	}
}
