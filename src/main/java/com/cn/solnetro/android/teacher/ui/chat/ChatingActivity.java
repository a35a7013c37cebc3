/*
 * Runs a chat screen with one teacher, whose name, mobile number and ID are read from shared
 * preferences. History pages come from ChatingMessageListTask. Text goes out through
 * ParentSendMsgTask. Images and voice clips are uploaded first, and the returned URL is then sent
 * as a message. Every task reports to the single handler, which switches on msg.what and updates
 * the shared data list and its adapter. Between onResume and onPause, a broadcast receiver turns
 * new-message broadcasts into a MessageItemTask fetch, and the handler appends the result only
 * when the teacher sent it.
 */
package com.cn.solnetro.android.teacher.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.ChatMessageItemAdapter;
import com.cn.solnetro.android.teacher.entity.MessageInforEntity2;
import com.cn.solnetro.android.teacher.task.ChatingMessageListTask;
import com.cn.solnetro.android.teacher.task.MessageItemTask;
import com.cn.solnetro.android.teacher.task.ParentSendMsgTask;
import com.cn.solnetro.android.teacher.task.UpFileTask;
import com.cn.solnetro.android.teacher.task.UpFileTask2;
import com.cn.solnetro.android.teacher.task.UpImageTask;
import com.cn.solnetro.android.teacher.util.AudioTools;
import com.cn.solnetro.android.teacher.util.DateTimeUtil;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.ToastDialogTools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天界面
 * 
 */
public class ChatingActivity extends Activity implements View.OnClickListener, View.OnTouchListener{

	public static final String LOG = "ChatingActivity";
	public static final int PICTURE = 0;
	public static final int PIC_IMAGE = 1;
	public static final int PIC_PHOTO = 2;
	public static final float SCALE = 2.8F;
	private Button add; // 添加按钮
	private ImageView back; // 返回
	private TextView title;//显示聊天对象的名字
	private EditText message;//聊天输入框
	private Button send;//发送按钮
	private Button speak;//说话按钮
	private XListView listchat;//聊天容器
	private ImageView phone;//打电话的标志
	private boolean chatLast = false;
	/**
	 * Set to 1 by onActivityResult result code 1 (voice input shown). Set back to 0 when add is
	 * tapped in voice mode or an image is chosen.
	 */
	private int ADD_FLAG = 0;//添加按钮的标志，0表示不是按说话，1时是按说话
	private MediaRecorder mRecorder = null;
	private AudioTools recorderTool;
	/**是否打开了选择图片的界面*/
	private boolean isDialog = false;
	/**
	 * One-based number of the oldest history page requested so far; pull-to-refresh raises it and
	 * the handler may lower it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String token;
	private int parentID;
	/**
	 * Message being sent; the handler clears it in cases 2 and 3 once the send task reports back.
	 */
	private MessageInforEntity2 chat;
	private ProgressDialog dialog;

	private String parentHead;

	private int teacherID;// 该老师在jys平台的ID

	/**
	 * Decoded image kept until the upload result arrives, then recycled in handler case 102 or
	 * 103.
	 */
	private Bitmap bitmap = null;
	/**
	 * Kept oldest first. The adapter is built on this same list, so every change must be followed
	 * by notifyDataSetChanged.
	 */
	List<MessageInforEntity2> data;
	private ChatMessageItemAdapter dataAdapter;
	private String teacherHead;
	private String teacherName;
	private String teacherMobile;
	String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat_xiaohei);
		// initView must run first because initData sets text, adapters and listeners on the views
		// it finds.
		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.actionbar_left_image);
		back.setVisibility(View.VISIBLE);
			
			
		title = (TextView) findViewById(R.id.titlebar_homeid);
		phone = (ImageView) findViewById(R.id.actionbar_right_image);
		phone.setVisibility(View.VISIBLE);
		phone.setOnClickListener(this);
		listchat = (XListView) findViewById(R.id.listview_chat);
		listchat.setPullRefreshEnable(true);
		listchat.setPullLoadEnable(false);
		add = (Button) findViewById(R.id.add);
		message = (EditText) findViewById(R.id.message);
		speak = (Button) findViewById(R.id.speak);
		send = (Button) findViewById(R.id.sends);		
	}

	private void initData() {
		
		token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "");
		parentHead = SharePrefrenceUtil.instance(getApplicationContext()).getString("child_head", "");
		parentID = SharePrefrenceUtil.instance(getApplicationContext()).getInt("parent_id");
		teacherID = SharePrefrenceUtil.instance(getApplicationContext()).getInt("teacherId");
		teacherHead=SharePrefrenceUtil.instance(this).getString("teacherHead");
		teacherName=SharePrefrenceUtil.instance(this).getString("teacherName");
		teacherMobile=SharePrefrenceUtil.instance(this).getString("teacherMobile");
		title.setText(teacherName);
		data = new ArrayList<MessageInforEntity2>();
		dataAdapter = new ChatMessageItemAdapter(this,data);
		listchat.setAdapter(dataAdapter);
				
		// First history page; the handler gets case 9 on success and case 1 or 8 on failure.
		new ChatingMessageListTask(handler, pageIndex, pageSize, token).getMessageList();

		back.setOnClickListener(this);

		phone.setImageResource(R.drawable.parent_phone_logo);
		phone.setOnClickListener(this);
		add.setOnClickListener(this);
		speak.setOnTouchListener(this);
		send.setOnClickListener(this);
		listchat.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				
				// chatLast is set by handler case 9 when a page held fewer than pageSize rows, so
				// further pulls only show a toast.
				if (chatLast) {
					listchat.stopRefresh();
					Toast.makeText(ChatingActivity.this, "没有更多聊天记录了", Toast.LENGTH_SHORT).show();
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The page number is raised before the request. The handler lowers it again
							// if that page comes back empty (case 9) or fails (cases 1 and 8).
							pageIndex = pageIndex + 1;
							new ChatingMessageListTask(handler, pageIndex, pageSize, token).getMessageList();
							listchat.stopRefresh();
							// The header shows the time stored by the previous refresh, and the
							// current time is then saved for the next one; the key is per
							// teacherID.
							String lastTime = SharePrefrenceUtil.instance(ChatingActivity.this).getString("chat_update_time_"+teacherID, "");
							listchat.setRefreshTime(lastTime);
							
							String time = DateTimeUtil.getTime3(new Date());
							SharePrefrenceUtil.instance(ChatingActivity.this).saveString("chat_update_time_"+teacherID, time);
						}

					}, 1000);
				}

			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.add:
			
			// With ADD_FLAG 0 the picker opens; with 1 the button instead leaves voice mode and
			// restores the text box.
			if (ADD_FLAG == 0) {
				isDialog = true;
				add.setBackgroundResource(R.drawable.chat_add_flag_logo);		
				Intent selectPicture = new Intent(this,SelectPicture.class);
				// Request code 0 is the only one onActivityResult reacts to.
				startActivityForResult(selectPicture,0);								
			} else if (ADD_FLAG == 1) {
				ADD_FLAG = 0;
				add.setBackgroundResource(R.drawable.chat_add_normal_logo);
				message.setVisibility(View.VISIBLE);
				speak.setVisibility(View.GONE);
			}
			
			break;
		case R.id.sends:
			String chat_content = message.getEditableText().toString();
		    // Empty or whitespace-only input is not sent.
		    if(!"".equals(chat_content) && chat_content.trim().length() !=0){
		    	// The last argument is 1 for text here, 2 for an uploaded image URL and 3 for a
		    	// voice URL in the handler.
		    	chat = new MessageInforEntity2(-1,parentID,0,false,chat_content,"",1);
				new ParentSendMsgTask(handler,token,chat).execute("");
		    	// The box is cleared at once; the message shows in the list only when handler case
		    	// 3 reports success.
		    	message.setText("");
		    }
			break;
		case R.id.actionbar_left_image:
			finish();
			break;
		case R.id.actionbar_right_image:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is used.
			Uri uri = Uri.parse("tel:"+teacherMobile);
			Intent intent = new Intent(Intent.ACTION_DIAL,uri);
			startActivity(intent);	
			break;
		default:
			break;
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		if (requestCode == 0) {
			// Result code 1 switches to voice input, 2 returns a gallery image as a Uri string and
			// 3 returns a camera photo file path.
			switch (resultCode) {
			case 1: {
				//开始录音，此时隐藏输入框
				Log.i(LOG, "开始录音");				
				message.setVisibility(View.GONE);
				speak.setVisibility(View.VISIBLE);
				speak.setText("按住 说话");				
				ADD_FLAG = 1;
				
				break;
			}
			case 2: {
				String path = data.getExtras().getString("picture_path");
				ADD_FLAG = 0;
				add.setBackgroundResource(R.drawable.chat_add_normal_logo);			
				// The picker returns a Uri string, which is resolved to a file path before the
				// size check.
				String abPath = TeacherTools.getAbsoluteImagePath(this, Uri.parse(path));
				File imageFile = new File(abPath);
				// When FileTools.isFileSize(imageFile, 200) is true the file is uploaded
				// unchanged; otherwise it is decoded into bitmap and sent through UpImageTask.
				if(FileTools.isFileSize(imageFile, 200)){
					List<File> images = new ArrayList<File>();
					images.add(imageFile);
					new UpFileTask(this,images,handler).execute("");
				}else{
					bitmap = FileTools.readImageFromFile(abPath);
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					bitmaps.add(bitmap);
					new UpImageTask(this,bitmaps,handler).execute("");
				}			
				// Message 74 is queued, so the progress dialog appears after this method returns;
				// the upload result cases dismiss it.
				handler.sendEmptyMessage(74);
				break;
			}
			case 3: {
				String photoPath = data.getExtras().getString(
						"picture_path");
				ADD_FLAG = 0;
				add.setBackgroundResource(R.drawable.chat_add_normal_logo);
		
				File image = new File(photoPath);
				if(FileTools.isFileSize(image, 200)){
					List<File> images = new ArrayList<File>();
					images.add(image);
					new UpFileTask(this,images,handler).execute("");
				}else{
					bitmap = FileTools.readImageFromFile(photoPath);
					// Camera photos are rotated by their stored orientation degree before upload;
					// the gallery branch skips this.
					int degree = FileTools.readPictureDegree(photoPath);
					bitmap = FileTools.rotateBitmap(bitmap, degree);
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					bitmaps.add(bitmap);
					new UpImageTask(this,bitmaps,handler).execute("");
				}			
				handler.sendEmptyMessage(74);
				
				break;
			}
			default:
				break;
			}
		}
	}
	
	private long startTime;
	private long endTime;
	String audioPath,audioName;
	private boolean isScroll = false;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		int action = event.getAction();
		// moveY in ACTION_MOVE is the touch position relative to the button itself: above its top
		// edge it is below zero.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Press time, compared on release to reject clips that are too short.
			startTime = System.currentTimeMillis();
			//第一次改变view背影
			speak.setBackgroundResource(R.drawable.button_press_corner);
			speak.setText("松开 结束");			
			mRecorder = new MediaRecorder();
			
			//录音保存的文件路径地址
			audioPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/jiayuanshu/"+"audio";
			//音频文件名称
			audioName = AudioTools.setAudioName();
			//实例化
			recorderTool = new AudioTools(this,mRecorder,audioPath,audioName);
			//开始录音			
			recorderTool.startRecorder();
			isScroll = false;
			break;
		// Falls through into ACTION_UP with isScroll set, so a cancelled gesture stops and deletes
		// the clip like an upward slide.
		case MotionEvent.ACTION_CANCEL:// 手势被取消，同上滑：停止录音并删除
			isScroll = true;
		case MotionEvent.ACTION_UP:
			//停止录音
			recorderTool.stopRecorder();
			//如果状态是上滑
			if(isScroll){
				//停止录音,并且删除资源
				recorderTool.deleteRecorder();				
			}else{
				endTime = System.currentTimeMillis();
				// Integer division by 1200 means 1199 ms gives 0 and is rejected, while 1200 ms
				// gives 1 and is uploaded.
				if((endTime - startTime)/1200>=1){//至少1.2秒钟
					Log.i(LOG,"SSSSSSS="+(endTime - startTime));
					//上传语音
	
					List<File> audios = new ArrayList<File>();
					audios.add(new File(audioPath+"/"+audioName));
					// Handler case 108 sends the returned URL as a type 3 message; case 107 only
					// shows an error.
					new UpFileTask2(this,audios,handler).execute("");
					handler.sendEmptyMessage(74);
				}else{
					Toast.makeText(this, "语音时间太短", 0).show();
					recorderTool.deleteRecorder();
				}
			}			
			//第二次恢复view背影
			speak.setBackgroundResource(R.drawable.button_normal_corner);
			speak.setText("按住 说话");
			//销毁该变量
			recorderTool = null;
			mRecorder = null;
			audioName = null;
			audioPath = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = event.getY();
			// The finger left the button through its top edge, so releasing will discard the
			// recording.
			if(moveY < 0){				
				isScroll = true;				
			}			
			break;

		default:
			break;
		}		
		// Consuming every event keeps the later MOVE and UP events coming to this button.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the picker without choosing voice resets the add button and shows the
		// text box again.
		if (isDialog && ADD_FLAG == 0) {
			add.setBackgroundResource(R.drawable.chat_add_normal_logo);
			isDialog = false;
			speak.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
		}
		
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", true);//标记当前处于聊天界面
		
		// Registered here and unregistered in onPause, so the pair must stay balanced;
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		listenerMsg = new MessageListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getResources().getString(R.string.message_receiver_action));
		registerReceiver(listenerMsg, filter);
	}
	@Override
	protected void onPause() {	
		super.onPause();
		
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", false);
		
		unregisterReceiver(listenerMsg);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//聊天界面不显示小红点
		SharePrefrenceUtil.instance(this).saveBoolean("newMsg", false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is handled here; the volume and other keys go to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK){			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	MessageListener listenerMsg;
	
	/**
	 * Receives new-message broadcasts while the screen is resumed.
	 */
	class MessageListener extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action  = intent.getAction();
			if(context.getResources().getString(R.string.message_receiver_action).equals(action)){
				//这个是在该接收者中立刻处理	
				int messageID=  intent.getIntExtra("parent_message_id", -1);
				int type = intent.getIntExtra("parent_message_type", -1);
				// Only a valid ID with type 2 is fetched; the handler gets case 16 on success or
				// 15 on failure.
				if(messageID!= -1&&type==2){
					Log.i(LOG, messageID+"");
					String token = SharePrefrenceUtil.instance(context).getString("token", "");
					new MessageItemTask(handler,messageID,token).getMessageItem();
				}			
			}
		}
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			int flag  = msg.what;
			String errMessage = null;
			MessageInforEntity2 temp = null;
			// Example: a refresh raised pageIndex from 2 to 3; a failure with arg1 equal to 3
			// drops it back to 2. A failure with arg1 equal to 1 leaves the index unchanged.
			if ((flag == 1 || flag == 8) && msg.arg1 > 1 && msg.arg1 == pageIndex) {
				pageIndex = pageIndex - 1;// 较早的这一页没取到，下次刷新再取
			}
			switch (flag) {
			case 1: // 无法连接服务器
				Toast.makeText(ChatingActivity.this, "无法连接服务器,请检查网络", 0).show();
				break;
			case 8: // 获取聊天记录失败
				
				errMessage = (String) msg.obj;
				Toast.makeText(ChatingActivity.this, "获取聊天记录失败，"+errMessage, 0).show();
				
				break;
				
			case 3: // 消息发送成功
				
				temp = (MessageInforEntity2) msg.obj;
				Log.i(LOG, "图片或音频="+temp.getChat_content());
				temp.input();
				data.add(temp);
				dataAdapter.notifyDataSetChanged();
				chat = null;
				break;
				
			case 2: // 消息发送失败
				
				errMessage = (String) msg.obj;
				Toast.makeText(ChatingActivity.this, "消息发送失败，"+errMessage, 0).show();
				chat = null;
				break;
				
			case 9: // 获取聊天记录成功
				
				ArrayList<MessageInforEntity2> items = (ArrayList<MessageInforEntity2>) msg.obj;
				
				int length = items.size();
				// With pageSize 10, 7 rows set chatLast and are still shown; 0 rows set chatLast,
				// give back the page number and add nothing.
				if (length < pageSize) {				
					chatLast = true;
					if (length == 0) {						
						if(pageIndex > 1){
							pageIndex = pageIndex -1;
						}						
						break;
					}
				} else {
					chatLast = false;
				}
				// On the first page the rows are reversed and then appended.
				if(data.size() == 0){
					Collections.reverse(items);
					data.addAll(items);
					dataAdapter.notifyDataSetChanged();
				}else{
					//注意 逆序的问题
					Collections.reverse(data);
					data.addAll(items);
					Collections.reverse(data);
					dataAdapter.notifyDataSetChanged();
					// Jumps past the newly added rows and the header, so the row that was on top
					// before stays in view.
					listchat.setSelection(items.size() + listchat.getHeaderViewsCount());// 停在原来最上面一条之上
				}
				
				break;
			case 15: // 获取新消息失败
				
				errMessage = (String) msg.obj;				
				Toast.makeText(ChatingActivity.this, "新消息来了，但获取失败,"+errMessage, 0).show();
				
			break;
			case 16: // 获取新消息成功
				
				MessageInforEntity2 msgItem=(MessageInforEntity2) msg.obj;
				Log.i(LOG, msgItem.getChat_content());
				// Only messages whose sender is teacherID are appended; all others are dropped.
				if(msgItem.getSend_user()==teacherID){//接受老师发过来的消息
					data.add(msgItem);
					dataAdapter.notifyDataSetChanged();
				}			
				break;
				
			case 74: // 显示发送进度框
				
				// A new dialog is created on each message 74 and replaces the field, which the
				// upload result cases dismiss.
				dialog = ToastDialogTools.showDialog2(ChatingActivity.this, "正在发送消息..");
				dialog.show();		
					
				break;
				
			case 102: // 上传图片失败
				dialog.dismiss();
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
					bitmap =null;
				}
				Toast.makeText(ChatingActivity.this, "上传图片失败", 0).show();
				
				break;
				
			case 103: // 上传图片成功
				dialog.dismiss();
				List<String> urls = (List<String>) msg.obj;
				// Only the first returned URL is used, since one image is uploaded at a time.
				String url = urls.get(0);
				
				// Sends the image URL as a type 3 chat message through ParentSendMsgTask; the
				// handler then gets case 3 or 2.
				chat = new MessageInforEntity2(-1, parentID, 0, false, url, "", 2);
				new ParentSendMsgTask(handler,token,chat).execute("");
				//销毁资源
				if(bitmap != null && !bitmap.isRecycled()){
					Log.i(LOG, "压缩上传后销毁bitmap");
					bitmap.recycle();
					bitmap =null;
				}			
				break;
				
			case 107: // 上传语音失败
				dialog.dismiss();
				Toast.makeText(ChatingActivity.this, "上传语音失败", 0).show();
					
				break;
				
			case 108: // 上传语音成功
				dialog.dismiss();
				List<String> audioUrls = (List<String>) msg.obj;
				String audioUrl = audioUrls.get(0);
				Log.i(LOG, "语音："+audioUrl);
				// Sends the voice URL as a type 3 chat message, which again ends in case 3 or 2.
				chat = new MessageInforEntity2(-1, parentID, 0, false, audioUrl, "", 3);
				new ParentSendMsgTask(handler,token,chat).execute("");
				
				break;
			default:
				break;
			}
		}
	};	
}
