/*
 * Builds a four-page image guide with page-indicator dots and an enter button that appears only on
 * the last page. onCreate binds the views, then loadGuideImages packs four entities into a message
 * for handler. The handler creates one ImageView per entity and starts asynchronous loading with
 * FinalBitmap. Only after that does it install the adapter and the page listener. The adapter
 * serves the cached ImageViews by position, while the listener swaps the dot drawables and toggles
 * the button. startbutton opens MainHome, records a first-launch flag and closes this screen.
 */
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
    TextView titleText;
    Button enterButton;
    
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Indicator dot ids by page index. Its length of 4 must match the guide count, because the
     * listener indexes it with page positions and treats its last index as the final page.
     */
    int [] dotId = {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3};
    /**
     * Assigned in handleMessage before the adapter is created, so getCount never reads it
     * unassigned.
     */
    List<HomeViewpPageEntity> guides;
    ImageView imageView;
    /**
     * loadGuideImages reads indexes 0 to 3, so this array needs at least four entries.
     */
    private static String[] guideUrls = {
        "http://attach.bbs.miui.com/forum/month_1012/1012021239abb4059c16f58442.jpg",
        "http://www.qipaox.com/tupian/20091/20091822192.jpg",
        "http://image11.m1905.cn/uploadfile/2008/0924/19153127332.jpg",
        "http://sh.suijue.com/picture/1/1029/6.jpg"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.viewpage);
        initView();
        loadGuideImages();
    }
   
    private void initView() {
        viewpager = (ViewPager)findViewById(R.id.home_guidePages);
        titleText = (TextView)findViewById(R.id.tv_titles);
        enterButton = (Button)findViewById(R.id.buttguids);
        // Stays hidden until the listener selects the last page; the pager opens on page 0, so no
        // selection event would hide it otherwise.
        enterButton.setVisibility(View.GONE);
       handler.sendEmptyMessage(207);
    }
    private void loadGuideImages(){
        // The fixed count of four matches both guideUrls and dotId.
        List<HomeViewpPageEntity> guideList = new ArrayList<HomeViewpPageEntity>();
        for(int i = 0 ; i < 4 ; i++){
            HomeViewpPageEntity guide = new HomeViewpPageEntity();
            guide.setUrl(guideUrls[i]);
            guideList.add(guide);
        }
        // The list goes through handler, so the ImageViews and the adapter are built in
        // handleMessage rather than here.
        Message msg  = new Message();
        msg.what = 220;
        msg.obj = guideList;
        handler.sendMessage(msg);
    }
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 220:
                // The same bitmap serves as both the loading image and the failure image, so a
                // page whose download fails keeps showing it.
                Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.qq);
                guides = (List<HomeViewpPageEntity>) msg.obj;
                // This guard keeps the page count equal to the dotId length; with any other size
                // no adapter is set and the pager stays empty.
                if(guides.size()==4){
                    for(int i = 0 ; i<guides.size();i++){
                       imageView = new ImageView(getApplicationContext());
                       // display returns at once and fills imageView later, so each page shows the
                       // placeholder first.
                       FinalBitmap.create(getApplicationContext()).display(imageView, guides.get(i).url,loadingBitmap,loadingBitmap);
                       imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                       // Index i in imageViews matches page position i, which instantiateItem and
                       // the dot ids rely on.
                       imageViews.add(imageView);
                    }
                    Log.w("**************", "------guides------"+guides.size());
                    Log.w("**************", "------imageViews------"+imageViews.size());
                    viewpager.setAdapter(new GuidePagerAdapter());
                    viewpager.setOnPageChangeListener(new GuidePageChangeListener());
                }
                break;
            default:
                break;
            }
        }
    };  
        /**
         * Serves the prebuilt ImageViews instead of inflating pages. Each page's key object is the
         * view itself, so isViewFromObject is a plain identity test and destroyItem can cast the
         * key back to a View to remove it.
         */
        private class GuidePagerAdapter extends PagerAdapter{

            @Override
            public int getCount() {
               
                // Here this equals imageViews.size(), because the handler added exactly one view
                // per guide.
                return guides.size();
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
                // No state is saved; the pages are always rebuilt from imageViews.
                return null;
            }


            @Override
            public void startUpdate(View arg0) {
                
            }
            
        }
        private class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
            /**
             * Index of the currently highlighted dot; it starts at 0 to match the first page.
             */
            private int oldPosition = 0;

           
            @Override
            public void onPageSelected(int position) {
                ((ImageView) findViewById(dotId[position])).setImageResource(R.drawable.point_select);
                ((ImageView) findViewById(dotId[oldPosition])).setImageResource(R.drawable.point_normal);
                  oldPosition = position;
                if(position==(dotId.length-1)){//判断是否是最后一页，若是则显示按钮。
                    
                    enterButton.setVisibility(View.VISIBLE);
                }else{
                    
                    enterButton.setVisibility(View.GONE);
                }
            
        }


            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
        }
        /**
         * Starts MainHome, saves the flag, then finishes, so Back from the home screen does not
         * return to the guide.
         */
        public void startbutton(View v) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainHome.class);
            startActivity(intent);
            // Any reader of this flag must use the same key spelling as written here.
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("fristlaunch","turn");
            finish();
        }

}
