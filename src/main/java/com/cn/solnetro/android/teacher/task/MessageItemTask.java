/*
 * Fetches one message by id for a token and passes it to a Handler. The constructor builds the
 * query URL, and getMessageItem posts it with FinalHttp. The callback sends 16 with the decoded
 * MessageInforEntity2, 15 with error text on a server error or an unreadable reply, or 1 when the
 * request fails.
 */
package com.cn.solnetro.android.teacher.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.solnetro.android.teacher.entity.MessageInforEntity2;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息项
 * 
 * 
 */
public class MessageItemTask {
	public static final String LOG = "MessageItemTask";
	private String url;
	private Handler handler;
	private int messageId;
	private String token;

	public MessageItemTask(Handler handler, int messageId, String token) {
		this.handler = handler;
		this.messageId = messageId;
		this.token = token;
		// For example, id 42 gives ...&id=42&token=... appended to the configured item address,
		// with the token left unencoded.
		this.url = ConfigAddress.MESSAGEITEM+"&id="
				+ this.messageId + "&token=" + this.token;
	}

	public void getMessageItem() {

		FinalHttp http = new FinalHttp();
		http.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Code 1 carries no id, unlike the list task's failure message, so the receiver
				// cannot tell from the message alone which item failed.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i(LOG, t.toString());
				try {
					JSONObject json = new JSONObject(t.toString());
					Boolean success = json.getBoolean("Success");
					Message msg = handler.obtainMessage();
					if (success) {
						msg.what = 16;
						JSONObject message = json.getJSONObject("Data");
						MessageInforEntity2 tempMsg = MessageInforEntity2
								.decode(message);
						msg.obj = tempMsg;
					} else {
						msg.what = 15;
						JSONObject err = json.getJSONObject("Error");
						String eTitle = err.getString("Title");
						String eMsg = err.getString("Message");
						msg.obj = eTitle + ":" + eMsg;
					}
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// obtainMessage(15, obj) sets both what and obj, so a parse error reaches the
					// handler in the same shape as a server error.
					handler.sendMessage(handler.obtainMessage(15, "返回数据有误"));
				}
			}
		});
	}
}
