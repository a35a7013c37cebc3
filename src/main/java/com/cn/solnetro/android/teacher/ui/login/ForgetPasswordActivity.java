/*
 * Lets a user reset a forgotten password by phone in two network round trips. Tapping the code
 * button checks the number, starts a 60-second countdown that locks the button, and posts the
 * number to request a code; the reply's Data becomes verifyKey. Submitting runs checkInfor, which
 * will not continue while verifyKey is null, then posts the mobile number, typed code, verifyKey
 * and new password as JSON. Both callbacks pass their results to one Handler by message code (502
 * for the code, 506 for the reset), which reads Success and either shows the server's
 * Error.Message or finishes the screen.
 */
package com.cn.solnetro.android.teacher.ui.login;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity  implements View.OnClickListener {
		ImageView backImage;
		private Context context;
		private Button verifyCodeButton;
		EditText phoneNumber;
		/**
		 * Set only from a successful verify-code reply and reset to null on a failed one.
		 * checkInfor treats null as an invalid code, so submitting is blocked until a code request
		 * has succeeded.
		 */
		String verifyKey = null;
		EditText newPassword;
		EditText confirmPassword;
	    EditText verifyCodeEdit;
	    Button submitButton;
	    private TimeCount countDown;
		@Override
		protected void onCreates() {
			setContentView(R.layout.forgetpassword);
		}
		
		@Override
		protected void findViewById() {
			TextView title=(TextView) findViewById(R.id.titlebar_homeid);
			title.setText("找回密码");
			backImage=(ImageView) findViewById(R.id.actionbar_left_image);
			backImage.setOnClickListener(this);
			verifyCodeButton = (Button) findViewById(R.id.buttonchecking);
			verifyCodeButton.setOnClickListener(this);
			// 60000 ms in total with a 1000 ms tick, so the button label counts down in whole
			// seconds until onFinish makes it clickable again.
			countDown = new TimeCount(60000, 1000);
			submitButton=(Button) findViewById(R.id.buttijiao);
			submitButton.setOnClickListener(this);
			newPassword = (EditText) findViewById(R.id.editText2);
			confirmPassword   = (EditText)findViewById(R.id.editText3);
			verifyCodeEdit   = (EditText)findViewById(R.id.editText4);
			phoneNumber=(EditText) findViewById(R.id.editphononumber);
		}

		@Override
		protected void setListener() {
			
		}

		@Override
		protected void init() {
			context = ForgetPasswordActivity.this;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.buttijiao:
				// checkInfor shows its own toast for the first field that fails, so nothing more
				// is needed here when it returns false.
				if(checkInfor()){
					String newPass = newPassword.getText().toString();
					resetPassword(newPass);
				}
				break;
			case R.id.buttonchecking:
				String number=phoneNumber.getText().toString();
				if(TeacherTools.checkPhone(context, number)){
					// The countdown starts before the request is sent, so the button stays locked
					// for the full minute even if the request fails.
					countDown.start();
					requestVerifyCode(number);
				}
				break;
			case R.id.actionbar_left_image:
				finish();
				break;
			}
		}
		
		private void requestVerifyCode(String number){		
			FinalHttp finalHttp = new FinalHttp();
			// The phone number is appended as a query parameter to the configured address. Only
			// onSuccess posts a message, so a failed request leaves verifyKey as it was.
			finalHttp.post(ConfigAddress.getVerifyMsg+"&Mobile="+number, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Message msg = Message.obtain();
					// The raw body is passed on as a String; case 502 of the handler parses it as
					// JSON.
					msg.obj = t.toString();
					msg.what = 502;
					handler.sendMessage(msg);
				}
			});
		}
		//实施更改密码
		private void resetPassword(String password) {
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				JSONObject params = new JSONObject();
				String token = SharePrefrenceUtil.instance(ForgetPasswordActivity.this).getString("token","");
				params.put("Mobile", phoneNumber.getText().toString().trim());
				params.put("VerifyCode", verifyCodeEdit.getText().toString().trim());
				params.put("VerifyKey", verifyKey);
				params.put("NewPassword", password);
				// The body is sent as a UTF-8 JSON string with an application/json content type,
				// and the reply reaches onSuccess already parsed as a JSONObject.
				StringEntity stringEntity = new StringEntity(params.toString(),"UTF-8");
				client.post(ForgetPasswordActivity.this, ConfigAddress.FINDPASSWORD, stringEntity,
						"application/json", new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								// Failures go to the superclass only; no message is sent to the
								// handler.
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
							
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								Message msg = Message.obtain();
								msg.what = 506;
								msg.obj = response;
								handler.sendMessage(msg);
							}
						});

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		//处理获取验证码和重置密码的结果
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the thread whose Looper the Handler was created on, so both network
				// callbacks route their UI work through here. Message 502 carries a String body
				// and 506 carries a parsed JSONObject.
				switch (msg.what) {
				case 502:
					String reply = (String)msg.obj;
					try {
						JSONObject json = new JSONObject(reply);
						// A reply missing Success, or missing Error.Message when Success is false,
						// throws JSONException, which is only logged. In that case verifyKey keeps
						// its earlier value.
						boolean success = json.getBoolean("Success");
						if(!success){
							JSONObject error = json.getJSONObject("Error");
							String err = error.getString("Message");
							Toast.makeText(context,"获取验证码失败，"+err, 0).show();
							verifyKey=null;
						}else{
							// Data is kept as the key that must go with the typed code in the
							// reset request.
							verifyKey = json.getString("Data");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case 506:
					try {
						JSONObject json =(JSONObject)msg.obj;
						boolean flag = json.getBoolean("Success");
						if(flag){
							TipsToast.makeText_2(getApplicationContext(), "密码重置成功", 2000).show();
							finish();
						}else{
							JSONObject error = json.getJSONObject("Error");
							String err = error.getString("Message");
							TipsToast.makeText_2(getApplicationContext(), "密码重置失败,"+err, 2000).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			
				}
			}
		};

		/**
		 * Drives the verify-code button label. Each tick disables the button and shows the whole
		 * seconds left, so 42500 ms remaining shows 42秒.
		 */
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				verifyCodeButton.setText("重新验证");
				verifyCodeButton.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) 
			{
				verifyCodeButton.setClickable(false);
				verifyCodeButton.setText(millisUntilFinished / 1000 + "秒");
			}
		}
   
    //判断密码是否符合要求
	  public boolean isCheckPassword(EditText passwordEdit, EditText confirmEdit) {
	    		// Returns true only when both fields are non-empty, have equal length, hold equal
	    		// text and each pass checkPassword. Every failing case shows its own message
	    		// except equal-length but different passwords, which return false with no message.
	    		boolean flag=false;
	    		String password=passwordEdit.getText().toString().trim();
	    		String confirm=confirmEdit.getText().toString().trim();
	    		if(password.equals("")||confirm.equals("")){
	    			TipsToast.makeText_2(getApplicationContext(), "密码不能为空！", 3000).show();
	  	      }else{
	  	    		int length= password.length();
	    		int confirmLength=confirm.length();
	    		// Length is compared before content, so abc123 and abc1234 fail here with the
	    		// length message.
	    		if(length!=confirmLength){
	    			Tools.showShortToast(getApplicationContext(),
							R.drawable.tips_smile,
							R.string.passwrodlenghtfail); 
	    			flag=false;
	    		}else{
	    		 boolean ps=checkPassword(passwordEdit);
		    		  boolean pa=checkPassword(confirmEdit);
		  	      if(password.equals(confirm))
		  	      {
		  	    	   if(ps&&pa){
					    		flag=true;
					    	}else{
					    		TipsToast.makeText_2(getApplicationContext(), "密码请输入6-18位字母或数字！", 3000).show();
					    		flag=false;
					    	}
		  	      }
		  	    		
	    		}
	    		}
	  	    	return flag;
	    	}
   //密码判断
        public boolean checkPassword(EditText passwordEdit) {
          boolean flag = false; 
          String password=passwordEdit.getText().toString().trim();   
          try {   
                  // Builds ^[_A-Za-z0-9]{6,18}. Because matches() requires the whole trimmed text
                  // to fit, it must be 6 to 18 letters, digits or underscores: abc_12 passes and
                  // abc12 fails.
                  String check = "^[_A-Za-z0-9]{"+6+","+18+"}";   
                  Pattern regex = Pattern.compile(check);   
                  if(!"".equals(password)||password!=null)
                  {
                 Matcher matcher = regex.matcher(password);   
                 flag = matcher.matches();
                  }
                
                 
              } catch (Exception e) {   
              flag = false;   
          }   
          return flag;   
      }
      
      /**
       * Checks the fields in a fixed order (phone, code, verifyKey, new password, confirmation,
       * equality) and stops at the first failure with that field's toast. It returns true only
       * when every check passes. The password rules here come from TeacherTools.checkPassword, not
       * from this class's checkPassword.
       */
      private boolean checkInfor(){
    	    boolean valid= false;
    	    
    		String phone =phoneNumber.getText().toString();
    		String verify = verifyCodeEdit.getText().toString();
    		String pass1= newPassword.getText().toString();
    		String pass2 = confirmPassword.getText().toString();
    		
    		// No toast is shown here when checkPhone returns false.
    		if(TeacherTools.checkPhone(context, phone)){
    			// The equals test catches an empty string and the trimmed-length test catches
    			// input made only of spaces.
    			if(!"".equals(verify)&&verify.trim().length() != 0){//验证码不能为空
    				// A typed code is not enough on its own; a successful code request must
    				// already have stored verifyKey.
    				if(verifyKey==null){
    					TipsToast.makeText_2(context, "无效的验证码", 2000).show();
    				}else{
    					if(!"".equals(pass1)&&pass1.trim().length() != 0){//判断新密码是否为空
	 					    if(!TeacherTools.checkPassword(pass1)){//新密码是否合法
	 				         	TipsToast.makeText_2(context, "新密码不合法，必须由6-18位的数字或字母组成", 2000).show();
	 				         }else{
	 				        	if (!"".equals(pass2)&&pass2.trim().length() !=0 ) {	//判断确认密码是否为空
	 				        		if(!TeacherTools.checkPassword(pass2)){//确认密码是否合法
	 				        			TipsToast.makeText_2(context, "确认密码不合法，必须由6-18位的数字或字母组成", 2000).show();
	 				        		}else{
	 		     				    	if(!pass1.equals(pass2)){//验证新密码一致性
	 		    				         	TipsToast.makeText_2(context, "新密码和确认密码不一致", 2000).show();
	 		    				        }else{
	 		    				        	 valid= true;
	 		    				        }
	     				        	}
	 				        	}else{
	 	    				    	TipsToast.makeText_2(context, "确认密码不能为空", 2000).show();//确认密码为空
	 	    				    }
	     				    
	     				}
    				    }else{
    				    	TipsToast.makeText_2(context, "新密码不能为空", 2000).show();//判断新密码是否为空
    				    }
    				}
    			}else{
    				TipsToast.makeText_2(context, "验证码不能为空", 2000).show();//验证码不能为空
    			}
    		}
    		return valid;
    	}

}
