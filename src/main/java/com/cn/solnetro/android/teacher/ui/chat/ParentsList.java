/*
 * Shows a full-screen contact list backed by the ParentsListItem adapter. Tapping a row opens
 * ChatingActivity with the row's child name as an extra, and the back view closes the screen. It
 * also holds a helper that creates a photo folder on external storage and copies an image there
 * through ImageTool.
 */
package com.cn.solnetro.android.teacher.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.ParentsListItem;
import com.cn.solnetro.android.teacher.entity.ChildInfor;
import com.cn.solnetro.android.teacher.util.ImageTool;

import java.io.File;

/**
 * 通讯录Activity
 * 
 */
public class ParentsList extends Activity implements View.OnClickListener{

	public static final String LOG = "ParentsList";
	private TextView back; // 返回
	private TextView title; // 标题
	private TextView quilt;
	private ListView parents; // 列表

	private ParentsListItem adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the status bar, so the list fills the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.parents_list);
		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		quilt = (TextView) findViewById(R.id.quilt);
		parents = (ListView) findViewById(R.id.parents);
	}

	// 初始化数据
	private void initData() {
		title.setText("联系老师");
		back.setOnClickListener(this);
		quilt.setOnClickListener(this);
		setAdapter4List();
	}

	// 设置适配器
	private void setAdapter4List() {
		adapter = new ParentsListItem(this);
		parents.setAdapter(adapter);
		parents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are assumed to be ChildInfor objects; the cast throws if the adapter
				// returns anything else.
				ChildInfor child = (ChildInfor) adapter.getItem(position);
				Log.i(LOG, "child_name="+child.getChild_name());
				Intent intent = new Intent(ParentsList.this, ChatingActivity.class);
				// The child's name is passed under the key "child_name".
				intent.putExtra("child_name", child.getChild_name());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back view finishes the activity; clicks from any other view fall to the default
		// branch.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
		

	/**
	 * Builds a Uri for image.jpg at the storage root, creates the jiayuanshu/photo folder, and
	 * passes both to ImageTool.savePhoto when the folder exists, logging the result.
	 */
	public void testSavePhoto(){
		Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"image.jpg"));
		photo.toString();
		
		String sd = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/jiayuanshu/" + "photo";
		Log.i(LOG, "sd:"+sd);
		Log.i(LOG, "photo:"+photo.getPath());
		
		File fileSD = new File(sd);
		// mkdirs creates any missing parent folders and returns false if the folder already
		// exists, so existence is checked separately next.
		fileSD.mkdirs();
		
		boolean t = ImageTool.isFileExists(sd);
		if(t){
			
			Log.i(LOG, "sd 存在");
			String save = ImageTool.savePhoto(photo.getPath(),sd);
			Log.i(LOG, "save"+save);
			
		}
	}
}
