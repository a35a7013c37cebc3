package com.cn.solnetro.android.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.HomeViewpPageEntity;
import com.cn.solnetro.android.teacher.ui.home.MainHome;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WelcomeViewpage extends Activity {
    
    ViewPager viewpager;
    TextView tv_papge;
    Button butdoor;
    
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    int [] dotId = {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3};
    List<HomeViewpPageEntity> infor;
    ImageView imageView_;
    private static String[] strDrawables = {
        "http://attach.bbs.miui.com/forum/month_1012/1012021239abb4059c16f58442.jpg",
        "http://www.qipaox.com/tupian/20091/20091822192.jpg",
        "http://image11.m1905.cn/uploadfile/2008/0924/19153127332.jpg",
        "http://sh.suijue.com/picture/1/1029/6.jpg"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.viewpage);
        initView();
        VirData();
    }
   
    private void initView() {
        viewpager = (ViewPager)findViewById(R.id.home_guidePages);
        tv_papge = (TextView)findViewById(R.id.tv_titles);
        butdoor = (Button)findViewById(R.id.buttguids);
        butdoor.setVisibility(View.GONE);
       handler.sendEmptyMessage(207);
    }
    private void VirData(){
        List<HomeViewpPageEntity> lists = new ArrayList<HomeViewpPageEntity>();
        for(int i = 0 ; i < 4 ; i++){
            HomeViewpPageEntity home = new HomeViewpPageEntity();
            home.setUrl(strDrawables[i]);
            lists.add(home);
        }
        Message msg  = new Message();
        msg.what = 220;
        msg.obj = lists;
        handler.sendMessage(msg);
    }
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 220:
                Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.qq);
                infor = (List<HomeViewpPageEntity>) msg.obj;
                if(infor.size()==4){
                    for(int i = 0 ; i<infor.size();i++){
                       imageView_ = new ImageView(getApplicationContext());
                       FinalBitmap.create(getApplicationContext()).display(imageView_, infor.get(i).url,loadingBitmap,loadingBitmap);
                       imageView_.setScaleType(ImageView.ScaleType.FIT_XY);
                       imageViews.add(imageView_);
                    }
                    int msges = infor.size();
                    Log.w("**************", "------msges------"+msges);
                    int msgess = imageViews.size();
                    Log.w("**************", "------msgess------"+msgess);
                    viewpager.setAdapter(new MyAdapter());
                    viewpager.setOnPageChangeListener(new MyPageChangeListener());
                }
                break;
            default:
                break;
            }
        }
    };  
        private class MyAdapter extends PagerAdapter{

            @Override
            public int getCount() {
               
                return infor.size();
            }


            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
               
                return arg0==arg1;
            }


            @Override
            public void destroyItem(View container, int position, Object object) {
               
              ((ViewPager)container).removeView((View) object);
            }


            @Override
            public Object instantiateItem(View container, int position) {
              ((ViewPager)container).addView(imageViews.get(position));
              return imageViews.get(position);
            }


            @Override
            public void finishUpdate(View arg0) {
                
            }


            @Override
            public void restoreState(Parcelable arg0, ClassLoader arg1) {
                
            }


            @Override
            public Parcelable saveState() {
                return null;
            }


            @Override
            public void startUpdate(View arg0) {
                
            }
            
        }
        private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
            private int oldPosition = 0;

           
            @Override
            public void onPageSelected(int position) {
                ((ImageView) findViewById(dotId[position])).setImageResource(R.drawable.point_select);
                ((ImageView) findViewById(dotId[oldPosition])).setImageResource(R.drawable.point_normal);
                  oldPosition = position;
                if(position==(dotId.length-1)){//判断是否是最后一页，若是则显示按钮。
                    
                    butdoor.setVisibility(View.VISIBLE);
                }else{
                    
                    butdoor.setVisibility(View.GONE);
                }
            
        }


            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
        }
        public void startbutton(View v) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainHome.class);
            startActivity(intent);
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("fristlaunch","turn");
            finish();
        }

}
