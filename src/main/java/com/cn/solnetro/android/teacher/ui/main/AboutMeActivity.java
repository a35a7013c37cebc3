/*
 * Shows a titled screen whose WebView loads a fixed page, with a back image that closes the
 * activity. It fills BaseActivity's hooks: the layout in onCreates, view binding and the page load
 * in findViewById, and the click listener in setListener. setListener relies on backimage already
 * having been bound by findViewById.
 */
package com.cn.solnetro.android.teacher.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

public class AboutMeActivity  extends BaseActivity {
    private WebView mWebview;
    ImageView backimage;

    @Override
    protected void onCreates() {
        
        setContentView(R.layout.aboutme);
    }

    @Override
    protected void findViewById() {
        TextView  bar_title =(TextView) findViewById(R.id.titlebar_homeid);
        bar_title.setText(R.string.aboutme);
        mWebview = (WebView) findViewById(R.id.news_body_datails);
        backimage = (ImageView) findViewById(R.id.actionbar_left_image);
        
        // Loading starts as soon as the view is bound, before any listener is set.
        mWebview.loadUrl(" http://www.kindergarten-portal.example/");
        
    }

    @Override
    protected void setListener() {
        backimage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AboutMeActivity.this.finish();
            }
            
        });
    }

    @Override
    protected void init() {
        
    }

}
