/*
 * Posts a message entity as a UTF-8 body to the send address, with the token in the query, then
 * reports the server's reply to a Handler. The constructor builds the client and request, and
 * doInBackground sends msg.encode() and returns the raw reply or null. onPostExecute sends 1 when
 * there was no reply, 3 with the MessageInforEntity2 decoded from Data, or 2 with error text when
 * the server refuses or the reply cannot be parsed.
 */
package com.cn.solnetro.android.teacher.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.solnetro.android.teacher.entity.MessageInforEntity2;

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
 * 老师发送消息到家长
 * 
 * 
 */
public class ParentSendMsgTask extends AsyncTask<String, Integer, String> {
	public static final String LOG = "ParentSendMsgTask";
	private HttpClient client;
	private HttpPost post;
	private HttpResponse response;
	private String token;
	private String url;
	private Handler handler;
	private MessageInforEntity2 msg;

	public ParentSendMsgTask(Handler handler, String token,
			MessageInforEntity2 msg) {
		this.handler = handler;
		this.token = token;
		this.msg = msg;
		// Only the token goes in the query string, and the message itself travels in the POST body
		// set in doInBackground.
		this.url = ConfigAddress.SENDMSGTOTEACHER+"&token="
				+ this.token;
		client = new DefaultHttpClient();
		post = new HttpPost(this.url);
		Log.i(LOG, this.msg.getType() + "");
		// encode() is called here for logging and again in doInBackground, so it runs twice per
		// task.
		Log.i(LOG, this.msg.encode());
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HttpEntity entity;
			// The body is built on the background thread right before execute, and a charset
			// failure ends in the UnsupportedEncodingException branch with a null result.
			post.setEntity(new StringEntity(this.msg.encode(), HTTP.UTF_8));
			response = client.execute(post);
			entity = response.getEntity();
			String temp = "";
			if (entity != null) {
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				String line = null;
				while ((line = buf.readLine()) != null) {
					// Lines are concatenated without separators, because readLine strips the line
					// breaks, so the reply is parsed as one string.
					temp += line;
				}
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
		Log.i(LOG, "结果" + result);
		// null means either no response entity or an exception in doInBackground, and both are
		// reported as code 1.
		if (result == null) {
			handler.sendEmptyMessage(1);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				boolean success = json.getBoolean("Success");
				// This local msg shadows the msg field: the field holds the outgoing entity, and
				// this one is the Handler message.
				Message msg = handler.obtainMessage();
				if (success) {
					msg.what = 3;
					JSONObject tempMsg = json.getJSONObject("Data");
					// The entity is decoded from the reply, so it holds whatever fields the server
					// filled in, not the object that was sent.
					MessageInforEntity2 msgInfor = MessageInforEntity2
							.decode(tempMsg);
					msg.obj = msgInfor;
				} else {
					msg.what = 2;
					JSONObject err = json.getJSONObject("Error");
					String eTitle = err.getString("Title");
					String eMsg = err.getString("Message");
					msg.obj = eTitle + ":" + eMsg;
				}
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Log.i(LOG, "消息发送时JSONObject解码出错");
				// A parse error still notifies the handler, with the same code 2 as a server
				// refusal.
				handler.sendMessage(handler.obtainMessage(2, "返回数据有误"));
			}
		}
	}
}
