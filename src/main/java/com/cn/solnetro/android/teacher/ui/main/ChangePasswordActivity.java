/*
 * Lets the user change their password. The submit button runs a chain of input checks, then
 * isCheckPassword and checkPassword, and only when all of them pass does changePassword post the
 * old and new values as JSON with the stored token. The HTTP callbacks never touch views; they
 * forward to handler with what 401 for a server reply or 402 for a failure. The handler shows a
 * toast, and it closes the screen only on success. The back image and the submit button share this
 * activity's onClick.
 */
package com.cn.solnetro.android.teacher.ui.main;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
    TextView title;
    ImageView back;
    EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;
    Button submitButton;
    @Override
    protected void onCreates() {
        setContentView(R.layout.changepassword);
    }

    @Override
    protected void findViewById() {
        title = (TextView)findViewById(R.id.titlebar_homeid);
        title.setText("修改密码");
        back = (ImageView)findViewById(R.id.actionbar_left_image);
        // Both click listeners are attached here, which is why setListener is empty.
        back.setOnClickListener(this);
        oldPasswordEdit = (EditText)findViewById(R.id.editText1);
        newPasswordEdit = (EditText)findViewById(R.id.editText2);
        confirmPasswordEdit = (EditText)findViewById(R.id.editText3);
        submitButton = (Button)findViewById(R.id.buttijiao);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        
    }

    @Override
    protected void init() {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.buttijiao:
            String newPassword = newPasswordEdit.getText().toString().trim();
            String confirmPassword = confirmPasswordEdit.getText().toString().trim();
            String oldPassword = oldPasswordEdit.getText().toString().trim();
           
            // The checks run in order, and each break stops at the first failure. For example, old
            // "x" with new and confirm "abc12" stops at the length check, and no request is sent.
            if(oldPassword.length() == 0){
                TipsToast.makeText_2(getApplicationContext(),"请输入原密码", 3000).show();
                break;
            }else if(confirmPassword.length() == 0){
                TipsToast.makeText_2(getApplicationContext(),"密码长度不能为空", 3000).show();
                break;
            }else if(confirmPassword.length()<6){
                TipsToast.makeText_2(getApplicationContext(),"密码长度6-18位", 3000).show();
                break;
            }else if(!newPassword.equals(confirmPassword)){
            
                TipsToast.makeText_2(getApplicationContext(),"两次输入的密码不同", 3000).show();
                break;
            }
            
            // Reached only with equal, non-empty texts, so the regex in checkPassword decides.
            // "abc123" passes and triggers the request, while a 19-character value or one
            // containing "-" is rejected with a toast.
            if(isCheckPassword(newPasswordEdit,confirmPasswordEdit)){
               // Sends the confirmation text as the new password; at this point it equals the
               // new-password field.
               changePassword(oldPasswordEdit.getText().toString().trim(),confirmPasswordEdit.getText().toString().trim());
            }
            break;
        case R.id.actionbar_left_image:
            finish();
            break;
        default:
            break;
        }
        
    }

    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 401:
                JSONObject reply = (JSONObject)msg.obj;
                try {
                    // getBoolean throws if "Success" is missing or is not a boolean. The catch
                    // only logs, so the user sees no toast.
                    boolean  success = reply.getBoolean("Success");
                    if(success){
                        TipsToast.makeText_2(getApplicationContext(),"修改数据成功！", 3000).show();
                        // The screen closes only on success; when the server refuses, it stays
                        // open so the user can retry.
                        finish();
                    }else{
                         JSONObject error = reply.getJSONObject("Error");
                          String titlename = error.getString("Title");
                          String body = error.getString("Message");
                          // On a refusal, the toast shows the Message field of the Error object.
                          TipsToast.makeText_2(getApplicationContext(),body, 3000).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 402:// 请求失败
                // Sent from onFailure, so any request failure the library reports ends up here.
                TipsToast.makeText_2(getApplicationContext(),"修改失败，请检查网络", 3000).show();
                break;

            default:
                break;
            }
        }
    };
    //发送密码，成功跳转
    private void changePassword(String oldPassword,String newPassword) {
        // A new client is created on each call, so repeated taps each start another request.
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject json = new JSONObject();
        StringEntity Str = null;
        try {
            // The token travels as a query parameter appended to the address, not inside the JSON
            // body.
            String token = SharePrefrenceUtil.instance(this).getString("token", "");
            json.put("OldPassword", oldPassword);
            json.put("NewPassword", newPassword);
             // If this throws UnsupportedEncodingException, the catch below takes over and
             // client.post is never reached.
             Str = new StringEntity(json.toString());
            client.post(this,ConfigAddress.ResetPassword+"&token="+token, Str,"application/json", new JsonHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        Throwable throwable, JSONObject errorResponse) {
                    
                    // Posting to handler instead of showing a toast here keeps all UI work inside
                    // handleMessage.
                    handler.sendEmptyMessage(402);
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Message msg = Message.obtain();
                    msg.obj = response;
                    msg.what =401;
                    handler.sendMessage(msg);
                }
                
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * 检验两次输入密码是否一致和密码的合法性
     * @param passwordEdit
     * @param confirmEdit
     * @return
     */
    public boolean isCheckPassword(EditText passwordEdit,EditText confirmEdit){
        
        // Starts false, so every path except the final success branch returns failure.
        boolean flag = false;
        String password = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        if(password.equals("")||confirm.equals("")){
            TipsToast.makeText_2(getApplicationContext(),"密码不能为空！", 3000).show();
        }else{
        int length = password.length();
        int confirmLength = confirm.length();
        // This warning does not end the method; the result still depends on the equality and regex
        // checks below.
        if (length!=confirmLength) {
            Tools.showToast(R.drawable.tips_warning,R.string.passwrodlenghtfail,3000,getApplicationContext());
        }
        boolean ps = checkPassword(passwordEdit);
        boolean pa = checkPassword(confirmEdit);
        // If the texts differ, the method returns false with no further toast beyond any length
        // warning.
        if(password.equals(confirm)){
            if(ps&&pa){
                flag=true;
            }else{
                TipsToast.makeText_2(getApplicationContext(),"密码请输入6-18位字母或数字！", 3000).show();
            }
        }
        }
        return flag;
    }
    /**
     * 密码合法性校验；字母、数字或下划线，长度在6到18之间。
     * @param passwordEdit
     * @return
     */
    public boolean checkPassword( EditText passwordEdit){
            boolean flag = false;
            String password = passwordEdit.getText().toString().trim();
            try {

                // matches() requires the whole trimmed text to fit: only letters, digits and
                // underscore, 6 to 18 characters. So "abc_12" passes and "abc 123" fails at the
                // space.
                String check = "^[_A-Za-z0-9]{6,18}";
                Pattern regex = Pattern.compile(check);
                if(!"".equals(password)||password != null){
                    Matcher matcher = regex.matcher(password);
                    flag = matcher.matches();
                }
            } catch (Exception e) {
                // Any exception while matching yields false.
                flag = false;
            }
            return flag;
        }
    
}
