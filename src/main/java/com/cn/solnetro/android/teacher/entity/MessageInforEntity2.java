/*
 * Converts chat log entries between JSON and a field object. decode reads the log_id, send_user,
 * chat_content, log_date and chat_type keys and derives an int type from chat_type. encode then
 * writes Text, Type and Url keys chosen by that type. send_user_url is never filled by decode and
 * keeps its empty-string default unless set.
 */
package com.cn.solnetro.android.teacher.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInforEntity2 {

	public static final String LOG = "MessageInforEntity2";

	public static final String LOG_ID = "log_id";// 日志id
	public static final String SEND_USER = "send_user";// 发送者ID
	public static final String LOG_DATE = "log_date";// 日志时间
	public static final String CHAT_TYPE = "chat_type";
	public static final String CHAT_CONTENT = "chat_content";// 内容或者url
	public static final String TEXT = "Text";
	public static final String TYPE = "Type";
	public static final String URL = "Url";

	private int log_id = 0;// 日志ID
	private int send_user;// 发送者ID

	private long log_date;// 日志日期
	private boolean chat_type;
	private String chat_content;// 聊天内容
	private String send_user_url = "";// 发送者头像

	private int type = 0;

	public MessageInforEntity2() {
		super();
	}

	public MessageInforEntity2(int log_id, int send_user, long log_date,
							   boolean chat_type, String chat_content, String send_user_url,
							   int type) {
		super();
		this.log_id = log_id;
		this.send_user = send_user;
		this.log_date = log_date;
		this.chat_type = chat_type;
		this.chat_content = chat_content;
		this.send_user_url = send_user_url;
		this.type = type;
	}

	public int getLog_id() {
		return log_id;
	}

	public void setLog_id(int log_id) {
		this.log_id = log_id;
	}

	public int getSend_user() {
		return send_user;
	}

	public void setSend_user(int send_user) {
		this.send_user = send_user;
	}

	public long getLog_date() {
		return log_date;
	}

	public void setLog_date(long log_date) {
		this.log_date = log_date;
	}

	public boolean isChat_type() {
		return chat_type;
	}

	public void setChat_type(boolean chat_type) {
		this.chat_type = chat_type;
	}

	public String getChat_content() {
		return chat_content;
	}

	public void setChat_content(String chat_content) {
		this.chat_content = chat_content;
	}

	public String getSend_user_url() {
		return send_user_url;
	}

	public void setSend_user_url(String send_user_url) {
		this.send_user_url = send_user_url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * json解码
	 */
	public static MessageInforEntity2 decode(JSONObject js) {
		Log.i(LOG, js.toString());
		MessageInforEntity2 info = null;
		try {
			// The object is created before any key is read, so it is non-null when the catch block
			// runs and decode returns it even after a failure.
			info = new MessageInforEntity2();
			info.setLog_id(js.getInt(LOG_ID));
			info.setSend_user(js.getInt(SEND_USER));
			info.setChat_content(js.getString(CHAT_CONTENT));
			info.setLog_date(js.getLong(LOG_DATE));
			// true maps to type 1 and false to type 3.
			boolean myType = js.getBoolean(CHAT_TYPE);
			if (myType) {
				info.setType(1);
			} else {
				info.setType(3);
			}
			info.setChat_type(myType);
		} catch (JSONException ex) {
			// Any missing or mistyped key marks the entry as type 2 with chat_type false; fields
			// read before the failing key keep their values.
			info.setChat_type(false);
			info.setType(2);
			Log.i(LOG, "JSON解码出错");
		}
		return info;
	}

	/**
	 * json编码
	 */
	public String encode() {
		JSONObject js = new JSONObject();
		try {
			// Type 1 sends the content as Text with an empty Url. Type 3 sends Type 0 with the
			// content in both Text and Url, and type 2 sends it only as Url. Any other type,
			// including the default 0, yields an empty JSON object.
			if (type == 1) {
				js.put(TEXT, chat_content);
				js.put(TYPE, 1);
				js.put(URL, "");
			} else if (type == 3) {
				js.put(TEXT, chat_content);
				js.put(TYPE, 0);
				js.put(URL, chat_content);
			} else if (type == 2) {
				js.put(TEXT, "");
				js.put(TYPE, 2);
				js.put(URL, chat_content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

	/**
	 * 打印所有字段
	 */
	public void input() {
		Log.i(LOG, log_id + "");
		Log.i(LOG, send_user + "");
		Log.i(LOG, log_date + "");
		Log.i(LOG, chat_type + "");
		Log.i(LOG, chat_content + "");
		Log.i(LOG, send_user_url + "");
		Log.i(LOG, type + "");
	}

}
