/*
 * Runs a full-width, title-less popup offering three choices: record audio, pick an image from the
 * gallery or take a photo. Recording hands the launching intent straight back with
 * RESULT_FIRST_USER. Gallery and camera go through startActivityForResult with request codes 4 and
 * 5. onActivityResult then puts a "picture_path" string into the launching intent and returns
 * result 2 for the gallery or 3 for the camera. The camera file Uri sits in the static photoUri
 * between the two calls and is saved in the instance state so it survives the process being
 * reclaimed.
 */
package com.cn.solnetro.android.teacher.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.Util;

import java.io.File;

public class SelectPicture extends Activity implements View.OnClickListener {
	LinearLayout audio_layout, image_layout, photo_layout;
	RelativeLayout other;
	public static final String LOG = "SelectPicture";
	/**
	 * Set in onClick just before the camera starts and read in onActivityResult case 5;
	 * onSaveInstanceState and onCreate carry it across process death.
	 */
	public static Uri photoUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 点击Dialog以外区域dialog消失
		setContentView(R.layout.selectpicture3);

		// The width from Util.getWindowWidth is applied after the content view so the popup window
		// takes that width.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 获取窗口宽度
		params.width = Util.getWindowWidth(SelectPicture.this);
		// 设置窗口属性
		getWindow().setAttributes(params);

		initView();
		initData();
		// Restored only when a saved bundle exists; on a fresh launch photoUri keeps whatever
		// static value it already had.
		if (savedInstanceState != null) {// 拍照时进程被回收，回来后取回照片地址
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photo_uri", photoUri);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		other = (RelativeLayout) findViewById(R.id.other);
		audio_layout = (LinearLayout) findViewById(R.id.audio_layout);
		image_layout = (LinearLayout) findViewById(R.id.image_layout);
		photo_layout = (LinearLayout) findViewById(R.id.photo_layout);
	}

	/**
	 * 初始化
	 */
	private void initData() {
		audio_layout.setOnClickListener(this);
		image_layout.setOnClickListener(this);
		photo_layout.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isOutside = false;
		// An outside touch closes the popup without calling setResult, so the caller sees
		// RESULT_CANCELED.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			isOutside = true;
		} else {
			// isOutside is false here, so this just returns the default handling's result.
			isOutside |= super.onTouchEvent(event);
		}

		return isOutside;
	}

	@Override
	public void onClick(View v) {
		// The storage check guards all three options, recording included; failing it closes the
		// popup with no result.
		if (!FileTools.isValidSD(SelectPicture.this)) {
			Toast.makeText(SelectPicture.this, "内存卡不可用", Toast.LENGTH_SHORT)
					.show();
			this.finish();
			return;
		}
		switch (v.getId()) {
		case R.id.audio_layout:
			// 点击录音按钮
			Log.i(LOG, "开始录音");
			Intent audio_data = getIntent();
			setResult(Activity.RESULT_FIRST_USER, audio_data);
			finish();
			break;
		case R.id.image_layout:
			// 跳到相册
			Intent pickImage = new Intent(Intent.ACTION_GET_CONTENT);
			pickImage.setType("image/*");
			startActivityForResult(pickImage, 4);
			break;
		case R.id.photo_layout:
			// 跳到相机
			Intent openCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory is created before the Uri is built so the camera app has somewhere to
			// write. The millisecond timestamp keeps each file name distinct.
			String absolutePath = Environment.getExternalStorageDirectory()
					+ "/jiayuanshu/photo";
			File appDir = new File(absolutePath);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			photoUri = Uri.fromFile(new File(absolutePath, "jys_parent_"
					+ System.currentTimeMillis() + ".jpg"));
			openCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			Log.i(LOG, "前往相机:" + photoUri.toString());
			startActivityForResult(openCamera, 5);
			break;
		}
	}

	/**
	 * 相机和相册回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent picture_data = getIntent();

		switch (requestCode) {
		/**
		 * 如果requestCode==4，则代表从相册进入 如果requestCode==5，则代表页面从相机进入
		 */
		case 4:
			// data is null when the picker is backed out of; finishing here leaves the result as
			// cancelled.
			if (data == null) {
				finish();
				return;// 注意 如果直接finish 则直接返回 否则uri会空指针
			}
			Uri mUri = data.getData();
			Log.i(LOG, "来自相册：" + mUri.toString());
			Bundle bundle = new Bundle();
			bundle.putString("picture_path", mUri.toString());
			picture_data.putExtras(bundle);
			// Gallery results carry a content Uri string, while camera results (code 3) carry a
			// plain file path, under the same key.
			setResult(2, picture_data);
			finish();
			break;
		case 5:
			Log.i(LOG, "来自相机");
			// resultCode is not checked. A cancelled capture leaves no file, so the exists() test
			// treats it as a cancel.
			File photoFile = new File(photoUri.getPath());
			if (!photoFile.exists()) {
				finish();
				return;
			}
			Bundle extras = new Bundle();
			extras.putString("picture_path", photoUri.getPath());
			picture_data.putExtras(extras);
			setResult(3, picture_data);
			Log.i(LOG, "相机--返回聊天页面");
			finish();
			break;
		default:
			break;
		}

	}
}
