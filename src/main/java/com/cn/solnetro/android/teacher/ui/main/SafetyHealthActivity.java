/*
 * Shows a paged list of per-day child records: attendance times and parents, meals, sleep, toilet,
 * temperatures, medicine, mood and a message. findViewById requests page 1 through getCareRecords.
 * The HTTP callback parses the body into a JSONObject and passes it to the handler as message 401.
 * The handler appends one SafetyHealthEntity per Data element to msafte and rebinds a new adapter.
 * Pulling up to load more bumps index and fetches the next page after a 2 s delay.
 * currentmenuinfor keeps the first visible row when scrolling stops, so each rebind returns to
 * that spot.
 */
package com.cn.solnetro.android.teacher.ui.main;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.SafetyHealthAdapter;
import com.cn.solnetro.android.teacher.entity.SafetyHealthEntity;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.TempTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.LoadingDialog;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.cn.solnetro.android.teacher.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//安康
public class SafetyHealthActivity extends BaseActivity{
	public static final String LOG="SafetyHealthActivity";
	ImageView backimage;
	XListView xlistersafter;
	/**
	 * Grows across pages: each 401 reply appends to it and nothing here clears it, so the adapter
	 * always covers every page loaded so far.
	 */
	List<SafetyHealthEntity> msafte;
	/**
	 * index starts at 1, the first page number sent as pageIndex; the list is created here so the
	 * handler can append to it before any adapter exists.
	 */
	public SafetyHealthActivity(){
		index=1;
		msafte=new ArrayList<SafetyHealthEntity>();
	}
	@Override
	protected void onCreates() {
		setContentView(R.layout.safetyhealth);
		// The "time" preferences file stores the last load-more time shown in the list header;
		// editor is kept for the write in onLoadMore.
		time=getApplicationContext().getSharedPreferences("time", Context.MODE_PRIVATE);
		editor=time.edit();
		
	}
	/**
	 * First visible row captured when scrolling goes idle; it stays 0 until the user scrolls and
	 * is restored after every rebind.
	 */
	int currentmenuinfor;
	@Override
	protected void findViewById() {
		TextView titlebar=(TextView)findViewById(R.id.titlebar_homeid);
		titlebar.setText(R.string.safety);
		backimage=(ImageView)findViewById(R.id.actionbar_left_image);
		backimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xlistersafter=(XListView)findViewById(R.id.listViewdaysaftheatly);
		xlistersafter.setPullRefreshEnable(true);
		xlistersafter.setPullLoadEnable(true);
		// Called after the list view is found because the handler uses xlistersafter when the
		// reply arrives.
		getCareRecords(index);
	}

	@Override
	protected void init() {}

	@Override
	protected void setListener() {
		xlistersafter.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh only hides the indicator after 2 s; it does not request data again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						xlistersafter.stopRefresh();
					}
				}, 2000);
				
			}
			
			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						xlistersafter.stopLoadMore();
						// Incremented before the request, so load-more after page 1 asks for page
						// 2, then 3, and so on.
						index++;
						getCareRecords(index);
						//存储上次刷新时间
						editor.putString("myFriendsRefreshTime101",Tools.getTime());
						editor.commit();
						// Reads back the value just committed so the header shows the current
						// time; "0" is only the fallback for a missing key.
						xlistersafter.setRefreshTime(time.getString("myFriendsRefreshTime101", "0"));
					}
				}, 2000);
				
			}
		});
		xlistersafter.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only the idle state is recorded, so positions passed during a fling are not
					// kept.
					currentmenuinfor=xlistersafter.getFirstVisiblePosition();
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});

	}
	private void getCareRecords(int pageIndex){
		// With pageIndex 2 the query gains &pageIndex=2&pageSize=10&token=…; an empty token is
		// sent when none is stored.
		int pageSize=10;
		FinalHttp find=new FinalHttp();
		String token=SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "");
		String uri=ConfigAddress.GetMyChildList+"&pageIndex="+pageIndex+"&pageSize="+pageSize+"&token="+token;
		// onFailure only calls super, so a failed request leaves the list as it is and shows no
		// message.
		find.post(uri, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i(LOG,t.toString());
				JSONObject json;
				try {
					// A body that is not a JSON object ends in the catch below and no 401 message
					// is sent.
					json = new JSONObject(t.toString());
					Message msg=Message.obtain();
					msg.obj=json;
					msg.what=401;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	LoadingDialog loadingDialog;
	public void loading(){		
		loadingDialog=new LoadingDialog(SafetyHealthActivity.this);
		loadingDialog.show();
	}
	SharedPreferences time;
	SharedPreferences.Editor editor;
	int index;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 401:
				JSONObject reply=(JSONObject)msg.obj;
				boolean success;
				try {
					// A missing Success key throws into the catch; the adapter is still rebuilt
					// afterwards from whatever msafte already holds.
					success = reply.getBoolean("Success");
					if(success){
						JSONArray data =reply.getJSONArray("Data");
						// An empty Data array marks the end of the pages; the loop then adds
						// nothing.
						if(data.length()==0){
							Tools.showToast(R.drawable.tips_smile,R.string.nonedatamoreandrmore, 4000, getApplicationContext());
						}
						JSONObject part;
						for (int i = 0; i < data.length(); i++) {
							SafetyHealthEntity record=new SafetyHealthEntity();
							JSONObject item=data.getJSONObject(i);
							// date is read as an int and widened to long before being split into
							// month and day.
							long mdate=item.getInt("date");
							record.month=TeacherTools.getTimerMonth(mdate);
							record.day=TeacherTools.getTimerDay(mdate);
							part=item.getJSONObject("attendance");
							// These results are discarded, but each call still throws
							// JSONException if its key is missing, which stops the rest of the
							// page.
							part.getInt("Id");
							part.getString("Name");
							part.getString("ImageUrl");
							part.getInt("Age");
							part.getBoolean("IsReport");
							part.getBoolean("IsOut");
							record.intime=TempTools.getTimer(part.getString("InTime"));
							record.inParent=part.getString("InParent");
							record.outtime=TempTools.getTimer(part.getString("OutTime"));
							record.outParent=part.getString("OutParent");
							part.getString("Teacher");
							part.getString("ClassesName");
							// part is reused for the second nested object; every item needs both
							// attendance and child_foster.
							part=item.getJSONObject("child_foster");
							part.getInt("chf_id");
							record.child_id=part.getString("child_id");
							record.teachar_id=part.getString("teachar_id");
							part.getString("foster_time");
							part.getString("foster_date");
							// breakfast2 and Lunch2 (capital L) fill the *_jia fields; the key
							// case must match the reply exactly.
							record.breakfast=part.getInt("breakfast");
							record.breakfast_jia=part.getInt("breakfast2");
							record.lunch=part.getInt("lunch");
							record.lunch_jia=part.getInt("Lunch2");
							record.night=part.getInt("dinner");
							record.msleep=part.getString("sleep");
							record.mtoilet=part.getString("excrement");
							part.getString("thermometer");
							record.mmorningtemp=part.getString("morning_tem");
							record.mnoontemp=part.getString("noon_tem");
							record.mnighttemp=part.getString("night_tem");
							record.mmorningmedicine=part.getString("morning_med");
							record.mnoonmedicine=part.getString("noon_med");
							record.mnightmedicine=part.getString("night_med");
							record.mmood=part.getString("mood");
							record.mmessage=	part.getString("message");
							// A record is added only after all its keys parse; an exception
							// mid-item drops that item and the later items of the page, while
							// earlier ones stay.
							msafte.add(record);
						}
						if (data.length()==0) {
							TipsToast.makeText_2(getApplicationContext(), "无数据", 3000).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new adapter is built over the whole msafte on every reply, and setSelection
				// then returns to the row saved when scrolling last stopped.
				SafetyHealthAdapter adaptser=new SafetyHealthAdapter(getApplicationContext(), msafte);
				xlistersafter.setAdapter(adaptser);
				xlistersafter.setSelection(currentmenuinfor);
				break;
			default:
				break;
			}
		}
	};
}
