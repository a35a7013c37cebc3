/*
 * Sends a password-reset request as a UTF-8 body to a fixed address and interprets the JSON reply
 * for a Handler. doInBackground posts infor.encode() and returns the raw response text, or null if
 * no response was read. onPostExecute parses the text and sends 70 when there was no response, 71
 * with a reason when the server reports failure or refuses the reset, and 72 with the phone and
 * new password when Data is true.
 */
package com.cn.solnetro.android.teacher.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cn.solnetro.android.teacher.entity.FindPasswordEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行找回密码的任务
 * 
 * 
 */
public class FindPasswordTask extends AsyncTask<String, Integer, String> {
	public static final String LOG = "FindPasswordTask";
	private HttpClient client;
	private HttpPost post;
	private HttpResponse response;
	/**
	 * This is set at field initialization, before the constructor body runs, so the HttpPost built
	 * there always targets this address.
	 */
	private String url = ConfigAddress.FINDPASSWORD;
	private Handler handler;
	private FindPasswordEntity infor;

	public FindPasswordTask(Handler handler, FindPasswordEntity infor) {
		this.handler = handler;
		this.infor = infor;
		client = new DefaultHttpClient();
		post = new HttpPost(url);
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			// The entity is set inside doInBackground, so encoding happens on the background
			// thread, and HTTP.UTF_8 fixes the body charset.
			post.setEntity(new StringEntity(this.infor.encode(), HTTP.UTF_8));
			response = client.execute(post);
			HttpEntity entity = response.getEntity();
			String temp = "";
			if (entity != null) {
				// The reader uses the platform default charset, and readLine drops line breaks, so
				// a multi-line reply is joined into one string before parsing.
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				String line = null;
				while ((line = buf.readLine()) != null) {
					temp += line;
				}
				// The result stays null when there is no entity, and onPostExecute treats that the
				// same as a network failure (70).
				result = new String(temp);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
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
		if (result == null) {
			handler.sendEmptyMessage(70);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				boolean success = json.getBoolean("Success");
				Message msg = handler.obtainMessage();
				if (success) {
					// Success alone is not enough. Data must also be true, or the reset is
					// reported as failed with a fixed message.
					boolean data = json.getBoolean("Data");
					if (data) {
						msg.what = 72;
						// Index 0 holds the phone and index 1 the new password, both taken from
						// the request entity rather than from the reply.
						String[] user = { infor.getPhone(), infor.getNewPass() };
						msg.obj = user;
					} else {
						msg.what = 71;
						msg.obj = "重置密码失败";
					}
				} else {
					msg.what = 71;
					JSONObject error = json.getJSONObject("Error");
					String etitle = error.getString("Title");
					String emsg = error.getString("Message");
					msg.obj = etitle + ":" + emsg;
				}
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
