/*
 * Downloads an update APK from the address passed in the intent and installs it only if it is
 * signed like the running app. initData builds the target file in the external-storage apk folder
 * and asks the user to confirm. After the SD card check it queues message 74 for the progress
 * dialog and starts APKTask with the handler and file. The handler treats 1 as a failed download
 * and 2 as a finished one. On 2 it checks package name and signatures before opening the file, and
 * deletes it otherwise.
 */
package com.cn.solnetro.android.teacher.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.task.APKTask;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.ToastDialogTools;
import com.cn.solnetro.android.teacher.util.Util;

import java.io.File;
import java.util.Arrays;

public class UpAppActivity extends Activity implements View.OnClickListener {

	private String url;

	private File apkFile;

	private File apkPath;

	private Context context;

	private TextView title;
	private ImageView back;
	public ProgressDialog dialog;

	private String APKName = "";

	/**
	 * initData creates this folder if it does not exist yet.
	 */
	private String APKPath = Environment.getExternalStorageDirectory() + "/jiayuanshu/apk";

	public static final String LOG = "UpAppActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.actionbar_left_image);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.titlebar_homeid);
	}

	private void initData() {
		context = UpAppActivity.this;
		title.setText("版本更新");

		// The address must contain "jiayuanshu" for getApkName to produce a plain file name.
		url = getIntent().getStringExtra("address");
		Log.i(LOG, url);
		APKName = getApkName(url);
		Log.i(LOG, APKName);
		apkPath = new File(APKPath);
		Log.i(LOG, APKPath);
		if (!apkPath.exists()) {
			apkPath.mkdirs();
		}
		apkFile = new File(apkPath, APKName);
		Log.i(LOG, apkFile.getAbsolutePath());
		// 弹出提示讯息进行是否下载
		TeacherTools.showDialog2(context, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (!FileTools.isValidSD(context)) {
					Toast.makeText(context, "内存卡无法用，无法下载APK", Toast.LENGTH_SHORT).show();
				} else {
					// 74 is queued before the task starts so the dialog exists when case 1 or 2
					// dismisses it.
					handler.sendEmptyMessage(74);
					new APKTask(url, handler, apkFile).execute("");
				}
			}
		}, "学伴", "下载新版本，立刻升级？");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 下载失败
				dialog.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 下载成功
				dialog.dismiss();
				if (hasSameSignature(apkFile)) {
					Util.openAPK(context, apkFile);
				} else {
					apkFile.delete();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 74:
				dialog = ToastDialogTools.showDialog2(context, "正在下载，请稍等...");
				dialog.show();
				break;
			}
		}
	};

	private void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_image:
			finish();
			break;
		}
	}
	
	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects a file that cannot be parsed, has no signatures or declares a different
			// package name.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order as the installed app.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private String getApkName(String url){
	    // Example: "files/jiayuanshu_2.apk" splits into "files/" and "_2.apk", and re-adding the
	    // separator to the last piece gives "jiayuanshu_2.apk"; an address without the separator
	    // gets the prefix before the whole string.
	    String[] s=url.split("jiayuanshu");
	    int index=s.length-1;
	    return  "jiayuanshu"+s[index];
	    
	}
}
