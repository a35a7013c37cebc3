/*
 * Shows a portrait, title-less splash layout and, one second later, opens the login screen and
 * closes itself. The delay runs on a java.util.Timer whose task fires on the timer's own thread.
 * onDestroy cancels that timer, so leaving the splash early stops the login screen from opening.
 */
package com.cn.solnetro.android.teacher.ui.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Window;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 默认页面
 */
public class DefaultActivity extends BaseActivity{
   public static DefaultActivity defaultactiivity=null;
	String token;
	@Override
	protected void onCreates() {
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.defaultactivity);
		 token = SharePrefrenceUtil.instance(getApplicationContext())
					.getString("token","");
		openLoginAfterDelay();
	}
	@Override
	protected void findViewById() {
		
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void init() {
		
	}
		
	/**
	 * One timer per activity instance. cancel() in onDestroy discards the pending task, and a
	 * cancelled Timer cannot be scheduled again.
	 */
	private Timer timer = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();// 离开启动页后不再打开登录页
	}

	private void openLoginAfterDelay(){
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				startActivity(new Intent(DefaultActivity.this,LoginActivity.class));
				finish();
			}
		},1000);//延迟1秒
	}
}
