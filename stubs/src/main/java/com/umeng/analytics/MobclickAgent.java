// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (served by no registry):
// analytics is not rebuilt, so the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
