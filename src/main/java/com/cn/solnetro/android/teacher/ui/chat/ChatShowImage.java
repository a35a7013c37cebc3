/*
 * Full-screen activity that downloads one image and displays it, with a long-press option to save
 * it to external storage. The image URL is ConfigAddress.addressips followed by the "picture_path"
 * extra from the launching Intent. Control passes through the handler: onCreate queues message 74
 * to create and show the progress dialog, then starts DownloadImageTask with the same handler. The
 * handler reads message 88 as a loaded Bitmap in msg.obj and 87 as a failure. The bitmap and
 * isImage fields are shared between the handler, the save dialog and the back button.
 */
package com.cn.solnetro.android.teacher.ui.chat;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.task.DownloadImageTask;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.ToastDialogTools;

import java.io.File;

public class ChatShowImage extends Activity implements OnClickListener{
	public static final String LOG="ChatShowImage";
	private Intent from_ChatingActivity;
	private ImageView showImage;
	private Bitmap bitmap;
	/**
	 * Assigned only when message 74 is handled; the 88 and 87 branches and onPause all call
	 * methods on it.
	 */
	private ProgressDialog dialog;
	/**
	 * Becomes true only after a bitmap arrives in message 88; the save action refuses to write
	 * while it is false.
	 */
	private boolean isImage=false;
	ImageView back;
	TextView title;
	
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 88:
				dialog.dismiss();
				bitmap= (Bitmap) msg.obj;
				isImage=true;
				/*根据图片尺寸设置缩放大小*/
				int w=bitmap.getWidth();  
				int h=bitmap.getHeight();  
				// Images within 600x800 are doubled in both directions. For example, 400x600
				// becomes 800x1200, while 700x500 is left alone because its width is over 600.
				if (w<=600 && h<=800) {//图片尺寸过小，需要放大
					float scaleWidth = 2;  
					float scaleHeight = 2;  
		            Matrix matrix = new Matrix();   
		            matrix.postScale(scaleWidth, scaleHeight);   
		            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true); 
				}
				// Displaying a large bitmap can exhaust memory; in that case a toast is shown and
				// the view stays empty.
				try {
					showImage.setImageBitmap(bitmap);
				} catch (OutOfMemoryError e) {
					Toast.makeText(ChatShowImage.this, "空间不足请关闭无用程序", Toast.LENGTH_SHORT).show();
				}
				break;
			case 87:
				dialog.dismiss();
				Toast.makeText(ChatShowImage.this,"下载图片失败",Toast.LENGTH_SHORT).show();
				break;
			case 74:
				dialog=ToastDialogTools.showDialog2(ChatShowImage.this, "正在加载..");
				dialog.show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.chatshowimage);
		back=(ImageView) findViewById(R.id.actionbar_left_image);
		title=(TextView)findViewById(R.id.titlebar_homeid);
		title.setText("原图浏览");
		back.setOnClickListener(this);
		showImage=(ImageView) findViewById(R.id.chat_show_image);
		from_ChatingActivity=getIntent();
		String imageUri=from_ChatingActivity.getStringExtra("picture_path");
		// The progress dialog is requested before the download starts, so the task's result
		// branches have a dialog to dismiss.
		handler.sendEmptyMessage(74);
		new DownloadImageTask(handler, ConfigAddress.addressips+imageUri).execute("");
		Log.i(LOG, ConfigAddress.addressips+imageUri);
		
		showImage.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(ChatShowImage.this)
				.setTitle("家园树").setItems(new String[]{"保存到手机"}
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(LOG,"which="+which);
						// External storage is checked before isImage, so a missing card reports
						// the storage problem even if no image has loaded yet.
						if(!FileTools.isValidSD(ChatShowImage.this)){
							TeacherTools.showDialog3(ChatShowImage.this,"提示","无法识别内存卡，不能保存图片");
						}else if(!isImage){
							Toast.makeText(ChatShowImage.this, "无法保存图片", Toast.LENGTH_SHORT).show();
						}else{
							String sdcardPath=Environment.getExternalStorageDirectory()+"/jiayuanshu/photo";
							File file=new File(sdcardPath);
							// Creates the photo folder and any missing parents the first time
							// something is saved.
							if(!file.exists()){
								file.mkdirs();
							}
							// The millisecond timestamp gives each save its own file name, so
							// earlier saves are not overwritten.
							String fileName="jys_chat_img_"+System.currentTimeMillis()+".jpg"; 
							File file2=new File(sdcardPath+"/"+fileName);
							FileTools.saveBitmapToFile(bitmap, file2);
							Toast.makeText(ChatShowImage.this, "图片保存成功，地址："+file2.getAbsolutePath(),
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", null).show();
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}
 
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_image:
			Log.i(LOG, "结束 ChatShowImage");
			// The isRecycled check stops a bitmap from being recycled twice. finish() follows at
			// once, so the recycled bitmap is not drawn again.
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the progress dialog when the activity leaves the foreground, so it does not
		// remain showing over it.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
	

}
