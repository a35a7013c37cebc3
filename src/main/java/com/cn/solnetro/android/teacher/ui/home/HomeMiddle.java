/*
 * Runs a popup menu built through the BaseActivity hooks onCreates, findViewById, setListener and
 * init. Six tiles each open another screen and then finish this one, and any touch that reaches
 * the activity also closes it. A message dot is shown when the launching intent has
 * "is_having_msg" set, or when a broadcast for a type-2 message arrives while the popup is
 * resumed. The receiver is registered in onResume and unregistered in onPause, and the "ischating"
 * preference is true over that same span.
 */
package com.cn.solnetro.android.teacher.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.chat.ChatingActivity;
import com.cn.solnetro.android.teacher.ui.main.ChiefMailboxActivity;
import com.cn.solnetro.android.teacher.ui.main.LeaveActivity2;
import com.cn.solnetro.android.teacher.ui.main.PaySystemActivity;
import com.cn.solnetro.android.teacher.ui.main.ResourceActivity;
import com.cn.solnetro.android.teacher.ui.main.SafetyHealthActivity;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.Util;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

public class HomeMiddle extends BaseActivity implements View.OnClickListener{
	public static final String LOG = "HomeMiddle";
	/**
	 * Field names don't line up with their ids (leaderemail is bound to layouthome_shop, aboutme
	 * to layouthome_leaderemail); onClick switches on the ids.
	 */
	LinearLayout teacher, resource,paysystem,safety,leaderemail,aboutme;
	private ImageView message_flag;
	/**
	 * A new receiver is made on each onResume, and onPause unregisters that same instance.
	 * Unregistering a receiver that isn't registered throws IllegalArgumentException, so the two
	 * calls must stay paired.
	 */
	private MessageListener listenerMsg;
	private Intent intent;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches consumed by a tile's click listener don't reach here; anywhere else dismisses
		// the popup.
		finish();
		return true;
	}
	
	/**
	 * Sets the exit layout and then stretches the window to the width from Util.getWindowWidth.
	 */
	protected void onCreates(){
		setContentView(R.layout.exit);		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 获取窗口宽度
		params.width = Util.getWindowWidth(HomeMiddle.this);
		// 设置窗口属性
		getWindow().setAttributes(params);
	};

	@Override
	protected void findViewById() {
		teacher = (LinearLayout) findViewById(R.id.layoutconnectteacher);
		resource = (LinearLayout) findViewById(R.id.layoutresource);
		paysystem = (LinearLayout) findViewById(R.id.layoutpaysystem);
		safety = (LinearLayout) findViewById(R.id.layouthome_grow);
		leaderemail = (LinearLayout) findViewById(R.id.layouthome_shop);
		aboutme = (LinearLayout) findViewById(R.id.layouthome_leaderemail);
		
		// The network check only warns; the tiles stay usable offline.
		if (!NetWorkUtil.isNetworkAvailable(HomeMiddle.this)) {
			Tools.showToast(R.drawable.tips_warning, R.string.networkconnect,
					4000, getApplicationContext());
		}
		
		message_flag = (ImageView) findViewById(R.id.middle_message_flag);
		
	}

	@Override
	protected void setListener() {
		teacher.setOnClickListener(this);
		paysystem.setOnClickListener(this);
		safety.setOnClickListener(this);
		resource.setOnClickListener(this);
		leaderemail.setOnClickListener(this);
		aboutme.setOnClickListener(this);
	}

	@Override
	protected void init() {
		intent = getIntent();
		// A missing extra defaults to false, which leaves the dot as the layout declares it.
		if(intent.getBooleanExtra("is_having_msg", false)) {
			message_flag.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutconnectteacher:
			// The dot is hidden before the chat screen opens, although the popup finishes right
			// after anyway.
			if(message_flag.isShown()) {
				message_flag.setVisibility(View.GONE);
			}
			startActivity(ChatingActivity.class,null);
			finish();
			break;
		case R.id.layoutresource:
			
			startActivity(ResourceActivity.class);
			finish();
			break;
		case R.id.layoutpaysystem:
			startActivity(PaySystemActivity.class);
			finish();
			break;
		case R.id.layouthome_grow:
			startActivity(SafetyHealthActivity.class);
			finish();
			break;
		case R.id.layouthome_shop:
			startActivity(ChiefMailboxActivity.class);
			finish();
			break;
		case R.id.layouthome_leaderemail:
			startActivity(LeaveActivity2.class);
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marked true only while resumed and reset in onPause.
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", true);
		listenerMsg = new MessageListener ();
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
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 18 comes only from MessageListener. The dot is made visible only if it isn't
			// already showing.
			case 18:
				//有老师发来的消息
				if(!message_flag.isShown()) {
					message_flag.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	
	class MessageListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction() ;
			
			if(context.getResources().getString(R.string.message_receiver_action).equals(action)) {
				// Missing extras default to -1. Only a message with an id and type 2 lights the
				// dot, for example id 57 with type 2, while type 1 is ignored.
				int messageID = intent.getIntExtra("parent_message_id", -1);
				int type = intent.getIntExtra("parent_message_type", -1);
				if(messageID!=-1 && type==2) {
					Log.i(LOG, "" + messageID);
					handler.sendEmptyMessage(18);
				}
			}
		}
	}
}
