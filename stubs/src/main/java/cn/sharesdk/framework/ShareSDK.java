// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (served by no registry): the share service is not
// rebuilt; OnekeyShare uses Android's own share, which needs no initialisation.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
