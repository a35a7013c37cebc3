/*
 * Asks the server for the latest version info with a FinalHttp POST and reports back through a
 * Handler. The URL is fixed at construction, and getVersionName fires the request. The callback
 * sends 42 on a network failure, 43 with a decoded VersionEntity when the JSON reports Success, or
 * 44 with the server's error message otherwise.
 */
package com.cn.solnetro.android.teacher.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.solnetro.android.teacher.entity.VersionEntity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新版本的信息
 * 
 * 
 * 
 */
public class APPVersionName {
	public static final String LOG = "TeacherVersionName";

	private String url;
	private Handler handler;

	public APPVersionName(Handler handler) {
		this.handler = handler;
		// type=parent is always appended to the configured update address, so a caller cannot ask
		// for another type.
		this.url = ConfigAddress.updataapk+"&type=parent";
	}

	// 最新版本查询请求
	public void getVersionName() {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(url, new AjaxCallBack<Object>() {
			// 请求失败
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(42);
			}

			// 请求成功
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i(LOG, t.toString());
				try {
					JSONObject json = new JSONObject(t.toString());
					// getBoolean throws JSONException when Success is missing or not a boolean,
					// which ends in the catch below.
					Boolean isSuccess = json.getBoolean("Success");
					Message msg = handler.obtainMessage();
					if (isSuccess) {
						JSONObject data = json.getJSONObject("Data");
						msg.what = 43;
						VersionEntity version = VersionEntity.decode(data);
						msg.obj = version;
					} else {
						JSONObject error = json.getJSONObject("Error");
						error.getString("Title");
						String eMessage = error.getString("Message");
						msg.what = 44;
						msg.obj = eMessage;
					}
					handler.sendMessage(msg);
				} catch (JSONException e) {
					Log.i(LOG, "JSONObject 解析出错");
					e.printStackTrace();
				}
			}
		});
	}
}
