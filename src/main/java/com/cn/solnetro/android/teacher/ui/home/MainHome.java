/*
 * Runs the main tabbed home screen. Four bottom tabs swap fragments in R.id.content by hiding and
 * showing them, and a middle button opens HomeMiddle. On creation it starts three account requests
 * and a version check; their results come back as Message codes to one Handler, which parses JSON,
 * saves values through SharePrefrenceUtil and registers push with an alias. A MessageListener
 * broadcast receiver is registered and dropped across tab switches and lifecycle callbacks, and it
 * posts code 18 to show the new-message badge. The static nowPage holds the current tab and
 * oldPage the previous one, which setTabSelection needs in order to know what to hide.
 */
package com.cn.solnetro.android.teacher.ui.home;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.VersionEntity;
import com.cn.solnetro.android.teacher.task.APPVersionName;
import com.cn.solnetro.android.teacher.ui.main.UpAppActivity;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.Util;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.xgpush.JYSXGTools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHome extends FragmentActivity implements View.OnClickListener{
	public static final String LOG = "MainHome";
	public static final int CHILD = 0;
	public static final int INFORM = 1;
	public static final int LESSON = 2;
	public static final int HEALTH = 3;
	/**
	 * Holds one of CHILD, INFORM, LESSON or HEALTH. Being static, it outlives an instance, so
	 * onCreate resets it to CHILD before the first selection.
	 */
	public static int nowPage = 0;
	private SharePrefrenceUtil SPTool;
	/**
	 * Set only in onResume from the "newMsg" preference. When true, tapping the middle button also
	 * clears that preference.
	 */
	private boolean isMsg = false ;
	private FragmentManager fragmentManager;// 碎片管理器
	private Context context;
	private MyBabyFragment child;// “我的宝宝”碎片
	private EveryDayFoodFragment inform;// “食材通知”碎片
	private InformationFragment lesson;// “资讯”碎片
	private GradeEventFragment health;// “成长事件”碎片
	private RelativeLayout layout_child,layout_inform,layout_home,layout_lesson,layout_health;
	// 添加相应图标和view布局
	private ImageView child_image, inform_image, lesson_image, health_image,message_flag;
	private View child_Layout, inform_Layout,home_Layout,lesson_Layout,health_Layout;
	private LocalActivityManager lam;
	private MessageListener listenerMsg;
	/**
	 * The value -1 means there is no previous tab, so the first setTabSelection from onCreate
	 * hides nothing. onClick copies nowPage here before changing it.
	 */
	private int oldPage = -1;
	/**
	 * Compared by plain string equality in case 43. Any difference prompts the upgrade dialog, not
	 * just a higher number: server "1.9" against client "2.0" still prompts.
	 */
	private String clientVersion = "";
	/**
	 * Kept in a field because the dialog's click listener reads the URL after handleMessage has
	 * returned.
	 */
	private VersionEntity version = null;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity. The network callbacks' results are therefore handled where the views can be
	 * touched.
	 */
	private Handler handler = new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Posted by MessageListener. It only shows the badge and never hides it.
			case 18:
				if(!message_flag.isShown()){
					message_flag.setVisibility(View.VISIBLE);
				}
				break;
			// Here msg.obj is already a JSONObject from JsonHttpResponseHandler, unlike the String
			// bodies in 403 and 444. All four getters run before any save, so a missing "user_id"
			// throws after the name, mobile and head fields are updated but before anything is
			// stored.
			case 401://保存老师的个人信息
				JSONObject jsones = (JSONObject) msg.obj;
				try {
					boolean falge = jsones.getBoolean("Success");
					if(falge){
						JSONObject jsone1 = jsones.getJSONObject("Data");
						teacherName = jsone1.getString("teacher_name");
						teacherMobile = jsone1.getString("mobile");
						teacherHead = jsone1.getString("ImageUrl");
						teacherID = jsone1.getInt("user_id");
						SharePrefrenceUtil.instance(MainHome.this).saveString("teacherName", teacherName);
						SharePrefrenceUtil.instance(MainHome.this).saveString("teacherMobile", teacherMobile);
						SharePrefrenceUtil.instance(MainHome.this).saveString("teacherHead", teacherHead);
						Log.i(LOG,"家长端："+ConfigAddress.addressips+teacherHead);
						SharePrefrenceUtil.instance(MainHome.this).setInt("teacherId", teacherID);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The body arrives as a String and is parsed here. When "Success" is false, "Data" is
			// never read.
			case 403://获取家长家庭住址，亲属关系，宝宝ID,和用户头像信息
				String msges = (String) msg.obj;
				try {
					JSONObject jsone = new JSONObject(msges);
					boolean falge = jsone.getBoolean("Success");
					if(falge){
						
						JSONObject jsonese = jsone.getJSONObject("Data");
						String parenturl = jsonese.getString("ImageUrl");
						String name1 = jsonese.getString("Name");
						String address = jsonese.getString("Address");
						String Relation = jsonese.getString("Relation");
						int babyId = jsonese.getInt("ChildId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// The alias joins id and account with an underscore, so user_id 57 and account "abc"
			// give "57_abc". Both values are saved before registration is attempted.
			case 444://获取用户账号信息，再用它作别名注册信鸽推送
				String retule = (String) msg.obj;
				try {
					JSONObject jsone = new JSONObject(retule);
					boolean Success = jsone.getBoolean("Success");
					if(Success){
						JSONObject jsonses = jsone.getJSONObject("Data");
						parentAccount = jsonses.getString("user_account");
						parentID = jsonses.getInt("user_id");						
						SharePrefrenceUtil.instance(MainHome.this).saveString("parent_account", parentAccount);
						SharePrefrenceUtil.instance(MainHome.this).setInt("parent_id", parentID);
						JYSXGTools.registerXG(MainHome.this, parentID+"_"+parentAccount,JYSXGTools.result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Codes 42 and 44 both end the version check with a toast; 44 appends the error text
			// carried in msg.obj.
			case 42:
				Toast.makeText(context, "无法连接服务器，获取最新版本号失败", Toast.LENGTH_SHORT).show();;
				break;
			// msg.obj must be a VersionEntity here. A null version number would throw at the
			// equals call.
			case 43:
				 version = (VersionEntity) msg.obj;
				String tempVersionNum = version.getVersionNumber(); 
				String tempUrl= version.getUrl(); 
				Log.i(LOG, tempVersionNum+","+tempUrl);
				if (!tempVersionNum.equals(clientVersion))
				{
					TeacherTools.showDialog2(context, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							// Hands the download address to UpAppActivity under the extra key
							// "address".
							Intent intents = new Intent(context,UpAppActivity.class);
							
							intents.putExtra("address", version.getUrl());
							startActivity(intents);
						}
					}, "家园树", "发现最新版的家园树家长端，是否升级？");
				}
				break;
			case 44:
				String err6 = (String) msg.obj;
				Toast.makeText(context, "获取最新版本号失败，"+err6, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	private String teacherName;
	private String teacherMobile;
	private String teacherHead;
	private int teacherID;
	private String token;
	private String parentAccount;
	private int parentID;
	/**
	 * The title feature must be requested before setContentView, or Android throws. init must
	 * follow setContentView because it looks up inflated views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖直显示
		setContentView(R.layout.activity_main);
		init();
		// The LocalActivityManager is used only to forward pause and resume in onPause and
		// onResume.
		lam = new LocalActivityManager(this, false);
		nowPage = CHILD;
		setTabSelection(nowPage);		
	}
	/**
	 * Finds the tab views, attaches this as their click listener and starts the requests. The
	 * token read here is used by getTeacherInfor and getParentInfor, while getParentSetting reads
	 * it again itself.
	 */
	private void init(){
		context = this;
		SPTool = SharePrefrenceUtil.instance(context);
		// 获取界面布局控件
		fragmentManager = getSupportFragmentManager();
		token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "");
		layout_child = (RelativeLayout) findViewById(R.id.layout_childing);
		layout_inform = (RelativeLayout) findViewById(R.id.layout_informing);
		layout_home = (RelativeLayout) findViewById(R.id.layout_homeing);
		layout_lesson = (RelativeLayout) findViewById(R.id.layout_lessoning);
		layout_health = (RelativeLayout) findViewById(R.id.layout_healthing);
		child_Layout = (View) findViewById(R.id.child_layouts);
		inform_Layout = (View) findViewById(R.id.inform_layouts);
		home_Layout = (View) findViewById(R.id.homeing_layout);
		lesson_Layout = (View) findViewById(R.id.lesson_layouts);
		health_Layout = (View) findViewById(R.id.health_layouts);
		child_image = (ImageView) findViewById(R.id.child_image);
		inform_image = (ImageView) findViewById(R.id.inform_image);
		lesson_image = (ImageView) findViewById(R.id.lesson_image);
		health_image = (ImageView) findViewById(R.id.health_image);
		message_flag = (ImageView) findViewById(R.id.home_message_flag);
		
		child_Layout.setOnClickListener(this);
		inform_Layout.setOnClickListener(this);
		home_Layout.setOnClickListener(this);
		lesson_Layout.setOnClickListener(this);
		health_Layout.setOnClickListener(this);
		
		// The responses can arrive in any order. Each handler case works alone and does not depend
		// on another having run.
		getParentInfor();
		getTeacherInfor();
		getParentSetting();
		new APPVersionName(handler).getVersionName();
		clientVersion = Util.getVersionCode(context);
	}
	/**
	 * oldPage is saved first so setTabSelection can hide the tab being left. Tapping the current
	 * tab returns early, so no transaction runs.
	 */
	@Override
	public void onClick(View v) {
		oldPage = nowPage;
		switch (v.getId()) {
		case R.id.child_layouts:
			if(nowPage!=CHILD){
				resetTabBackground(nowPage);
				nowPage = CHILD;
			}else {
				return;
			}		
			break;
		case R.id.inform_layouts:
			if(nowPage!=INFORM){
				resetTabBackground(nowPage);
				nowPage = INFORM;
			}else {
				return;
			}
			break;
		// This branch leaves nowPage unchanged but still reaches setTabSelection, which hides and
		// shows the same fragment in one transaction and leaves it visible.
		case R.id.homeing_layout:	
			Intent intents = new Intent(getApplicationContext(),HomeMiddle.class);
			// The preference is cleared only when isMsg was set by onResume. A badge raised by a
			// code 18 broadcast leaves isMsg false and the preference untouched.
			if(message_flag.isShown()){
				message_flag.setVisibility(View.GONE);
				intents.putExtra("is_having_msg", true);
				if(isMsg){
					SharePrefrenceUtil.instance(this).saveBoolean("newMsg", false);
				}
			}
			startActivity(intents);
			break;
		case R.id.lesson_layouts://资讯
			if(nowPage!=LESSON){
				resetTabBackground(nowPage);
				nowPage = LESSON;
			}else {
				return;
			}	
			break;
		case R.id.health_layouts:
			if(nowPage!=HEALTH){
				resetTabBackground(nowPage);
				nowPage = HEALTH;
			}else {
				return;
			}	
			break;
		}
		setTabSelection(nowPage);
	}
	// 选择哪个界面
	private void setTabSelection(int index) {
		clearSelection();// 每操作一次就重置一次底部图标
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if(oldPage != -1){
			hideFragments(transaction,oldPage);
		}
		switch (index) {
		case CHILD:// 选中当前按钮------“我的宝宝”
			// 更改ImageView为选中色
			child_image.setImageResource(R.drawable.loginmainc_selected);
			// 根据需求创建碎片fragment，且添加到fragmentTransaction里
			if (child == null) {
				child = new MyBabyFragment();
				transaction.add(R.id.content, child);
			} else {
				transaction.show(child);
			}
			nowPage = CHILD;
			break;
		case INFORM:// “食材通知”按钮------”回家吃饭“
			inform_image.setImageResource(R.drawable.loginmained_selected);
			// 根据需求创建碎片fragment，且添加到fragmentTransaction里
			if (inform == null) {
				inform = new EveryDayFoodFragment();
				transaction.add(R.id.content, inform);
			} else {
				transaction.show(inform);
			}
			nowPage = INFORM;
			break;
		case LESSON:// “精彩课程”按钮-----“课程资讯”
			lesson_image.setImageResource(R.drawable.loginmaine_selected);
				// 根据需求创建碎片fragment，且添加到fragmentTransaction里
			if (lesson == null) {
				lesson = new InformationFragment();
				transaction.add(R.id.content, lesson);
			} else {
				transaction.show(lesson);
			}
			nowPage = LESSON;
			break;
		case HEALTH:// “成长事件”按钮-------”成长事件“
			health_image.setImageResource(R.drawable.loginmainf_selected);
			// 根据需求创建碎片fragment，且添加到fragmentTransaction里
			if (health == null) {
				health = new GradeEventFragment();
				transaction.add(R.id.content, health);
			} else {
				transaction.show(health);
			}
			nowPage = HEALTH;
			break;
		default:
			break;
		}
		// The receiver is registered on every selection and then dropped right after the commit
		// unless the current tab is INFORM. So this method leaves a receiver registered only on
		// that tab.
		registerListener();
		transaction.commit();		
		if(nowPage!=INFORM && listenerMsg!=null){
			unRegisterListener();
		}
	}
	private void clearSelection() {
		child_image.setImageResource(R.drawable.loginmainsc);
		inform_image.setImageResource(R.drawable.loginmained);
		lesson_image.setImageResource(R.drawable.loginmainse);
		health_image.setImageResource(R.drawable.loginmainsf);
	}
	// 重设要离开的页面按钮的背景图
	private void resetTabBackground(int nowPage) {
		switch (nowPage) {
		case CHILD:
			child_Layout.setBackgroundResource(R.drawable.toolbar_bg);
			break;
		case INFORM:
			inform_Layout.setBackgroundResource(R.drawable.toolbar_bg);
			break;
		case LESSON:
			lesson_Layout.setBackgroundResource(R.drawable.toolbar_bg);
			break;
		case HEALTH:
			health_Layout.setBackgroundResource(R.drawable.toolbar_bg);
			break;
		}
		if(nowPage!=INFORM){
			registerListener();
		}
	}
	// 隐藏之前页面的碎片
	private void hideFragments(FragmentTransaction transaction,int page) {
		switch (page) {
		case CHILD:
			if (child != null) {
				transaction.hide(child);
			}
			break;
		case INFORM:
			if (inform != null) {
				transaction.hide(inform);
			}
			break;
		case LESSON:
			if(lesson != null){
				transaction.hide(lesson);
			}
			break;
		case HEALTH:
			if (health != null) {
				transaction.hide(health);				
			}
			break;
		}
	}
	//获取家长用户的头像和地址等
	private void getParentSetting(){
		FinalHttp http = new FinalHttp();
		String token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "");
		http.post(ConfigAddress.PARENTHEAD+"&token="+token, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				
				super.onSuccess(t);
				Message msg = new Message();
				msg.what = 403;
				msg.obj = t.toString();
				handler.sendMessage(msg);
			}
			
		});;
	}
	//获取教师的个人信息
	private void getTeacherInfor(){
		AsyncHttpClient cleint = new AsyncHttpClient();
		cleint.post(ConfigAddress.ChilderInfor+"&token="+token, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				super.onSuccess(statusCode, headers, response);
				Message msg = new Message();
				msg.obj = response;
				msg.what = 401;
				handler.sendMessage(msg);
			}
			
		});
	}
	/**
	 * 获取用户账号信息
	 */
	private void getParentInfor(){
		FinalHttp find = new FinalHttp();
		find.post(ConfigAddress.Info+"&token="+token, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				
				super.onSuccess(t);
				Message msg = Message.obtain();
				msg.what = 444;
				msg.obj = t.toString();
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				
				super.onFailure(t, errorNo, strMsg);
			}		
		});
	}
	/**
	 * 注册消息监听
	 */
	private void registerListener(){
		Log.i(LOG, "注册消息监听");
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", true);
		// 先注销已有的监听，避免重复注册
		if(listenerMsg!=null){
			unregisterReceiver(listenerMsg);
		}
		listenerMsg = new MessageListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getResources().getString(R.string.message_receiver_action));
		registerReceiver(listenerMsg, filter);
	}
	/**
	 * Callers check listenerMsg for null first, because unregistering a receiver that is not
	 * registered throws IllegalArgumentException. Nulling the field makes later checks skip it.
	 */
	private void unRegisterListener(){
		
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", false);
		unregisterReceiver(listenerMsg);
		listenerMsg = null;
	}
	/**
	 * Whenever the screen stops, the receiver is dropped and "ischating" is set to false; onStart
	 * registers it again.
	 */
	@Override
	protected void onStop() {		
		super.onStop();
		if(listenerMsg!=null){
			unRegisterListener();
		}
	}
	
	@Override
	protected void onStart() {		
		super.onStart();		
		registerListener();		
	}
	
	/**
	 * On the INFORM tab the receiver survives the pause and is dropped only in onStop.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		if(nowPage!= INFORM && listenerMsg!=null){
			unRegisterListener();			
		}
		lam.dispatchPause(this.isFinishing());
	}
	
	/**
	 * The badge is rebuilt from the "newMsg" preference. When that is false, this hides a badge
	 * that code 18 showed earlier.
	 */
	@Override
	protected void onResume() {	
		lam.dispatchResume();
		super.onResume();
		boolean newMsg = SharePrefrenceUtil.instance(this).getBoolean("newMsg", false);
		if(newMsg){
			message_flag.setVisibility(View.VISIBLE);
			isMsg = true;
		}else{
			message_flag.setVisibility(View.GONE);
			isMsg = false;
		}
	}
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
	}

	
	/**
	 * An inner class so it can reach the outer handler. It reacts only when a message id is
	 * present (not the -1 default) and the type is 2, so id 5 with type 1 is ignored.
	 */
	class MessageListener extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if(context.getResources().getString(R.string.message_receiver_action).equals(action)){
				int messageID = intent.getIntExtra("parent_message_id",-1);	
				int type = intent.getIntExtra("parent_message_type", -1);
				Log.i(LOG, messageID+"");
				if(messageID!=-1 && type==2){
					Log.i(LOG, messageID+"");
					handler.sendEmptyMessage(18);					
				}
			}
		}
		
	}
	
}
