/*
 * Signs a user in with account and password and moves to the home screen. The stored token,
 * account and password are read from SharePrefrenceUtil at creation, and a non-empty token makes
 * onResume and onPause jump straight to MainHome. Submitting checks the network and empty fields,
 * shows a non-cancellable loading dialog and posts the credentials. The callback forwards the
 * parsed reply to the Handler as 401 (Success true), 402 (Success false) or 404 (request failure
 * or unreadable reply). On 401 the token from Data is URL-encoded and saved, the account is saved,
 * the stored password is cleared and MainHome opens.
 */
package com.cn.solnetro.android.teacher.ui.login;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.home.MainHome;
import com.cn.solnetro.android.teacher.util.DialogFactory;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.util.application.load.LoadingDialog;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	public static final String LOG = "LoginActivity";
	Button loginButton;
	EditText accountEdit;
	EditText passwordEdit;
	Button forgetPasswordButton;
	Button registerButton;
	/**
	 * Read once at creation. A successful login saves a new token to prefs but does not update
	 * this field.
	 */
	String token;
	String savedAccount;
	String savedPassword;
	LoadingDialog loadingDialog;
	@Override
	protected void onCreates() {
		setContentView(R.layout.login);
		token = SharePrefrenceUtil.instance(getApplicationContext())
				.getString("token","");
		savedAccount = SharePrefrenceUtil.instance(getApplicationContext())
				.getString("logname","");
		savedPassword = SharePrefrenceUtil.instance(getApplicationContext())
				.getString("logpsd","");
	}

	@Override
	protected void findViewById() {
		loginButton=(Button)findViewById(R.id.login_login_btn);
		accountEdit=(EditText) findViewById(R.id.edittextname);
		passwordEdit=(EditText) findViewById(R.id.edittextpsd);
		forgetPasswordButton=(Button) findViewById(R.id.butforgetpassword);
		registerButton=(Button) findViewById(R.id.butreisget);
		forgetPasswordButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		// The fields are filled from saved values only when they hold no text, so anything already
		// typed is kept.
		String typedAccount = accountEdit.getText().toString().trim();
		String typedPassword = passwordEdit.getText().toString().trim();
		if (typedAccount == null || typedAccount.equals("")) {
			accountEdit.setText(savedAccount);
		}
		if (typedPassword == null || typedPassword.equals("")) {
			passwordEdit.setText(savedPassword);
		}
	
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void init() {//判断当前网络是否可用
		if (!NetWorkUtil.isNetworkAvailable(LoginActivity.this)) {
			Tools.showToast(R.drawable.tips_warning,
					R.string.networkconnect, 4000,
					getApplicationContext());
		}
	}

	
     Handler handler=new Handler(){
    	 @Override
        public void handleMessage(Message msg) {
    		 String encodedToken = "";
        	 switch(msg.what){
        	   case 401:
        		      if(loadingDialog!=null){
	       	    	   loadingDialog.dismiss();
        		      }
       	     		   JSONObject reply=(JSONObject) msg.obj;       	          
				     try {
				    	 // Data is URL-encoded with UTF-8 before it is stored, so a token
				    	 // containing + or / is saved as %2B or %2F.
				    	 encodedToken = URLEncoder.encode(reply.getString("Data"), "UTF-8");
				    	 SharePrefrenceUtil.instance(LoginActivity.this).saveString("token", encodedToken);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				    
					// These saves run even when reading Data threw, so the account is still
					// remembered and the screen still moves to MainHome.
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("logname", 
							accountEdit.getText().toString().trim());
					// 密码不存明文，只清掉以前存下的
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("logpsd", "");	
					Tools.showToast(R.drawable.tips_smile,
							R.string.networkloginconnect, 4000,
							getApplicationContext());
					startActivity(MainHome.class); 
	        	 	     LoginActivity.this.finish();
	        	   break;
        	   
        	   // The server refused the login and its Error.Message is shown as it is. A reply
        	   // without that field only logs the exception; the dialog has already been closed.
        	   case 402:
        		   if(loadingDialog!=null){
	       	    	   loadingDialog.dismiss();
    		      }
			        JSONObject refusal=(JSONObject) msg.obj;
			     	try {
			     		JSONObject error= refusal.getJSONObject("Error");
						String errorMessage=error.getString("Message");
						TipsToast.makeText_2(getApplicationContext(), errorMessage, 3000).show();
					}catch (JSONException e) {
						e.printStackTrace();
					}	
			     	break;
			     // Used both when the request fails and when a reply is not valid JSON or lacks
			     // Success.
			     case 404:
			    	 if(loadingDialog!=null){
			    		 loadingDialog.dismiss();
			    	 }
			    	 DialogFactory.ToastDialog(LoginActivity.this, "登录提示", "登录失败，请重新登录！");
			    	 break;
			    
        	}
        }
     };
     
     @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butreisget:
			if (!NetWorkUtil.isNetworkAvailable(LoginActivity.this)) {
				Tools.showToast(R.drawable.tips_warning,
						R.string.networkconnect, 4000,
						getApplicationContext());
			} else {
				startActivity(RegisterActivity.class);
			}
			break;
		case R.id.login_login_btn:
			//提交登录
			SharePrefrenceUtil.instance(LoginActivity.this).saveString("token", "");
			submit();
			break;
		case R.id.butforgetpassword:
			if (!NetWorkUtil.isNetworkAvailable(LoginActivity.this)) {
				Tools.showToast(R.drawable.tips_warning,
						R.string.networkconnect, 4000,
						getApplicationContext());
			} else {
				startActivity(ForgetPasswordActivity.class);
			}
			break;
		default:
			break;
		}
	}
    private void submit() {
		// 判断网络是否可用
		if (!NetWorkUtil.isNetworkAvailable(LoginActivity.this)) {
			Tools.showToast(R.drawable.tips_warning,
					R.string.networkconnect, 4000,
					getApplicationContext());
		} else {
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if(account.length()==0||password.length()==0){
				DialogFactory.ToastDialog(LoginActivity.this, "登录提示", "亲！帐号或密码不能为空哦");
			}else{
				
				// The request is asynchronous and its result reaches the handler on this thread
				// later, so the dialog created by loading() always exists before a result case
				// dismisses it.
				requestLogin(account,password);
		       //进入度条
		       loading();	
				
			}
		
		}

	}
    
    private void requestLogin(String account,String password){
    	
    	FinalHttp finalHttp = new FinalHttp();
    	// 用户名和密码放在请求体中提交，不拼入查询串
    	AjaxParams params = new AjaxParams();
    	params.put("userName", account);
    	params.put("password", password);
    	finalHttp.post(ConfigAddress.login, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				handler.sendEmptyMessage(404);
			}
			
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(Object t) {
				try {
					// Any body whose Success is missing or not a boolean throws JSONException and
					// ends as 404.
					JSONObject json= new JSONObject(t.toString());
					 boolean success=json.getBoolean("Success");
					if(success){
						Message msg=Message.obtain();
						msg.obj=json;
						msg.what=401;
						handler.sendMessage(msg);
					}else{
						Message msg=Message.obtain();
						msg.obj=json;
						msg.what=402;
						handler.sendMessage(msg);
					} 
					
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
		
			}
		});
    	
    }
  //显示加载对话框
    public void loading(){
    	// A new dialog is created on each call. setCancelable(false) stops the user from
    	// dismissing it, so only handler cases 401, 402 and 404 close it.
    	loadingDialog=new LoadingDialog(LoginActivity.this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    	
    }
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// token holds the value read at creation, so a user who is already signed in skips this
		// screen.
		if (token != null && !token.equals("")) {
			startActivity(new Intent(LoginActivity.this, MainHome.class));
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The isFinishing() check stops MainHome from being started a second time after onResume
		// or a handled login has already called finish().
		if (token != null && !token.equals("") && !isFinishing()) {
			startActivity(new Intent(LoginActivity.this, MainHome.class));
			finish();
		}
	}
	
	/**
	 * This is a listener for handler to do something on the result of sending
	 * message.
	 * */
	class MessageListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (context.getResources().getString(R.string.message_receiver_action)
					.equals(action)) {
				int messageID = intent.getIntExtra("parent_message_id", -1);
				int type = intent.getIntExtra("parent_message_type", -1);
				Log.i(LOG, messageID+"");
				// Both extras default to -1, so intents without an id are ignored. Matching ones
				// post empty message 18 to the handler.
				if (messageID!=-1 && type==2) {
					Log.i(LOG, messageID+"");
					handler.sendEmptyMessage(18);
				}
			}

		}
	}
	private MessageListener listenerMsg;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters any receiver and then ends the whole process with System.exit(0).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(listenerMsg != null){
				unRegisterListener();
			}
			System.exit(0);
		}	
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(listenerMsg != null){
			unRegisterListener();
		}
	}
	/**
	 * Register the message listener
	 */
	private void registerListener(){
		Log.i(LOG, "注册消息监听");
		// The ischating flag is set to true here and to false in unRegisterListener, so it tracks
		// whether a receiver is registered.
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", true);
		listenerMsg = new MessageListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getResources().getString(R.string.message_receiver_action));
		registerReceiver(listenerMsg, filter);
	}
	
	/**
	 * Destroy the message listener
	 */
	private void unRegisterListener(){
		SharePrefrenceUtil.instance(this).saveBoolean("ischating", false);
		// listenerMsg is set to null after unregistering, so onStop and onKeyDown, which both
		// check it, never unregister the same receiver twice.
		this.unregisterReceiver(listenerMsg);
		listenerMsg = null;
	}

	
}
