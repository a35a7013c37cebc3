/*
 * Loads two paged lists, information items and notices, from HTTP endpoints and shows them as two
 * pull-to-refresh XListView pages inside a ViewPager, switched by two tab buttons. Each request
 * callback wraps the JSON reply in a Message for the shared handler. The handler parses the reply
 * into the matching entity list and rebuilds that list's adapter. Page counters and saved scroll
 * positions are fields shared between the refresh and load-more listeners, the handler and the
 * request methods. Tapping a row opens Detail_Describe with the item's content, title and
 * formatted time.
 */
package com.cn.solnetro.android.teacher.ui.home;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.InformationBadapter;
import com.cn.solnetro.android.teacher.adapter.NoticeBadapter;
import com.cn.solnetro.android.teacher.adapter.ViewPagerAdpter;
import com.cn.solnetro.android.teacher.entity.InformationEntity;
import com.cn.solnetro.android.teacher.entity.NoticeEntity;
import com.cn.solnetro.android.teacher.ui.sub.Detail_Describe;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.XListView;
import com.cn.solnetro.android.teacher.widget.XListView.IXListViewListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both tab buttons, so onClick tells them apart by view id.
 */
public class InformationFragment extends Fragment implements OnClickListener {
    Button butleft, butright;
    ViewPager viewpager;
    View leftlayout, rightlayout;
    XListView listleft, listright;
    /**
     * Sent as pageSize in every request, so each page asks for 10 rows.
     */
    int pageSize = 10;//页面上一次显示的数量
    TextView title;// 标题头
    /**
     * Holds the two page views in pager order: the information page at 0 and the notice page at 1,
     * matching the ids selectTabButton expects.
     */
    private ArrayList<View> homepager = new ArrayList<View>();
    View views;
    /**
     * One-based page numbers: index is for the information list and index1 for the notice list.
     * Refresh resets them to 1 and load-more increments them before requesting.
     */
    int index = 1, index1 = 1;
    /**
     * Editor over the "time" preferences, used to store each list's last refresh time.
     */
    SharedPreferences.Editor editor;
    SharedPreferences time;
    String token;
    InformationBadapter informationAdapter;
    NoticeBadapter noticeAdapter;
    /**
     * First visible row of each list, saved whenever scrolling stops and restored after the
     * adapter is replaced.
     */
    int listleft_currentMenuInfo, listright_currentMenuInfo;

    /**
     * Both lists accumulate across pages; every response appends to them and a new adapter is
     * built over the same list object.
     */
    List<InformationEntity> informationList = new ArrayList<InformationEntity>();
    List<NoticeEntity> noticeList = new ArrayList<NoticeEntity>();

    /**
     * 处理列表请求返回的数据
     */
    Handler handler = new Handler() {
        // Dispatches on msg.what: 402 carries an information reply and 403 a notice reply, as set
        // by the two request methods.
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity; without this return,
            // the toast and adapter below would get a null context.
            if (getActivity() == null) {// 已离开页面
                return;
            }
            switch (msg.what) {
                case 402://资讯列表
                    JSONObject informationReply = (JSONObject) msg.obj;
                    try {
                        boolean success = informationReply.getBoolean("Success");
                        if (success) {
                            JSONArray data = informationReply.getJSONArray("Data");
                            // An empty Data array shows a toast but still falls through, so the
                            // adapter is rebuilt with the unchanged list.
                            if (data.length() == 0) {
                                Tools.showToast(R.drawable.tips_smile, R.string.nonedatamoreandrmore, 4000, getActivity());
                            }
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                InformationEntity entry = new InformationEntity();
                                // Any missing field makes getString/getLong/getInt throw. The
                                // catch then skips the remaining items, but entries already
                                // appended stay, and the adapter below is still rebuilt.
                                entry.ImageUrl = item.getString("ImageUrl");
                                entry.content = item.getString("message_content");
                                entry.title = item.getString("message_title");
                                entry.time = item.getLong("message_date");
                                entry.id = item.getInt("message_id");
                                informationList.add(entry);// 添加数据
                            }
                        } else {
                            TipsToast.makeText_2(getActivity(), "服务器接口异常", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Setting a new adapter puts the list back at the top, so the saved position
                    // is reapplied. For example, if row 7 was first visible before a load-more,
                    // the view returns to row 7 after the next page is appended.
                    informationAdapter = new InformationBadapter(informationList, getActivity());
                    listleft.setAdapter(informationAdapter);
                    listleft.setSelection(listleft_currentMenuInfo);
                    break;
                // Same flow as the information case, but NoticeEntity has no image URL and stores
                // the message content in its context field.
                case 403://通知列表
                    JSONObject noticeReply = (JSONObject) msg.obj;
                    try {
                        boolean success = noticeReply.getBoolean("Success");
                        if (success) {
                            JSONArray data = noticeReply.getJSONArray("Data");
                            if (data.length() == 0) {
                                Tools.showToast(R.drawable.tips_smile, R.string.nonedatamoreandrmore, 4000, getActivity());
                            }
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                NoticeEntity entry = new NoticeEntity();

                                entry.context = item.getString("message_content");
                                entry.title = item.getString("message_title");
                                entry.time = item.getLong("message_date");
                                entry.id = item.getInt("message_id");
                                noticeList.add(entry);// 添加数据
                            }
                        } else {
                            TipsToast.makeText_2(getActivity(), "服务器接口异常", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    noticeAdapter = new NoticeBadapter(noticeList, getActivity());
                    listright.setAdapter(noticeAdapter);
                    listright.setSelection(listright_currentMenuInfo);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks this screen to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏
        // The saved token, or an empty string, is appended to every request URL below.
        token = SharePrefrenceUtil.instance(getActivity()).getString("token", "");
        // The views used by the handler and listeners are set up in init before any request can be
        // answered.
        views = inflater.inflate(R.layout.mainchiefmailbox_layout, container, false);
        init(views);//初始化 以及数据加载
        // Both first pages are requested at once; their replies reach the handler independently
        // and in either order.
        getHttpInformationList(index);//首页信息
        getNoticeList(index1);
        // The network check only shows a warning toast; the requests above have already been sent
        // either way.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {

            Tools.showToast(R.drawable.tips_warning, R.string.networkconnect, 4000, getActivity());
        }

        return views;
    }

    /**
     * 初始化 以及数据加载
     *
     * @param view
     */
    @SuppressWarnings("deprecation")
    private void init(View view) {
        title = (TextView) view.findViewById(R.id.titlebar_homeid);
        title.setText(R.string.child);
        butleft = (Button) view.findViewById(R.id.button2left);
        butright = (Button) view.findViewById(R.id.button1right);
        butleft.setOnClickListener(this);
        butright.setOnClickListener(this);
        // Starts with the left tab highlighted, matching setCurrentItem(0) below.
        butleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left_focused));
        viewpager = (ViewPager) view.findViewById(R.id.viewpagers_home_grad);

        // Both pages are inflated without a parent, because the ViewPager adapter attaches them.
        leftlayout = getActivity().getLayoutInflater().inflate(R.layout.gradeeventesleft, null);
        rightlayout = getActivity().getLayoutInflater().inflate(R.layout.gradeeventesright, null);

        listleft = (XListView) leftlayout.findViewById(R.id.listViewlefts);
        listright = (XListView) rightlayout.findViewById(R.id.listViewrights);

        /**
         * 用于适応下拉在刷新的时候刷新前的位置
         */

        listleft.setPullLoadEnable(true);
        listleft.setPullRefreshEnable(true);

        // The position is recorded only on SCROLL_STATE_IDLE, so the value is the row where the
        // user stopped, not every intermediate row.
        listright.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    //当XListView的第一个可见时赋值给currentMenuInfo变量
                    listright_currentMenuInfo = listright.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listleft.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    //当XListView的第一个可见时赋值给currentMenuInfo变量
                    listleft_currentMenuInfo = listleft.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listright.setPullLoadEnable(true);
        listright.setPullRefreshEnable(true);
        //部分布局增加到  集合里面
        homepager.add(leftlayout);
        homepager.add(rightlayout);
        // The pager adapter receives the two layouts in the order the tab buttons assume.
        viewpager.setAdapter(new ViewPagerAdpter(homepager));
        viewpager.setCurrentItem(0);
        time = getActivity().getSharedPreferences("time", Activity.MODE_PRIVATE);
        editor = time.edit();

        // Returning false leaves the touch unconsumed, so the ViewPager still handles swipes
        // itself.
        viewpager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Both callbacks wait 2000 ms on the shared handler before acting, so the pull animation
        // shows for at least that long.
        listleft.setXListViewListener(new IXListViewListener() {
                                          @Override
                                          public void onRefresh() {
                                              handler.postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // The list is cleared before page 1 is requested, so
                                                      // the reply rebuilds the list instead of appending a
                                                      // copy of rows already shown.
                                                      informationList.clear();
                                                      index = 1;
                                                      getHttpInformationList(index);//首页信息
                                                      // stopRefresh runs right after the request is sent,
                                                      // not when the reply arrives.
                                                      listleft.stopRefresh();
                                                      editor.putString("myFriendsRefreshTime1", Tools.getTime());
                                                      editor.commit();
                                                      // Reads back the time just committed; "0" is shown
                                                      // only if the key is missing.
                                                      listleft.setRefreshTime(time.getString("myFriendsRefreshTime1", "0"));
                                                  }
                                              }, 2000);
                                          }

                                          @Override
                                          public void onLoadMore() {
                                              handler.postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // The page number advances before the request. For
                                                      // example, from index 1 the next call appends
                                                      // "&pageIndex=2&pageSize=10" and the reply is
                                                      // appended after the first 10 rows.
                                                      index++;
                                                      getHttpInformationList(index);//首页信息
                                                      listleft.stopLoadMore();
                                                  }
                                              }, 2000);
                                          }
                                      }
        );

        // Mirrors the information listener, using the notice list, index1 and its own refresh-time
        // key.
        listright.setXListViewListener(new IXListViewListener() {
                                           @Override
                                           public void onRefresh() {
                                               handler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       noticeList.clear();
                                                       index1 = 1;
                                                       getNoticeList(index1);
                                                       listright.stopRefresh();
                                                       editor.putString("myFriendsRefreshTime0", Tools.getTime());
                                                       editor.commit();
                                                       listright.setRefreshTime(time.getString("myFriendsRefreshTime0", "0"));
                                                   }
                                               }, 2000);
                                           }

                                           @Override
                                           public void onLoadMore() {
                                               handler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       index1++;
                                                       getNoticeList(index1);
                                                       listright.stopLoadMore();
                                                   }
                                               }, 2000);
                                           }
                                       }
        );

        // Keeps the tab button backgrounds in step when the user swipes between pages.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTabButton(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        listleft.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns null for a position with no entry behind it, and then
                // the tap does nothing.
                InformationEntity infor = (InformationEntity) parent.getItemAtPosition(position);
                if (infor != null) {
                    // The entity's long time value is turned into display text by
                    // TeacherTools.getMonthChina before it is passed on.
                    long sd = Long.valueOf(infor.time);
                    String stre = TeacherTools.getMonthChina(sd);
                    // Detail_Describe receives three string extras: content, title and time.
                    Intent intents = new Intent(getActivity(), Detail_Describe.class);
                    intents.putExtra("content", infor.content);
                    intents.putExtra("title", infor.title);
                    intents.putExtra("time", stre);
                    startActivity(intents);
                }
            }
        });
        listright.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notice's context field is sent under the same "content" key, so one detail
                // screen serves both lists.
                NoticeEntity infor = (NoticeEntity) parent.getItemAtPosition(position);
                if (infor != null) {
                    long sd = Long.valueOf(infor.time);
                    String stre = TeacherTools.getMonthChina(sd);
                    if (infor != null) {
                        Intent intents = new Intent(getActivity(), Detail_Describe.class);
                        intents.putExtra("content", infor.context);
                        intents.putExtra("title", infor.title);
                        intents.putExtra("time", stre);
                        startActivity(intents);
                    }
                }
            }
        });
    }


    /**
     * Each button sets its own background and moves the pager; the page change listener then calls
     * selectTabButton again with the same page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1right:
                selectTabButton(1);
                viewpager.setCurrentItem(1);
                break;
            case R.id.button2left:
                selectTabButton(0);
                viewpager.setCurrentItem(0);
                break;
        }
    }

    /**
     * 根据当前页切换左右按钮的背景
     *
     * @param id 页码
     */
    @SuppressWarnings("deprecation")
    private void selectTabButton(int id) {
        // Ids other than 0 and 1 leave both backgrounds unchanged.
        switch (id) {
            case 0:
                butleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left_focused));
                butright.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_normal));
                break;
            case 1:
                butleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left_normal));
                butright.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_focused));
                break;
        }
    }

    /**
     * 首页信息
     */
    private void getHttpInformationList(int pageIndex) {

        // A new client is created for each request, and nothing is kept between calls.
        AsyncHttpClient client = new AsyncHttpClient();
        // The query is built by string concatenation onto ConfigAddress.GetInformationList, with
        // the page number, page size and token appended in that order.
        client.post(ConfigAddress.GetInformationList+"&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&token=" + token, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // Failure only calls the superclass, so no message is sent and the list keeps its
                // current rows.
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply goes through the handler so that parsing and adapter changes happen in
                // handleMessage's 402 case.
                Message msg = new Message();
                msg.obj = response;
                msg.what = 402;
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * 通知列表
     */
    private void getNoticeList(int pageIndex) {

        // Same request shape as getHttpInformationList, but against ConfigAddress.GetNoticeList.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ConfigAddress.GetNoticeList+"&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&token=" + token, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = new Message();
                msg.obj = response;
                // The what value 403 routes this reply to the notice case in handleMessage.
                msg.what = 403;
                handler.sendMessage(msg);
            }

        });
    }

}
