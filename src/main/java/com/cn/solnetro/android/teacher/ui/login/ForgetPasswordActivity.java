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
		ImageView backimagview;
		private Context context;
		private Button checking;
		EditText phononumber;
		String authorkey = null;
		EditText psd1;
		EditText psd2;
	    EditText checkingcode;
	    Button buton;
	    Button but;
	    private TimeCount time;
		@Override
		protected void onCreates() {
			setContentView(R.layout.forgetpassword);
		}
		
		@Override
		protected void findViewById() {
			TextView mtext=(TextView) findViewById(R.id.titlebar_homeid);
			mtext.setText("找回密码");
			backimagview=(ImageView) findViewById(R.id.actionbar_left_image);
			backimagview.setOnClickListener(this);
			checking = (Button) findViewById(R.id.buttonchecking);
			checking.setOnClickListener(this);
			time = new TimeCount(60000, 1000);
			but=(Button) findViewById(R.id.buttijiao);
			but.setOnClickListener(this);
			psd1 = (EditText) findViewById(R.id.editText2);
			psd2   = (EditText)findViewById(R.id.editText3);
			checkingcode   = (EditText)findViewById(R.id.editText4);
			buton=(Button) findViewById(R.id.buttonchecking);
			buton.setOnClickListener(this);
			phononumber=(EditText) findViewById(R.id.editphononumber);
			buton.setOnClickListener(this);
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
				if(checkInfor()){
					String newPass = psd1.getText().toString();
					HttpForgetPassd(newPass);
				}
				break;
			case R.id.buttonchecking:
				String number=phononumber.getText().toString();
				if(TeacherTools.checkPhone(context, number)){
					time.start();
					HttpAouther(number);
				}
				break;
			case R.id.actionbar_left_image:
				finish();
				break;
			}
		}
		
		private void HttpAouther(String number){		
			FinalHttp fin = new FinalHttp();
			fin.post(ConfigAddress.getAuhors+"&Mobile="+number, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Message msg = Message.obtain();
					msg.obj = t.toString();
					msg.what = 502;
					handler.sendMessage(msg);
				}
			});
		}
		//实施更改密码
		private void HttpForgetPassd(String pasd) {
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				JSONObject params = new JSONObject();
				String token = SharePrefrenceUtil.instance(ForgetPasswordActivity.this).getString("token","");
				params.put("Mobile", phononumber.getText().toString().trim());
				params.put("VerifyCode", checkingcode.getText().toString().trim());
				params.put("VerifyKey", authorkey);
				params.put("NewPassword", pasd);
				StringEntity stringEntity = new StringEntity(params.toString(),"UTF-8");
				client.post(ForgetPasswordActivity.this, ConfigAddress.FINDPASSWORD, stringEntity,
						"application/json", new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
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
				switch (msg.what) {
				case 502:
					String mssg = (String)msg.obj;
					try {
						JSONObject jsossn = new JSONObject(mssg);
						boolean success = jsossn.getBoolean("Success");
						if(!success){
							JSONObject jon = jsossn.getJSONObject("Error");
							String err = jon.getString("Message");
							Toast.makeText(context,"获取验证码失败，"+err, 0).show();
							authorkey=null;
						}else{
							authorkey = jsossn.getString("Data");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case 506:
					try {
						JSONObject msssssg =(JSONObject)msg.obj;
						boolean flag = msssssg.getBoolean("Success");
						if(flag){
							TipsToast.makeText_2(getApplicationContext(), "密码重置成功", 2000).show();
							finish();
						}else{
							JSONObject jon = msssssg.getJSONObject("Error");
							String err = jon.getString("Message");
							TipsToast.makeText_2(getApplicationContext(), "密码重置失败,"+err, 2000).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			
				}
			}
		};

		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				checking.setText("重新验证");
				checking.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) 
			{
				checking.setClickable(false);
				checking.setText(millisUntilFinished / 1000 + "秒");
			}
		}
   
    //判断密码是否符合要求
	  public boolean isCheckPasswrod(EditText mpassword, EditText mpasswords) {
	    		boolean flag=false;
	    		String nam=mpassword.getText().toString().trim();
	    		String nams=mpasswords.getText().toString().trim();
	    		if(nam.equals("")||nams.equals("")){
	    			TipsToast.makeText_2(getApplicationContext(), "密码不能为空！", 3000).show();
	  	      }else{
	  	    		int msga= nam.length();
	    		int msgb=nams.length();
	    		if(msga!=msgb){
	    			Tools.showShortToast(getApplicationContext(),
							R.drawable.tips_smile,
							R.string.passwrodlenghtfail); 
	    			flag=false;
	    		}else{
	    		 boolean ps=checkPassword(mpassword);
		    		  boolean pa=checkPassword(mpasswords);
		  	      if(nam.equals(nams))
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
        public boolean checkPassword(EditText names) {
          boolean flag = false; 
          String nam=names.getText().toString().trim();   
          try {   
                  String check = "^[_A-Za-z0-9]{"+6+","+18+"}";   
                  Pattern regex = Pattern.compile(check);   
                  if(!"".equals(nam)||nam!=null)
                  {
                 Matcher matcher = regex.matcher(nam);   
                 flag = matcher.matches();
                  }
                
                 
              } catch (Exception e) {   
              flag = false;   
          }   
          return flag;   
      }
      
      private boolean checkInfor(){
    	    boolean z= false;
    	    
    		String phone =phononumber.getText().toString();
    		String verify = checkingcode.getText().toString();
    		String pass1= psd1.getText().toString();
    		String pass2 = psd2.getText().toString();
    		
    		if(TeacherTools.checkPhone(context, phone)){
    			if(!"".equals(verify)&&verify.trim().length() != 0){//验证码不能为空
    				if(authorkey==null){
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
	 		    				        	 z= true;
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
    		return z;
    	}

}
