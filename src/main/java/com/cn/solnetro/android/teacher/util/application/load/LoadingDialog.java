/*
 * Dialog with no title that uses the loadsing layout and shows a fixed loading message.
 */
package com.cn.solnetro.android.teacher.util.application.load;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;

/**
 * 加载中对话框，布局为loadsing
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadsing);
		((TextView) findViewById(R.id.tips_loading_msg)).setText("正在加载...");
	}
}
