/*
 * Shows three paged server lists side by side in a ViewPager with three tab buttons: daily
 * activities, parent-school and major events, and monthly activity plans. Each fetch method posts
 * pageIndex, pageSize and token, and its success callback forwards the JSON reply to the
 * fragment's Handler as a message whose what code (402, 404 or 406) picks the parsing branch. The
 * Handler turns items into entities, appends them to the shared list fields, sorts two of them
 * newest first, and rebinds a new adapter, restoring the scroll position each scroll listener
 * recorded. Pull-to-refresh clears a list and restarts at page 1, while load-more advances the
 * page and appends. init must run before any request, because the Handler writes to the list views
 * that init assigns.
 */
package com.cn.solnetro.android.teacher.ui.home;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.GradeEvantPlanAdapter;
import com.cn.solnetro.android.teacher.adapter.GradeEventEveryDayAdapter;
import com.cn.solnetro.android.teacher.adapter.GradeEventSchoolYardAdapter;
import com.cn.solnetro.android.teacher.adapter.ViewPagerAdpter;
import com.cn.solnetro.android.teacher.entity.EveryDayEntity;
import com.cn.solnetro.android.teacher.entity.GradeEvantPlanEntity;
import com.cn.solnetro.android.teacher.entity.SchoolYardEntity;
import com.cn.solnetro.android.teacher.ui.sub.ActvityDetail;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.Helper;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.widget.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//年级生活家----三个列表
public class GradeEventFragment extends Fragment implements View.OnClickListener{
	/**
	 * XListviewright is on ViewPager page 0 (daily activities) and XListviewleft is on page 1
	 * (parent school and events), so left and right do not match page order.
	 */
	private XListView XListviewleft,XListviewright;
	/**
	 * First visible row of each list, saved when scrolling stops and passed to setSelection after
	 * every rebind so an appended page does not jump the list back to the top.
	 */
	int XListviewleft_currentMenuInfo,XListviewright_currentMenuInfo,  XListviewevant_currentMenuInfo;
	/**
	 * Holds the three page views in page order; it is owned by this fragment and handed to
	 * ViewPagerAdpter in init.
	 */
	private ArrayList<View> homepager = new ArrayList<View>();
	Button butleft,butright,butmiddle;//按钮对象
	TextView title;//顶部文字标题
	View views;//当前view对象
	String token;//登录令牌
	SharedPreferences time;
	SharedPreferences.Editor editor;
	ViewPager viewpage;
	public XListView XListviewevant;
	/**
	 * Page counters start at 1; refresh sets a counter back to 1 and load-more adds 1 before
	 * fetching.
	 */
	int index1=1;
	int index2=1;
	int index3 = 1;
	/**
	 * Rows asked for per request; every fetch uses the same value.
	 */
	int pageSize = 10;
	/**
	 * These lists live as long as the fragment, not its view, and each rebind wraps the whole
	 * accumulated list in a new adapter.
	 */
	List<SchoolYardEntity>schoolYardList = new ArrayList<SchoolYardEntity>();
	List<EveryDayEntity>everyDayList = new ArrayList<EveryDayEntity>();
	List<GradeEvantPlanEntity>planList = new ArrayList<GradeEvantPlanEntity>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Locks the host activity to portrait for as long as this fragment is shown.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		views = inflater.inflate(R.layout.maingradeevent_layout, container,false);
		homepager.clear();// 视图重建时，页和列表从第一页重新加载
		everyDayList.clear();
		schoolYardList.clear();
		planList.clear();
		// The fragment object and its fields outlive its view, and init adds three views to
		// homepager, so without these resets a recreated view would show duplicate rows and extra
		// pages.
		index1 = index2 = index3 = 1;
		// Must precede the requests below, since their replies are bound to the list views init
		// looks up.
		init(views);
		// An empty token is still sent, and the server reply decides what happens then.
		token = SharePrefrenceUtil.instance(getActivity()).getString("token", "");
		getEveryDayList(index1);//获取每日活动
		getPlanList(index2);//获取每月活动计划
		getHttpGetPaternityList(index3);//获取家长学校及大事件
		// The check runs after the three requests have already been sent, so with no network they
		// are still attempted and only a warning toast is added.
		if(!NetWorkUtil.isNetworkAvailable(getActivity())){
		Tools.showToast(R.drawable.tips_warning, R.string.networkconnect, 4000, getActivity());
		}
		return views;
	}
	//按发布时间倒序排序
	public class PublishTimeComparator implements Comparator {
		/**
		 * Sorts newest first: for publictime 100 and 200, compare returns a positive value when
		 * the 100 entry is lhs, so the 200 entry comes first.
		 */
		@SuppressWarnings("unchecked")
		public int compare(Object lhs, Object rhs) {
			// Casts without checking, so only lists of SchoolYardEntity may be sorted with it.
			SchoolYardEntity p1 = (SchoolYardEntity) lhs;
			SchoolYardEntity p2 = (SchoolYardEntity) rhs;
			Long long1 = p1.publictime;
			Long	long2 = p2.publictime;
			return long2.compareTo(long1);
		}
	}
	//按活动时间倒序排序
	public class PlanTimeComparator implements Comparator{
		@SuppressWarnings("unchecked")
		public int compare(Object lhs, Object rhs) {
			// Same newest-first rule as PublishTimeComparator, keyed on the plan's time, which
			// case 406 fills from life_date.
			GradeEvantPlanEntity p1 = (GradeEvantPlanEntity) lhs;
			GradeEvantPlanEntity p2 = (GradeEvantPlanEntity) rhs;
			Long long1 = p1.time;
			Long	long2 = p2.time;
			return long2.compareTo(long1);
		}
		
	}
	/**
	 * Created as a field, so it runs on the thread that builds the fragment; the HTTP callbacks
	 * post here so all list and view updates, and the delayed refresh runnables, happen on that
	 * thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// A reply can arrive after the fragment has left its activity; adapters and toasts
			// need the activity, so such replies are dropped.
			if(getActivity()==null){// 已离开页面
				return;
			}
			switch(msg.what){
			case 402://获取每日活动返回的数据
				JSONObject everyDayReply = (JSONObject) msg.obj;
				boolean success = false;
				try {
					// If Success is missing or not boolean, success stays false and the reply is
					// ignored.
					success=everyDayReply.getBoolean("Success");
				} catch (JSONException e5) {
					e5.printStackTrace();
				}
				if(success){
					// Starts as an empty array so a missing Data key leads to the no-more-data
					// toast instead of a null array.
					JSONArray data=new JSONArray();
					try {
						data = everyDayReply.getJSONArray("Data");
					} catch (JSONException e4) {
						e4.printStackTrace();
					}
					if(data.length()==0){//没有更多数据时提示
						Tools.showToast(R.drawable.tips_smile, R.string.nonedatamoreandrmore, 4000, getActivity());
					}
					// Each item has its own try, so one malformed item is skipped and the rest are
					// still added, unlike cases 404 and 406.
					for(int i=0;i<data.length();i++){//显示数据
						try {
							EveryDayEntity	event = new EveryDayEntity();
							JSONObject item = data.getJSONObject(i);
							event.title = item.getString("life_title");
							event.content = item.getString("life_content");
							event.activitytime = Helper.toLong(item, "life_date");
							event.publictime = Helper.toLong(item, "publish_date");
							event.headurl = item.getString("lifeUrl");
							everyDayList.add(event);
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						
					}
					// The adapter is rebuilt over the whole list each time; with load-more at page
					// 3 and 10 rows per page it shows up to 30 rows.
					GradeEventEveryDayAdapter everyDayAdapter = new GradeEventEveryDayAdapter(everyDayList,getActivity());
					XListviewright.setAdapter(everyDayAdapter);
					// Example: if scrolling stopped with row 12 on top and page 2 is appended, the
					// list reopens at row 12 rather than row 0.
					XListviewright.setSelection(XListviewright_currentMenuInfo);//设置位移显示
					// The listener is set again on every reply; it reads the entity from the
					// clicked position of the list itself.
					XListviewright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							XListView listView = (XListView) parent;
							EveryDayEntity entity = (EveryDayEntity) listView
									.getItemAtPosition(position);
							Intent intents = new Intent(getActivity(),ActvityDetail.class);//每日活动事件详情
							intents.putExtra("content", entity.content);
							intents.putExtra("title", entity.title);
							// Passes the activity date, while the other two lists pass the publish
							// time under the same key.
							intents.putExtra("time", entity.activitytime);
							startActivity(intents);
						}
					});
				}
				break;
			case 401://getActionGetList返回的数据
				JSONObject actionReply = (JSONObject) msg.obj;
				try {
					boolean flages = actionReply.getBoolean("Success");
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 404://获取家长学校及大事件数据并赋值
				JSONObject schoolYardReply = (JSONObject) msg.obj;
				try {
					boolean	flag = schoolYardReply.getBoolean("Success");
					// The whole loop shares one try, so a malformed item stops the rest of that
					// page from being added.
					if(flag){
						JSONArray data = schoolYardReply.getJSONArray("Data");
						if(data.length()==0){
							Tools.showToast(R.drawable.tips_smile, R.string.nonedatamoreandrmore, 4000, getActivity());
						}
						for (int i = 0; i < data.length(); i++) {
							SchoolYardEntity school = new SchoolYardEntity();
							JSONObject item = data.getJSONObject(i);
							int id = item.getInt("life_id");
							String life_title = item
									.getString("life_title");
							String life_content = item
									.getString("life_content");
							long publish_date = Helper.toLong(item,
									"publish_date");
							long life_date = Helper.toLong(item,
									"life_date");
							String imageUrl = item.getString("imageUrl");
							school.activitytime = life_date;
							school.headurl = imageUrl;
							school.titletext = life_title;
							school.contenttext = life_content;
							school.id = String.valueOf(id);
							school.publictime = publish_date;
							schoolYardList.add(school);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Sorting, adapter binding and listener setup run even when Success is false or
				// parsing fails, so the list is redrawn with what it already holds.
				Collections.sort(schoolYardList, new PublishTimeComparator());//按发布时间倒序排列
				GradeEventSchoolYardAdapter schoolYardAdapter = new GradeEventSchoolYardAdapter(
						schoolYardList,getActivity());
				XListviewleft.setAdapter(schoolYardAdapter);
				XListviewleft.setSelection(XListviewleft_currentMenuInfo);//设置位置显示
				XListviewleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item监听跳转事件详情

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						XListView listView = (XListView) parent;
						SchoolYardEntity entity = (SchoolYardEntity) listView
								.getItemAtPosition(position);
						Intent intents = new Intent(getActivity(),
								ActvityDetail.class);//家长学校、大事件
						intents.putExtra("content",
								entity.contenttext);
						intents.putExtra("title", entity.titletext);
						// The detail screen receives the publish time here, not the activity date
						// stored in activitytime.
						intents.putExtra("time", entity.publictime);
						startActivity(intents);
					}
				});
				break;
			case 406://每月开展的活动列表
				JSONObject planReply = (JSONObject) msg.obj;
				try {
					if(planReply.getBoolean("Success")){
						JSONArray data = planReply.getJSONArray("Data");
						if(data.length()==0){
							Tools.showToast(R.drawable.tips_smile, R.string.nonedatamoreandrmore, 4000, getActivity());
						}
						// Only time, title, content, id, address, telephone and teacher reach the
						// entity; the other fields are read but not kept.
						for (int i = 0; i < data.length(); i++) {
							GradeEvantPlanEntity school = new GradeEvantPlanEntity();
							JSONObject item = data.getJSONObject(i);
							int id = item.getInt("life_id");
							int school_id = item.getInt("school_id");
							String life_title = item.getString("life_title");
							String life_content = item.getString("life_content");
							// Read with getLong, so a life_date that cannot be read as a long ends
							// the loop through the catch below.
							long life_date = item.getLong("life_date");
							long publish_date = Helper.toLong(item, "publish_date");
							int life_type = item.getInt("life_type");
							int publisher = item.getInt("publisher");
							String  status = item.getString("status");
							String address = item.getString("address");
							String imageUrl = item.getString("imageUrl");
							long mobile = Helper.toLong(item, "mobile");
							String name = item.getString("name");
							school.time = life_date;
							school.title = life_title;
							school.content = life_content;
							school.id = String.valueOf(id);
							school.address = address;
							school.telephone=mobile;
							school.teacher = name;
							planList.add(school);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Like case 404, sorting and rebinding happen whether or not the reply succeeded;
				// this list gets no click listener.
				Collections.sort(planList, new PlanTimeComparator());
				GradeEvantPlanAdapter planAdapter = new GradeEvantPlanAdapter(planList, getActivity());
				XListviewevant.setAdapter(planAdapter);
				XListviewevant.setSelection(XListviewevant_currentMenuInfo);
				break;
			
			}
		}
	};
	//初始化控件
	private void init(View view) {
		title = (TextView) view.findViewById(R.id.titlebar_homeid);
		title.setText(R.string.inform);
		butleft = (Button) view.findViewById(R.id.button2lefts);
		butright = (Button) view.findViewById(R.id.button1rights);
		butmiddle = (Button) view.findViewById(R.id.buttonmyclass);
		butleft.setOnClickListener(this);
		butright.setOnClickListener(this);
		butmiddle.setOnClickListener(this);
		viewpage = (ViewPager) view.findViewById(R.id.viewpagers_home_graud);
		// Inflated with no parent; the ViewPager adapter attaches them later.
		View viewleft = getActivity().getLayoutInflater().inflate(
				R.layout.gradeeventleft, null);
		View viewright = getActivity().getLayoutInflater().inflate(
				R.layout.gradeeventright, null);
		View viewmiddle = getActivity().getLayoutInflater().inflate(R.layout.gradeeventmiddle, null);
		XListviewright = (XListView) viewright
				.findViewById(R.id.listViewgradeeventright);
		// Each list turns on both pull-to-refresh and load-more; their callbacks are set further
		// down.
		XListviewright.setPullLoadEnable(true);
		XListviewright.setPullRefreshEnable(true);
		XListviewleft = (XListView) viewleft
				.findViewById(R.id.listViewgradeeventleft);
		XListviewleft.setPullRefreshEnable(true);
		XListviewleft.setPullLoadEnable(true);
		// Highlights the first tab to match page 0, which is selected below.
		this.selectTabButton(0);
		XListviewevant = (XListView) viewmiddle.findViewById(R.id.listViewgradeeventmiddle);
		XListviewevant.setPullRefreshEnable(true);
		XListviewevant.setPullLoadEnable(true);
		// Adding order fixes the page order: 0 daily, 1 parent school, 2 plans; onClick and
		// selectTabButton rely on it.
		homepager.add(viewright);
		homepager.add(viewleft);
		homepager.add(viewmiddle);
		viewpage.setAdapter(new ViewPagerAdpter(homepager));
		viewpage.setCurrentItem(0);
		// Returns false so the ViewPager still handles swipes itself.
		viewpage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Keeps the tab highlight in step when the user swipes instead of tapping a button.
			public void onPageSelected(int arg0) {
				resetTabButtons();
				selectTabButton(arg0);
			}
		});
		//保存下拉刷新时间
		time = getActivity().getSharedPreferences("time", 0);
		// Shared by the three load-more handlers, each writing its own key.
		editor = time.edit();
		XListviewright.setXListViewListener(new XListView.IXListViewListener() {
			//刷新
			public void onRefresh() {
				// The reload waits 4000 ms on the Handler before starting; stopRefresh then runs
				// right after the request is sent, before its reply arrives.
				handler.postDelayed(new Runnable() {
					public void run() {
						index1 = 1;
						// The list is cleared before page 1 is fetched; the next case 402 reply
						// then rebuilds it from scratch.
						everyDayList.clear();
						getEveryDayList(index1);
						XListviewright.stopLoadMore();
						XListviewright.stopRefresh();
					}
				}, 4000);
			}
			//加载
			public void onLoadMore() {
				// Load-more waits 3330 ms before fetching and then ends the loading state without
				// waiting for the reply.
				handler.postDelayed(new Runnable() {
					public void run() {
						// A failed request sends no message, so the counter still moves on and
						// that page is not requested again until a refresh.
						index1+=1;
						getEveryDayList(index1);
						XListviewright.stopLoadMore();
						XListviewright.stopRefresh();
						// Only load-more stores a refresh time; the stored text is read straight
						// back and shown as the list's refresh time.
						editor.putString("myFriendsRefreshTime7",
								Tools.getTime());
						editor.commit();
						XListviewright.setRefreshTime(time.getString(
								"myFriendsRefreshTime7", "0"));
					}
				}, 3330);
			}
		});
		// The left list's refresh and load-more use index2 and getHttpGetPaternityList, while
		// onCreateView first loads this list with index3.
		XListviewleft.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				handler.postDelayed(new Runnable() {
					public void run() {
						index2 = 1;
						schoolYardList.clear();
						getHttpGetPaternityList(index2);
						XListviewleft.stopLoadMore();
						XListviewleft.stopRefresh();
					}
				}, 4000);
			}
			//加载
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					public void run() {
						index2+=1;
						getHttpGetPaternityList(index2);
						XListviewleft.stopLoadMore();
						XListviewleft.stopRefresh();
						editor.putString("myFriendsRefreshTime8",
								Tools.getTime());
						editor.commit();
						XListviewleft.setRefreshTime(time.getString(
								"myFriendsRefreshTime8", "0"));
					}
				}, 3330);
			}
		});
		// The plan list's refresh and load-more use index3 and getPlanList, while onCreateView
		// first loads it with index2.
		XListviewevant.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				handler.postDelayed(new Runnable() {
					public void run() {
						index3 = 1;
						planList.clear();
						getPlanList(index3);
						XListviewevant.stopLoadMore();
						XListviewevant.stopRefresh();
					}
				}, 4000);
			}
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					public void run() {
						index3+=1;
						getPlanList(index3);
						XListviewevant.stopLoadMore();
						XListviewevant.stopRefresh();
						editor.putString("myFriendsRefreshTime81",
								Tools.getTime());
						editor.commit();
						XListviewevant.setRefreshTime(time.getString(
								"myFriendsRefreshTime81", "0"));
					}
				}, 3330);
			}
		});
		XListviewright.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Records only when the list comes to rest, not on every scroll frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					XListviewright_currentMenuInfo = XListviewright.getFirstVisiblePosition();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		XListviewleft.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (scrollState == SCROLL_STATE_IDLE) {
					XListviewleft_currentMenuInfo = XListviewleft.getFirstVisiblePosition();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		XListviewevant.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (scrollState == SCROLL_STATE_IDLE) {
					XListviewevant_currentMenuInfo = XListviewevant.getFirstVisiblePosition();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Highlights one of the three buttons for the given page, 0 to 2, and sets the other two to
	 * normal; other values change nothing.
	 */
	private void selectTabButton(int i) {
		switch (i) {
		case 0:
			butright.setBackgroundResource(R.drawable.btn_right_normal);
			butmiddle.setBackgroundResource(R.drawable.btn_middle_normal);
			butleft.setBackgroundResource(R.drawable.btn_left_focused);
			break;
		case 1:
			butright.setBackgroundResource(R.drawable.btn_right_normal);
			butmiddle.setBackgroundResource(R.drawable.btn_middle_focused);
			butleft.setBackgroundResource(R.drawable.btn_left_normal);
			break;

		case 2:
			butright.setBackgroundResource(R.drawable.btn_right_focused);
			butmiddle.setBackgroundResource(R.drawable.btn_middle_normal);
			butleft.setBackgroundResource(R.drawable.btn_left_normal);
			break;
		}
	}

	/**
	 * Called before selectTabButton, which then sets all three backgrounds again.
	 */
	private void resetTabButtons() {
		butright.setBackgroundResource(R.drawable.btn_left_normal);
		butmiddle.setBackgroundResource(R.drawable.btn_middle_normal);
		butleft.setBackgroundResource(R.drawable.btn_right_normal);
	}

	/**
	 * Each button moves the ViewPager to its page; onPageSelected also fires and sets the same
	 * highlight again.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2lefts:
			selectTabButton(0);
			viewpage.setCurrentItem(0);
			break;
		case R.id.buttonmyclass:
			selectTabButton(1);
			viewpage.setCurrentItem(1);
			break;
		case R.id.button1rights:
			selectTabButton(2);
			viewpage.setCurrentItem(2);
			break;
		}
	}
	//每日活动接口
	private void getEveryDayList(int index) {
		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity = null;
		try {
			// An empty body; all parameters travel in the query string.
			entity = new StringEntity("");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Uses the token field, so it needs onCreateView to have read the token first.
		client.post(getActivity(), ConfigAddress.GetListAction
				+ "&pageIndex=" + index + "&pageSize=" + pageSize
				+ "&token=" + token, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Failures only reach the superclass, so no message is sent and the list
						// stays as it was.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Hands the reply to the Handler so parsing and view updates run on the
						// Handler's thread.
						Message msg = new Message();
						msg.what=402;
						msg.obj=response;
						handler.sendMessage(msg);
					}

				});
	}

	// 每月活动计划接口
	private void getPlanList(int index) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Reads the token from preferences on each call instead of the field, so this request
		// always uses the stored value.
		String token = SharePrefrenceUtil.instance(getActivity()).getString("token", "");
		client.post(ConfigAddress.GetPlanList + "&pageIndex=" + index + "&pageSize="
				+ pageSize + "&token=" + token, new JsonHttpResponseHandler() {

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
				msg.what = 406;
				msg.obj = response;
				handler.sendMessage(msg);
			}

		});
	}
	//家长学校接口
	private void getHttpGetPaternityList(int index) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Sends pageSize before pageIndex, the reverse of the other two requests; the reply goes
		// to case 404.
		client.post(ConfigAddress.GetPaternityList + "&pageSize="
				+ pageSize + "&pageIndex=" + index + "&token=" + token,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						msg.obj = response;
						msg.what = 404;
						handler.sendMessage(msg);
					}
				});
	}

	private void getActionList() {
		// Posts to PartakeAction with no parameters and forwards the reply as text under message
		// code 403.
		FinalHttp https = new FinalHttp();
		String urls = ConfigAddress.PartakeAction;
		https.post(urls, new AjaxCallBack<Object>() {
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Message msg = new Message();
				msg.obj = t.toString();
				msg.what = 403;
				handler.sendMessage(msg);
			}
		});
	}

	// 获取生活活动列表
	private void getActionGetList() {
		// Posts to GetListAction without paging or token and forwards the reply as text under
		// message code 401.
		FinalHttp https = new FinalHttp();
		String urls = ConfigAddress.GetListAction;
		https.post(urls, new AjaxCallBack<Object>() {
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Message msg = new Message();
				msg.obj = t.toString();
				msg.what = 401;
				handler.sendMessage(msg);
			}
		});
	}

}
