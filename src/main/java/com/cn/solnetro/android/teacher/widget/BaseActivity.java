/*
 * Template for screens: onCreate runs the four abstract steps in a fixed order, so view lookups
 * can count on onCreates having set the layout, and listeners and data loading can count on the
 * found views. The startActivity(Class) helpers build an explicit intent to the given class.
 */
package com.cn.solnetro.android.teacher.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面基类：onCreate 依次调用 onCreates()、findViewById()、setListener()、init()
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreates();
		findViewById();
		setListener();
		init();
	}

	/** 设置窗口和布局 */
	protected abstract void onCreates();

	/** 查找控件 */
	protected abstract void findViewById();

	/** 设置监听 */
	protected abstract void setListener();

	/** 初始化数据 */
	protected abstract void init();

	/** 跳转界面 */
	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	/** 带参数跳转界面 */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// Extras are copied only for a non-null bundle, so the one-argument overload, which passes
		// null, starts the screen with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
