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
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 401:
				JSONObject jsoenses=(JSONObject) msg.obj;
				// 请求失败或返回内容无法解析时提示报名失败
				if(jsoenses==null)
				{
					TipsToast.makeText_2(con, "报名失败", 3000).show();
					break;
				}
				try {
					boolean flage = jsoenses.getBoolean("Success");
					if(flage)
					{
						boolean flagsse = jsoenses.getBoolean("Data");
						if(flagsse)
						{
							TipsToast.makeText_2(con, "报名成功", 3000).show();
						}
						else
						{
							TipsToast.makeText_2(con, "报名失败", 3000).show();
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
	List<GradeEvantPlanEntity> lister;
	// 该层布局的上下文
	Context con;

	public GradeEvantPlanAdapter(List<GradeEvantPlanEntity> lister, Context con) {
		this.con = con;
		this.lister = lister;
	}

	@Override
	public int getCount() {

		return lister.size();
	}

	@Override
	public Object getItem(int position) {

		return lister.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GradeEvantPlanEntity evant = lister.get(position);
		BaseAdapterCache cacher = null;
		if (convertView == null) {
			cacher = new BaseAdapterCache();

			convertView = LayoutInflater.from(con).inflate(R.layout.gradeevantplan_item, null);

			cacher.time1 = (TextView) convertView.findViewById(R.id.TextView1);
			cacher.time2 = (TextView) convertView.findViewById(R.id.TextView6);			
			cacher.time3 = (TextView) convertView.findViewById(R.id.TextView2);
			cacher.time4 = (TextView) convertView.findViewById(R.id.TextView3);
			cacher.time5 = (TextView) convertView.findViewById(R.id.TextView4);
			cacher.time6 = (TextView) convertView.findViewById(R.id.TextView5);
			cacher.but_frist = (Button) convertView.findViewById(R.id.butapply);
			convertView.setTag(cacher);
		} else {
			cacher = (BaseAdapterCache) convertView.getTag();
		}
		if (evant.title != null && !evant.title.equals("null")) {
			cacher.time1.setText("" + evant.title);
		} else {
			cacher.time1.setText(" ");
		}
		if (evant.content != null && !evant.content.equals("null")) {
			cacher.time2.setText("" +evant.content);
		} else {
			cacher.time2.setText(" ");
		}
		Long timeD=evant.time*1000L;
		cacher.time3.setText(DateTimeUtil.getTime3(new Date(timeD)));
		if (evant.teacher != null && !evant.teacher.equals("null")) {
			cacher.time4.setText("" + evant.teacher);
		} else {
			cacher.time4.setText(" ");
		}
		cacher.time5.setText("" +evant.telephone);
		if (evant.address != null && !evant.address.equals("null")) {
			cacher.time6.setText("" +evant.address);
		} else {
			cacher.time6.setText(" ");
		}
		cacher.but_frist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		   if(DateTimeUtil.getTimerCompare(evant.time))
		   {
			   TipsToast.makeText_2(con, "时间已过期，不能报名", 3000).show();
		   }
		   else
		   {
			   TeacherTools.showDialog2(con, new DialogInterface.OnClickListener() {
				 @Override
				public void onClick(DialogInterface dialog, int which) {
					String idss=evant.id;
					FinalHttp find=new FinalHttp();
					String token=SharePrefrenceUtil.instance(con).getString("token", "");
					find.post(ConfigAddress.PartakeAction+"&id="+idss+"&token="+token, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);			
						handler.sendEmptyMessage(401);
					}   
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject jsoens = null;
 							try {
								jsoens = new JSONObject(""+t.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Message msg=new Message();
							msg.what=401;
							msg.obj=jsoens;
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
