/*
 * Uploads a list of files to ConfigAddress.upfile as one multipart/form-data POST on a background
 * thread and reports the outcome to a Handler. doInBackground has addFiles write one part per file
 * and then writes the closing delimiter. It reads a 200 body and passes it to getUrlData, which
 * fills get and sets isSuccess. onPostExecute then sends message 103 with that list, or 104 if
 * isSuccess was not set. The execute arguments are never read.
 */
package com.cn.solnetro.android.teacher.util.application.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class UpFileTask extends AsyncTask<String, Integer, List<String>> {
	private DataOutputStream output;
	private BufferedReader input;
	private HttpURLConnection conn;
	private String url = ConfigAddress.upfile;

	private List<String> get;
	private Handler handler;
	private List<File> images;

	private String multipart_form_data = "multipart/form-data"; // 表单数据
	private String twoHyphens = "--";
	/**
	 * Used both in the Content-Type header and in every part delimiter, so the two match only
	 * while they both read this one field.
	 */
	private String boundary = "****************";
	private String lineEnd = "\r\n";// multipart 的行尾按规范是 CRLF
	/**
	 * Reset to false at the start of each run and set true only by getUrlData; it decides whether
	 * get or null is returned.
	 */
	private boolean isSuccess;
	private Context context;

	public static final String LOG = "UpFileTask";

	/**
	 * 上传文件,因为可能是多个值,所以用List
	 * 
	 * @param context
	 * @param images
	 * @param handler
	 */

	public UpFileTask(Context context, List<File> images, Handler handler) {
		this.context = context;
		this.images = images;
		this.handler = handler;
	}

	@Override
	protected List<String> doInBackground(String... params) {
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
			addFiles(images, output);
			// Closing delimiter: two hyphens, the boundary, two more hyphens, then CRLF; it has to
			// follow the last part.
			output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			output.flush();
			// getResponseCode sends the request and waits for the reply; any status other than 200
			// skips parsing, so isSuccess stays false and 104 is reported.
			if (conn.getResponseCode() == 200) {
				input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null;
				StringBuffer data = new StringBuffer();
				while ((line = input.readLine()) != null) {
					data.append(line + lineEnd);
				}
				getUrlData(data.toString());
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

	/**
	 * 执行结束的时候的结果
	 */
	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		if (result != null) {
			Message msg = handler.obtainMessage();
			msg.what = 103;
			// obj is the same list the background step returned as result.
			msg.obj = get;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(104);
		}
		handler = null;
	}

	/** 添加图片文件 **/
	private void addFiles(List<File> files, DataOutputStream output) throws IOException {
		// Every part uses field name "Updata" and type image/jpeg whatever the file is; an empty
		// list sends only the closing marker. A file that cannot be read fails the whole upload.
		for (File file : files) {
			byte[] bytes = fileToBytes(file);
			if (bytes == null) {
				throw new IOException("无法读取 " + file);
			}
			StringBuffer spilt = new StringBuffer();
			spilt.append(twoHyphens + boundary + lineEnd);
			// The filename value is the file's own name with a space added before and after it
			// inside the quotes, e.g. filename=" a.jpg ".
			spilt.append("Content-Disposition: form-data; name=\"Updata\";filename=\" " + file.getName() + " \" " + lineEnd);
			spilt.append("Content-Type: image/jpeg" + lineEnd);
			spilt.append(lineEnd);

			// A failed write inside one part is only logged; the loop moves on to the next file
			// and the closing delimiter is still attempted.
			try {
				output.writeBytes(spilt.toString());
				// Sends exactly file.length() bytes, the size the array was read to.
				output.write(bytes, 0, bytes.length);
				output.writeBytes(lineEnd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * file 转字节数组
	 * 
	 * @param file
	 * @return
	 */
	private byte[] fileToBytes(File file) {
		// Reads the whole file into one array sized by file.length(); if opening or reading fails,
		// null is returned.
		int len = (int) file.length();
		byte[] data = new byte[len];
		InputStream in;
		try {
			in = new FileInputStream(file);
			// If the file turns out shorter than the array, readFully throws EOFException, which
			// is caught as an IOException and turned into null.
			new DataInputStream(in).readFully(data);// 一次 read 可能读不满
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	private void getUrlData(String json) {
		try {

			JSONObject data = new JSONObject(json);
			// getBoolean and getJSONArray throw JSONException when a key is missing or has the
			// wrong type; that is only logged, leaving isSuccess false so the task reports 104.
			boolean success = data.getBoolean("Success");
			if (success) {

				JSONArray da = data.getJSONArray("Data");
				if (da != null) {

					Log.i(LOG, da.toString());

					get = null;
					// A fresh list each time, with each Data element converted by getString; an
					// empty Data array still counts as success and gives 103 with an empty list.
					get = new ArrayList<String>();
					for (int i = 0; i < da.length(); i++) {
						get.add(da.getString(i));
					}
					isSuccess = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
