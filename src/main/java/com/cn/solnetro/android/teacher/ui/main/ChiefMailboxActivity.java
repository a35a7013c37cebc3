/*
 * Fetches an email address from the server and shows it in a label. onCreates sets the layout and
 * starts getMasterEmail, which posts an empty JSON body with the stored token. A successful HTTP
 * reply is forwarded to handler as what 401. handleMessage writes the Data string into the emails
 * label only when Success is true and Data is non-empty. Failures and refusals leave the label as
 * the layout defines it.
 */
package com.cn.solnetro.android.teacher.ui.main;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiefMailboxActivity extends BaseActivity implements View.OnClickListener{
    
    EditText from,to,content;
    TextView emails;
    String email;

    @Override
    protected void onCreates() {
        setContentView(R.layout.chiefmailbox);
        // The request starts here, before findViewById binds emails, so it relies on emails being
        // bound by the time the reply is handled.
        getMasterEmail();
       
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.titlebar_homeid)).setText(R.string.health);
        TextView  back  = (TextView) findViewById(R.id.back);
        TextView quilt =  (TextView) findViewById(R.id.quilt);
        emails  =  (TextView) findViewById(R.id.tveamil);
        
        findViewById(R.id.actionbar_left_image).setOnClickListener(this);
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
        case R.id.actionbar_left_image:
            finish();
            break;

        default:
            break;
        }
    }
    
    private void getMasterEmail(){
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        try {
            // If creating the entity fails, entity stays null and the post below still goes out.
            entity = new StringEntity("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token","");
        client.post(getApplicationContext(), ConfigAddress.GetMasterEmail+"&token="+token, entity, "application/json", new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
                
                // No message is sent on failure, so the screen shows no error.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = new Message();
                msg.what = 401;
                msg.obj = response;
                handler.sendMessage(msg);
                
            }
            
        });
    }
    
    Handler handler = new Handler(){
       
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 401:
                JSONObject reply = (JSONObject)msg.obj;
                try {
                    
                    // A missing Success key throws JSONException, which is only logged.
                    boolean  success = reply.getBoolean("Success");
                    if(success){
                        
                        // Stored in the email field as well as shown on screen.
                        email = reply.getString("Data");
                        // Null or empty Data leaves the label unchanged.
                        if(email!=null&&(!email.equals(""))){
                            emails.setText("园长邮箱："+email);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
            }
            
        };
    }; 

   

}
