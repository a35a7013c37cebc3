/*
 * Settings screen: onClick sends each row to another screen, the share sheet, the update check or
 * logout. init starts APPVersionName with this handler. The handler reads 43 as a VersionEntity,
 * 44 as an error text and 42 as no connection. These set isVersion and show the red dot when the
 * server version differs from the local one. The update row reads the same version and isVersion
 * fields, so it offers an update only after a 43. Logout posts the stored token, and only a
 * Success=true reply clears the saved token and password and returns to the login screen.
 */
package com.cn.solnetro.android.teacher.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.VersionEntity;
import com.cn.solnetro.android.teacher.task.APPVersionName;
import com.cn.solnetro.android.teacher.ui.login.LoginActivity;
import com.cn.solnetro.android.teacher.ui.sub.FeedBackActivity;
import com.cn.solnetro.android.teacher.ui.sub.PersonalInformationActivity;
import com.cn.solnetro.android.teacher.util.ConfigAddress;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.Util;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置活动
 * */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	public static final String LOG = "SettingActivity";
	RelativeLayout shared;//分享
	RelativeLayout password;//修改密码
	RelativeLayout personal;//个人信息
	RelativeLayout cache;//缓存
	RelativeLayout feedback;//意见反馈
	RelativeLayout versionupdata;//版本更新
	RelativeLayout leave;//关于我们
	Button exit;//退出
	ImageView back;
	TextView title;
	private SharePrefrenceUtil tool;
	/**
	 * Filled by init; every comparison with the server version uses this string.
	 */
	private String clientVersion = "";//本地版本号
	private Context context;
	/**
	 * Stays null until message 43 arrives; the update row reads it only when isVersion is true.
	 */
	private VersionEntity version = null;
	/**
	 * True only after message 43; while false, the update row shows a failure dialog instead of
	 * comparing versions.
	 */
	private boolean isVersion = false;
	String mversion;
	String murl;
	ImageView RedPoint;

	@Override
	protected void onCreates() {
		setContentView(R.layout.setting);
		// The SDK is initialised here, before any click can reach the share case.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void findViewById() {
		shared = (RelativeLayout) findViewById(R.id.layoutshared);
		password = (RelativeLayout) findViewById(R.id.layoutchangepassword);
		personal = (RelativeLayout) findViewById(R.id.layoutpersonal);
		cache = (RelativeLayout) findViewById(R.id.layoutcache);
		feedback = (RelativeLayout) findViewById(R.id.layoutfeedback);
		versionupdata = (RelativeLayout) findViewById(R.id.layoutversionupdata);
		leave = (RelativeLayout) findViewById(R.id.layoutleave);
		exit = (Button) findViewById(R.id.butexit);
		back = (ImageView) findViewById(R.id.actionbar_left_image);
		title = (TextView) findViewById(R.id.titlebar_homeid);
		RedPoint = (ImageView) findViewById(R.id.imageViewupdata);
		// The dot stays hidden until a 43 message carries a version different from clientVersion.
		RedPoint.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		password.setOnClickListener(this);
		personal.setOnClickListener(this);
		cache.setOnClickListener(this);
		feedback.setOnClickListener(this);
		versionupdata.setOnClickListener(this);
		leave.setOnClickListener(this);
		exit.setOnClickListener(this);
		shared.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// context is also used by the handler's toasts and dialogs.
		context = SettingActivity.this;
		tool = SharePrefrenceUtil.instance(context);
		title.setText("设置");
		clientVersion = Util.getVersionCode(context);//获取本地版本号
		// Results come back asynchronously through handler, so the red dot and isVersion change
		// only after the reply.
		APPVersionName vision = new APPVersionName(handler);
		vision.getVersionName();//获取服务器版本号
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutchangepassword:
			startActivity(ChangePasswordActivity.class);
			break;
		case R.id.layoutpersonal:
			startActivity(PersonalInformationActivity.class);
			break;
		case R.id.layoutleave:
			startActivity(AboutMeActivity.class);
			break;
		case R.id.layoutfeedback:
			startActivity(FeedBackActivity.class);
			break;
		case R.id.layoutshared:
		// 分享工具的声明
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();

			//设置分享的内容
			oks.setText("学伴");
			oks.setTitle("我正在使用学伴互动平台，邀请您加入，没您不行！手机下载安装，注册就可免费使用，特别好，我推荐您使用。一定要来哦！");

			oks.setSilent(true);
			oks.disableSSOWhenAuthorize();
			oks.setNotification(R.drawable.qq, getString(R.string.app_name));
			oks.setText("我正在使用学伴互动平台，邀请您加入，没您不行！手机下载安装，注册就可免费使用，特别好，我推荐您使用。一定要来哦！");

			oks.setTitle("学伴");

			oks.setUrl("http://download.example/AppDownload");

			oks.setTitleUrl("http://download.example/AppDownload");

			oks.setAddress("http://download.example/AppDownload");

			oks.setSiteUrl("http://download.example/AppDownload");

			oks.show(getApplicationContext());
			break;
		case R.id.layoutversionupdata:
			// 判断是否有版本更新
			if (isVersion) {
				// Only an exact string match counts as up to date; local "12" against server "13",
				// or a higher local value, both open UpAppActivity with the entity's url.
				if (clientVersion.equals(version.getVersionNumber())) {
					TeacherTools.showDialog3(context, "学伴", "已经是最新版本，无需更新");
				} else {
					Intent intents = new Intent(context, UpAppActivity.class);
					intents.putExtra("address", version.getUrl());
					startActivity(intents);
				}
			} else {
				TeacherTools.showDialog3(context, "学伴", "获取版本号失败，无法更新");
			}
			break;
		case R.id.butexit:
			//退出登录
			if (!NetWorkUtil.isNetworkAvailable(this)) {
				Tools.showToast(R.drawable.tips_warning, R.string.networkconnect, 4000, this);
			} else {
				logout();
			}
			break;
		case R.id.actionbar_left_image:
			startActivity(LoginActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

	private void getVersion(String URL) {
		Intent intents = new Intent(getApplicationContext(), UpAppActivity.class);
		intents.putExtra("address", ConfigAddress.addressips + URL);
		startActivity(intents);
	}

	//	----------------------------联网--------------------------------

	private void logout() {
		// The token goes in the query string; an empty string is sent when none is stored.
		String token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "");
		AsyncHttpClient client = new AsyncHttpClient();
		String uri = ConfigAddress.Logout + "&token=" + token;
		client.post(uri, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = new Message();
				msg.obj = response;
				// A successful HTTP response reaches case 106; a failed one case 107. Either way the
				// user stays logged in unless the server reports Success=true.
				msg.what = 106;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only the code is sent; the status, error body and throwable are not passed on.
				handler.sendEmptyMessage(107);
			}
		});
	}

	//	-------------------获取版本号--------------------
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Created in a field initialiser on the activity's thread, so these view and toast calls
		// run there.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 43:
				// The entity is kept so the update row can reuse its number and url later.
				version = (VersionEntity) msg.obj;
				isVersion = true;
				if (clientVersion.equals(version.getVersionNumber())) {
					RedPoint.setVisibility(View.GONE);
				} else {
					RedPoint.setVisibility(View.VISIBLE);
				}
				break;
			case 44:
				isVersion = false;
				String err = (String) msg.obj;
				Toast.makeText(context, "获取最新版本号失败，" + err, Toast.LENGTH_SHORT).show();
				break;
			case 42:
				Toast.makeText(context, "无法连接服务器，获取最新版本号失败", Toast.LENGTH_SHORT).show();
				isVersion = false;
				break;
			case 106:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// A missing Success key throws into the catch and then falls through to the
					// 107 toast, the same as a false value.
					boolean falges = obj.getBoolean("Success");
					if (falges) {
						// Clears the saved password and token so that later requests no longer
						// send the old token.
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("logpsd", "");
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("token", "");
						startActivity(LoginActivity.class);
						finish();
						// This break is the only path that skips the fall-through into case 107.
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 没有退出成功：与请求失败一样提示
			case 107:
				Toast.makeText(context, "退出失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
