/*
 * Sends user feedback. The submit button checks that the trimmed text is longer than ten
 * characters, then posts a JSON body with Type 1 and the text to ConfigAddress.Feedback. The HTTP
 * callbacks never touch views themselves: they post what 401 with the parsed response, or what 402
 * on failure, to the handler. The handler shows a toast and closes the screen only when the server
 * reports Success true. The activity itself is the click listener for both the submit button and
 * the back image, registered in findViewById.
 */
package com.cn.solnetro.android.teacher.ui.sub;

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
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView title;
    TextView quli;
    EditText contentEdit;
    Button tijiao;
    @Override
    protected void onCreates() {
        setContentView(R.layout.feedback);

    }

    @Override
    protected void findViewById() {
        contentEdit=(EditText)findViewById(R.id.editcontact);
        title=(TextView)findViewById(R.id.titlebar_homeid);
        title.setText("意见反馈");

        back =(ImageView)findViewById(R.id.actionbar_left_image);
        back.setOnClickListener(this);

        tijiao=(Button)findViewById(R.id.buttijiao);
        tijiao.setOnClickListener(this);

    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.buttijiao:
                sendFeedback();
                break;
            case R.id.actionbar_left_image:
                finish();
                break;
        }
    }
    //判断数据的合法性
    private boolean checkContent() {

        // Trimming first means input of only spaces counts as empty. The length must be strictly
        // above 10, so exactly 10 characters such as "0123456789" is rejected with a three-second
        // toast.
        String contents=contentEdit.getText().toString().trim();

        if (contents.length()>10) {
            return true;
        }else{
            TipsToast.makeText_2(getApplicationContext(), "请输入数据长度大于10",3000).show();
        }
        return false;
    }
    private void sendFeedback() {
        // The text is read here for the body; checkContent reads and trims the same field again on
        // its own.
        String contents=contentEdit.getText().toString().trim();
        if(checkContent() == true){
            try {
                AsyncHttpClient client=new AsyncHttpClient();
                JSONObject params=new JSONObject();
                params.put("Type",1);
                params.put("Text",contents);
                params.put("Url",null);
                StringEntity stringEntity=new StringEntity(params.toString(),"UTF-8");
                client.post(this, ConfigAddress.Feedback, stringEntity,"application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        handler.sendEmptyMessage(402);
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Message msg=Message.obtain();
                        msg.obj=response;
                        msg.what=401;
                        handler.sendMessage(msg);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // An encoding or JSON error only prints a trace, so no request is sent and the
                // user gets no message.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * It is created with no Looper argument while the activity is constructed, so it is bound to
     * the main thread, and its toasts and finish run there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case 401://意见反馈结果
                   JSONObject obj=(JSONObject) msg.obj;
                    try {
                       // getBoolean throws if "Success" is missing or not a boolean; that lands in
                       // the catch below and no toast is shown.
                       boolean falge= obj.getBoolean("Success");
                        if(falge==true){
                            Tools.showToast(R.drawable.tips_smile,R.string.networksuccess,
                                    4000,getApplicationContext());
                            // Only a successful result closes the screen; on failure the typed
                            // text stays so it can be sent again.
                            finish();

                        }else{
                            Tools.showToast(R.drawable.tips_warning,R.string.networkfail,
                                    4000,getApplicationContext());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 402://请求失败
                    Tools.showToast(R.drawable.tips_warning,R.string.networkfail,
                            4000,getApplicationContext());
                    break;

            }
        }
    };
}
