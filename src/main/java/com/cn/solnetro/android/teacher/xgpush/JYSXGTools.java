/*
 * Passes context, account and callback unchanged to XGPushManager.registerPush; result is a shared
 * callback that only logs the returned data on success.
 */
package com.cn.solnetro.android.teacher.xgpush;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽推送：以别名（家长ID_账号）注册设备
 */
public class JYSXGTools {

	public static XGIOperateCallback result = new XGIOperateCallback() {
		@Override
		public void onSuccess(Object data, int flag) {
			Log.i("JYSXGTools", "信鸽注册成功：" + data);
		}
	};

	public static void registerXG(Context context, String account, XGIOperateCallback callback) {
		XGPushManager.registerPush(context, account, callback);
	}
}
