/*
 * Shows one item. onCreates reads the title, the HTML body and a time in milliseconds from the
 * launching intent, and findViewById looks up the widgets and fills them from those fields, so
 * onCreates has to run first or the views receive nulls. The time is turned into text with
 * TeacherTools.getNowDates, and the body is rendered in a WebView. setListener makes the back
 * image close the screen.
 */
package com.cn.solnetro.android.teacher.ui.sub;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

public class ActvityDetail extends BaseActivity {
    WebView webview;
    TextView timer;
    TextView title;

    ImageView back;
    String mtitle,mtimer,mcontent;
    @Override
    protected void onCreates() {
        setContentView(R.layout.actvitydetail);
        mcontent=getIntent().getStringExtra("content");
        mtitle=getIntent().getStringExtra("title");
        // A missing "time" extra falls back to 0, which is formatted like any other value rather
        // than left blank.
        mtimer=TeacherTools.getNowDates(getIntent().getLongExtra("time",0));

    }

    @Override
    protected void findViewById() {

        webview=(WebView)findViewById(R.id.news_body_datails);
        timer=(TextView)findViewById(R.id.tvtimer);
        title=(TextView)findViewById(R.id.titlebar_homeid);
        back=(ImageView)findViewById(R.id.actionbar_left_image);

        title.setText(mtitle);
        timer.setText(mtimer);
        webview.loadDataWithBaseURL(null,mcontent,"text/html","utf-8",null);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void init() {

    }
}
