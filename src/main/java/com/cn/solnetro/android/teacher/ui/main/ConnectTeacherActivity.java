/*
 * Sets the screen title and holds a FinalHttp request helper whose success callback signals
 * handler with what 557. The handler's 557 branch takes no action, and neither do the BaseActivity
 * hooks beyond the layout and the title.
 */
package com.cn.solnetro.android.teacher.ui.main;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ConnectTeacherActivity extends BaseActivity{

    @Override
    protected void onCreates() {
        setContentView(R.layout.connecteacher);
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.titlebar_homeid)).setText(R.string.connectionteacher);
    }

    @Override
    protected void setListener() {
        
    }

    @Override
    protected void init() {
        
    }
    
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 557:
                
                break;

            default:
                break;
            }
        };
    }; 
    
    //联系老师的http请求
    private void contactTeacher() {
       FinalHttp finalHttp = new FinalHttp();
       AjaxParams params = new AjaxParams();
       // Sends a single form field named "name".
       params.put("name", "name");
       // Only onSuccess signals the handler; onFailure just calls the base callback, so a failure
       // produces no message.
       finalHttp.post("", params, new AjaxCallBack<Object>(){
           @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }

        @Override
        public void onSuccess(Object t) {
            super.onSuccess(t);
            handler.sendEmptyMessage(557);
        }
       });
    }

}
