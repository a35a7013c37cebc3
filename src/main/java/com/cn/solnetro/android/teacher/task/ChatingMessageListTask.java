/*
 * Fetches one page of messages for a token and delivers it to a Handler, tagged with the page
 * number. The constructor builds the query string from pageIndex, pageSize and token, and
 * getMessageList posts it with FinalHttp. Every reply carries the requested page in arg1 so the
 * receiver can match it to its request: 9 with a list of MessageInforEntity2, 8 with error text,
 * or 1 when the request itself fails.
 */
package com.cn.solnetro.android.teacher.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.solnetro.android.teacher.entity.MessageInforEntity2;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表
 * 
 * 
 */
public class ChatingMessageListTask {
	public static final String LOG = "ChatingMessageListTask";
	private String url;
	private Handler handler;
	private int pageIndex;
	private int pageSize;
	private String token;

	public ChatingMessageListTask(Handler handler, int pageIndex, int pageSize,
			String token) {
		this.handler = handler;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.token = token;
		// Values are appended without URL encoding, so the token must contain only characters
		// valid in a query string. For example, pageIndex 2 and pageSize 20 give
		// ...&pageIndex=2&pageSize=20&token=...
		this.url = ConfigAddress.MESSAGELIST+"&pageIndex="
				+ this.pageIndex
				+ "&pageSize="
				+ this.pageSize
				+ "&token="
				+ this.token;
	}

	public void getMessageList() {

		FinalHttp http = new FinalHttp();
		http.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendMessage(handler.obtainMessage(1, pageIndex, 0));// arg1: 没取到的页
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i(LOG, t.toString());
				try {
					JSONObject json = new JSONObject(t.toString());
					Boolean success = json.getBoolean("Success");
					Message msg = handler.obtainMessage();
					// arg1 is set before branching so that both success and server-error messages
					// echo the page.
					msg.arg1 = pageIndex;
					if (success) {
						msg.what = 9;
						JSONArray array = json.getJSONArray("Data");
						List<MessageInforEntity2> list = new ArrayList<MessageInforEntity2>();
						// Entries are decoded in server order, and an empty Data array still
						// yields code 9 with an empty list.
						for (int i = 0; i < array.length(); i++) {
							JSONObject tempJson = array.getJSONObject(i);
							Log.i(LOG, tempJson.toString());
							MessageInforEntity2 tempMsg = MessageInforEntity2
									.decode(tempJson);
							list.add(tempMsg);
						}
						msg.obj = list;
					} else {
						msg.what = 8;
						JSONObject err = json.getJSONObject("Error");
						String eTitle = err.getString("Title");
						String eMsg = err.getString("Message");
						// The title and message are joined as "Title:Message".
						msg.obj = eTitle + ":" + eMsg;
					}
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure is reported as code 8 with the same page in arg1, so the
					// receiver sees it the same way as a server error.
					handler.sendMessage(handler.obtainMessage(8, pageIndex, 0, "返回数据有误"));
				}
			}
		});
	}
}
