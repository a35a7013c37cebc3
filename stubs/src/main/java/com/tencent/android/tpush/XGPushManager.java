// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushManager (served by no registry):
// push is not rebuilt; registerPush takes the alias and reports success to the callback.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		// The callback runs before registerPush returns, with the account as data and flag 0,
		// whereas the XG SDK registers over the network and calls back later.
		callback.onSuccess(account, 0);
	}
}
