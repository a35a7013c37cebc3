/*
 * Shows the daily cookbook in a paged list with pull-to-refresh and load-more. getCookbookList
 * posts the page index, a page size of 5 and the stored token to ConfigAddress.CookbookGetList,
 * parses the reply into a JSONObject and sends it to handler as what 401. The handler appends one
 * DayFoodEntityMeals per array entry to cookbookList, rebinds a fresh adapter and scrolls back to
 * the saved position. Refresh resets index1 to 1 and clears the list before reloading, while
 * load-more bumps index1, so cookbookList always holds pages 1..index1 in arrival order.
 */
package com.cn.solnetro.android.teacher.ui.home;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.DayFoodAdapters;
import com.cn.solnetro.android.teacher.entity.DayFoodEntityMeals;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EveryDayFoodFragment extends Fragment implements View.OnClickListener {
	/**
	 * index1 is the 1-based page last requested. For example, after two load-mores it is 3, and
	 * the request carries pageIndex=3 with pageSize=5.
	 */
	int index1 = 1;
	int pageSize = 5;
	/**
	 * Holds the first visible row recorded when scrolling stops. It is reapplied after every
	 * rebind so new pages don't jump the list back to the top.
	 */
	int currentmenuinfor;
	View views;
	TextView title;
	XListView listfood;
	/**
	 * Grows across pages and is emptied only by a refresh.
	 */
	List<DayFoodEntityMeals> cookbookList = new ArrayList<DayFoodEntityMeals>();
	SharedPreferences time;
	SharedPreferences.Editor editor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** 设置竖屏显示 */
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		views = inflater.inflate(R.layout.dayfood, container, false);

		init(views);
		// Page 1 is requested before the network check; the check below only shows a warning
		// toast.
		getCookbookList(1);
		

		if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
			Tools.showToast(R.drawable.tips_warning, R.string.networkconnect,
					4000, getActivity());
		}
		return views;
	}

	/**
	 * 初始化
	 */
	private void init(View view) {
		title = (TextView) view
				.findViewById(R.id.titlebar_homeid);

		title.setText(R.string.dailyfood);

		listfood = (XListView) view.findViewById(R.id.listViewdayfood);
		listfood.setPullRefreshEnable(true);
		listfood.setPullLoadEnable(true);
		time = getActivity().getSharedPreferences("time",
				getActivity().MODE_PRIVATE);
		editor = time.edit();
		listfood.setXListViewListener(
			// 设置下拉刷新和加载的监听
			new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					// After 1500 ms the list is cleared before page 1 is requested, so refreshed
					// rows don't stack on old ones. The refresh indicators stop as soon as the
					// request is sent, not when the reply arrives.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							index1 = 1;
							cookbookList.clear();
							getCookbookList(index1);

							listfood.stopLoadMore();
							listfood.stopRefresh();

						}
					}, 1500);
				}
				
				@Override
				public void onLoadMore() {

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Only load-more writes the refresh time. It is read back at once,
							// falling back to "0" if the key is absent.
							index1 += 1;
							getCookbookList(index1);
							listfood.stopLoadMore();
							listfood.stopRefresh();
							
							editor.putString("myFriendsRefreshTime45", Tools.getTime()); 
							editor.commit();
							listfood.setRefreshTime(time.getString(
									"myFriendsRefreshTime45", "0"));
						}
					}, 1500);

				}
			});
		// 监听滚动条滑动距离
		listfood.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is sampled only when the list comes to rest, not during flings.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					currentmenuinfor = listfood.getFirstVisiblePosition();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has detached; then getActivity() is null and
			// the message is dropped.
			if (getActivity() == null) {// 已离开页面
				return;
			}
			switch (msg.what) {

			case 401:
				JSONObject result = (JSONObject) msg.obj;
				Log.i("MyBabyFragment", result.toString());
				try {
					boolean success = result.getBoolean("Success");
					if (success){
						JSONArray jArray = result.getJSONArray("Data");
						// An empty page shows the no-more-data toast, but the adapter is still
						// rebuilt below.
						if (jArray.length() == 0) {
							Tools.showToast(R.drawable.tips_smile,
									R.string.nonedatamoreandrmore, 4000,
									getActivity());
						}
						// Every key is read with getX, so one missing field throws JSONException
						// and ends the loop. Rows added before it stay, and the catch falls
						// through to the rebind.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jsonObject = jArray.getJSONObject(i);
							DayFoodEntityMeals dayfood = new DayFoodEntityMeals();
							// school_id and cookbook_date arrive as numbers and are stored as
							// strings.
							dayfood.school_id = String.valueOf(jsonObject
									.getInt("school_id"));
							dayfood.cookbook_date = String.valueOf(jsonObject
									.getLong("cookbook_date"));
							dayfood.breakfast = jsonObject
									.getString("breakfast");
							dayfood.recess_meal = jsonObject
									.getString("recess_meal");
							dayfood.lunch = jsonObject.getString("lunch");
							dayfood.noon_dessert = jsonObject
									.getString("noon_dessert");
							dayfood.dinner = jsonObject.getString("dinner");
							dayfood.night_dessert = jsonObject
									.getString("night_dessert");
							dayfood.night_img = jsonObject
									.getString("night_img");
							dayfood.remark = jsonObject.getString("remark");
							dayfood.breakfastUrl = jsonObject
									.getString("breakfastUrl");
							dayfood.recess_mealUrl = jsonObject
									.getString("recess_mealUrl");
							dayfood.lunchUrl = jsonObject
									.getString("lunchUrl");
							dayfood.noon_dessertUrl = jsonObject
									.getString("noon_dessertUrl");
							dayfood.dinnerUrl = jsonObject
									.getString("dinnerUrl");
							dayfood.night_dessertUrl = jsonObject
									.getString("night_dessertUrl");
							cookbookList.add(dayfood);
						}
					}else{
						TipsToast.makeText_2(getActivity(), "失败",3000).show();
					}				
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A new adapter over the whole accumulated list is set on each reply. setSelection
				// then restores currentmenuinfor.
				DayFoodAdapters adapter = new DayFoodAdapters(cookbookList,
						getActivity());
				listfood.setAdapter(adapter);
				listfood.setSelection(currentmenuinfor);
				break;
			}
		}
	};

	/**
	 * 加载下一页
	 */
	private void getCookbookList(int pageIndex) {
		// 创建一个FinalHttp对象
		FinalHttp finalHttp = new FinalHttp();		
		// Token comes from shared preferences, empty when not stored, and is appended to the query
		// string.
		String token = SharePrefrenceUtil.instance(getActivity()).getString("token", "");
		 finalHttp.post(ConfigAddress.CookbookGetList+"&pageSize="+pageSize+"&pageIndex="+pageIndex+"&token="+token,new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A failure sends no message, so the list and index1 stay as they were.
					super.onFailure(t, errorNo, strMsg);
				}
				
				@Override
				public void onSuccess(Object response) {
					super.onSuccess(response);

					JSONObject result;
					try {
						// A reply that isn't a JSON object is only logged, and nothing reaches the
						// handler.
						result = new JSONObject(response.toString());
						Message msg = new Message();
						msg.what = 401;
						msg.obj = result;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
	}
		
	
	

	/**
	 * Ends the whole process, not just the host activity.
	 */
	public static void exitsystem() {
		System.exit(0);
	}

}
