/*
 * Shows a kindergarten's page. The school id from the "Shool_id" extra (0 when absent) is appended
 * as "&id=" to ConfigAddress.GetSchoolById and loaded into a WebView. The "SchoolName" extra
 * becomes the title, and the back image closes the screen.
 */
package com.cn.solnetro.android.teacher.ui.sub;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

public class KindergartenDescribe extends BaseActivity {
    WebView kinder;
    TextView title;
    ImageView back;
    String mtitle,mcontent,SchoolName;
    int Schoolid;
    @Override
    protected void onCreates() {
        setContentView(R.layout.kindergartendescribe);
        Schoolid=getIntent().getIntExtra("Shool_id",0);
        SchoolName=getIntent().getStringExtra("SchoolName");
    }

    @Override
    protected void findViewById() {
        kinder=(WebView)findViewById(R.id.kinder_datails);
        title=(TextView)findViewById(R.id.titlebar_homeid);
        back=(ImageView)findViewById(R.id.actionbar_left_image);
        kinder.loadUrl(ConfigAddress.GetSchoolById+"&id="+Schoolid);
        // Concatenating with "" turns a missing name into the visible text "null" rather than an
        // empty title.
        title.setText(""+SchoolName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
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
