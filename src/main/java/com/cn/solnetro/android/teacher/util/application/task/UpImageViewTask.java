/*
 * Uploads one in-memory image, the byte array given to the constructor, as a single
 * multipart/form-data part to ConfigAddress.upfile on a background thread. doInBackground writes
 * the part and the closing delimiter and reads a 200 response. It hands the response to
 * getUrlData, which keeps the first Data entry in get and sets isSuccess. onPostExecute then sends
 * 103 with that string, or 104 otherwise. The execute arguments are never read.
 */
package com.cn.solnetro.android.teacher.util.application.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class UpImageViewTask extends AsyncTask<byte[], Integer, String> {
	private DataOutputStream output;
	private BufferedReader input;
	private HttpURLConnection conn;

	private String get;
	private Handler handler;

	private byte[] images;

	private String multipart_form_data = "multipart/form-data"; // 表单数据
	private String twoHyphens = "--";
	private String boundary = "****************";
	private String lineEnd = "\r\n";// multipart 的行尾按规范是 CRLF
	private boolean isSuccess;
	private Context context;

	public static final String LOG = "UpFileTask";

	private String url = ConfigAddress.upfile;

	/**
	 * 上传一张图片的字节数据
	 * 
	 * @param context
	 * @param images
	 * @param handler
	 */

	public UpImageViewTask(Context context, byte[] images, Handler handler) {
		this.context = context;
		this.images = images;
		this.handler = handler;
	}

	/**
	 * 执行结束的时候的结果
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			Message msg = handler.obtainMessage();
			msg.what = 103;
			// obj is a single String, the first Data entry, not a list as UpFileTask sends.
			msg.obj = get;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(104);
		}
		handler = null;
	}

	/**
	 * Checks that Success is true and Data is an array, and keeps its first entry, the uploaded
	 * image's path, in get.
	 */
	private void getUrlData(String json) {
		try {
			JSONObject data = new JSONObject(json);
			boolean success = data.getBoolean("Success");
			if (success) {
				JSONArray da = data.getJSONArray("Data");
				if (da != null) {
					Log.w("", "----------***********----------" + da);
					// An empty Data array makes getString(0) throw JSONException, which is logged
					// and leaves isSuccess false.
					get = da.getString(0);
					isSuccess = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(byte[]... params) {

		isSuccess = false;
		URL urls;
		try {
			urls = new URL(url);
			conn = (HttpURLConnection) urls.openConnection();
			conn.setConnectTimeout(8000);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", multipart_form_data + ";boundary=" + boundary);
			conn.connect();
			output = new DataOutputStream(conn.getOutputStream());
			StringBuffer spilt = new StringBuffer();
			spilt.append(twoHyphens + boundary + lineEnd);
			// The filename is the current millisecond count padded with a space on each side, so
			// uploads get different names unless two start in the same millisecond.
			spilt.append("Content-Disposition: form-data; name=\"Updata\";filename=\" " + System.currentTimeMillis() + " \" " + lineEnd);
			spilt.append("Content-Type: image/jpeg" + lineEnd);
			spilt.append(lineEnd);

			try {
				output.writeBytes(spilt.toString());
				// images has to be non-null, since only IOException is caught around these writes;
				// an IOException here is logged and the closing delimiter is still written.
				output.write(images, 0, images.length);
				output.writeBytes(lineEnd);
			} catch (IOException e) {
				e.printStackTrace();
			}

			output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			output.flush();
			// Any status other than 200 skips parsing, leaving isSuccess false so the Handler gets
			// 104.
			if (conn.getResponseCode() == 200) {
				input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null;
				StringBuffer data = new StringBuffer();
				while ((line = input.readLine()) != null) {
					data.append(line + lineEnd);
				}
				getUrlData(data.toString());
				Log.w("", "-----******-------" + data.toString());
			}
			if (conn != null) {
				conn.disconnect(); // 断开连接
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess ? get : null;
	}

}
