// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGIOperateCallback (served by no
// registry): the callback of XGPushManager.registerPush.
package com.tencent.android.tpush;

/**
 * Unlike the XG SDK's interface, this one has no onFail, so a caller never hears of a failure.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);
}
