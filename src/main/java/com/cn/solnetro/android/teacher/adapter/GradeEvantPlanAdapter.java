/*
 * Lists grade activity plans with title, content, time, teacher, phone and address, and lets the
 * user sign up through each row's apply button. A tap checks the plan time, asks for confirmation,
 * then posts the plan id and saved token to ConfigAddress.PartakeAction with FinalHttp. Both the
 * success and the failure callback report through message 401 to the handler, which reads the JSON
 * reply and shows the result as a toast.
 */
package com.cn.solnetro.android.teacher.adapter;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.GradeEvantPlanEntity;
import com.cn.solnetro.android.teacher.util.DateTimeUtil;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//年级活动计划adpater
public class GradeEvantPlanAdapter extends BaseAdapter {
	/**
	 * Runs on the thread that created the adapter, so FinalHttp callbacks reach the toasts through
	 * messages instead of showing them directly.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 401:
				JSONObject reply=(JSONObject) msg.obj;
				// 请求失败或返回内容无法解析时提示报名失败
				if(reply==null)
				{
					TipsToast.makeText_2(context, "报名失败", 3000).show();
					break;
				}
				try {
					// Expects boolean "Success" and "Data" keys. When Success is false no toast
					// appears; a missing or non-boolean key throws JSONException, which is only
					// logged.
					boolean success = reply.getBoolean("Success");
					if(success)
					{
						boolean signedUp = reply.getBoolean("Data");
						if(signedUp)
						{
							TipsToast.makeText_2(context, "报名成功", 3000).show();
						}
						else
						{
							TipsToast.makeText_2(context, "报名失败", 3000).show();
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	// 储存要展示的list
	List<GradeEvantPlanEntity> plans;
	// 该层布局的上下文
	Context context;

	public GradeEvantPlanAdapter(List<GradeEvantPlanEntity> plans, Context context) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {

		return plans.size();
	}

	@Override
	public Object getItem(int position) {

		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GradeEvantPlanEntity plan = plans.get(position);
		BaseAdapterCache cache = null;
		if (convertView == null) {
			cache = new BaseAdapterCache();

			convertView = LayoutInflater.from(context).inflate(R.layout.gradeevantplan_item, null);

			cache.time1 = (TextView) convertView.findViewById(R.id.TextView1);
			cache.time2 = (TextView) convertView.findViewById(R.id.TextView6);			
			cache.time3 = (TextView) convertView.findViewById(R.id.TextView2);
			cache.time4 = (TextView) convertView.findViewById(R.id.TextView3);
			cache.time5 = (TextView) convertView.findViewById(R.id.TextView4);
			cache.time6 = (TextView) convertView.findViewById(R.id.TextView5);
			cache.but_frist = (Button) convertView.findViewById(R.id.butapply);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}
		// The literal string "null" is treated like a missing value and shown as a single space.
		if (plan.title != null && !plan.title.equals("null")) {
			cache.time1.setText("" + plan.title);
		} else {
			cache.time1.setText(" ");
		}
		if (plan.content != null && !plan.content.equals("null")) {
			cache.time2.setText("" +plan.content);
		} else {
			cache.time2.setText(" ");
		}
		// The plan time is in seconds and Date needs milliseconds, for example 86400 becomes
		// 86400000.
		Long timeD=plan.time*1000L;
		cache.time3.setText(DateTimeUtil.getTime3(new Date(timeD)));
		if (plan.teacher != null && !plan.teacher.equals("null")) {
			cache.time4.setText("" + plan.teacher);
		} else {
			cache.time4.setText(" ");
		}
		// Unlike the other text fields, telephone is not checked, so a missing value shows as
		// "null".
		cache.time5.setText("" +plan.telephone);
		if (plan.address != null && !plan.address.equals("null")) {
			cache.time6.setText("" +plan.address);
		} else {
			cache.time6.setText(" ");
		}
		// Reset on each bind so the button acts on the plan captured for this position.
		cache.but_frist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		   // When getTimerCompare returns true for the plan time, sign-up is refused before any
		   // dialog or request.
		   if(DateTimeUtil.getTimerCompare(plan.time))
		   {
			   TipsToast.makeText_2(context, "时间已过期，不能报名", 3000).show();
		   }
		   else
		   {
			   TeacherTools.showDialog2(context, new DialogInterface.OnClickListener() {
				 @Override
				public void onClick(DialogInterface dialog, int which) {
					String id=plan.id;
					FinalHttp finalHttp=new FinalHttp();
					// An unset token becomes an empty string, so the request is still sent.
					String token=SharePrefrenceUtil.instance(context).getString("token", "");
					// The id and token are appended to the action URL as query parameters; the
					// post body is empty.
					finalHttp.post(ConfigAddress.PartakeAction+"&id="+id+"&token="+token, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);			
						// An empty message leaves obj null, which the handler reports as a failed
						// sign-up.
						handler.sendEmptyMessage(401);
					}   
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject json = null;
 							try {
								// If the body is not valid JSON, json stays null and the handler
								// treats it like a failed request.
								json = new JSONObject(""+t.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Message msg=new Message();
							msg.what=401;
							msg.obj=json;
							handler.sendMessage(msg);
							
						}
					});
				 
				}
			}, "家园树", "确定要报名参加活动?");
			   
		   }
			}
		});

		return convertView;
	}

}
