package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.PaySystemEntity;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;

import java.util.List;

/**
 * Adapter for PaySystemEntity rows. It binds title, content and start time.
 */
public class PaySystemAdapter extends BaseAdapter {
	List<PaySystemEntity> data;
	Context con;

	public PaySystemAdapter(List<PaySystemEntity> system, Context con) {
		this.data = system;
		this.con = con;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaySystemEntity pay = data.get(position);
		BaseAdapterCache chcer;
		// All six views are cached on inflate. Recycled rows read them back from the tag.
		if (convertView == null) {
			chcer = new BaseAdapterCache();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.paysystem_item, null);
			chcer.title = (TextView) convertView.findViewById(R.id.tvtitle);
			chcer.content = (TextView) convertView
					.findViewById(R.id.tvcontent);
			chcer.time = (TextView) convertView.findViewById(R.id.tvtime);
			chcer.time1 = (TextView) convertView.findViewById(R.id.tvmoney);
			chcer.but_frist= (Button) convertView.findViewById(R.id.butpay);
			chcer.spinner= (Spinner) convertView.findViewById(R.id.spinner1month);
			convertView.setTag(chcer);
		} else {
			chcer = (BaseAdapterCache) convertView.getTag();
		}
		// Each field is set in both branches, so a reused row never keeps text from its previous
		// item. isEmpty treats null and "" alike.
		if (TextUtils.isEmpty(pay.title)) {
			chcer.title.setText("");
		} else {
			chcer.title.setText("" + pay.title);
		}
		if (TextUtils.isEmpty(pay.content)) {
			chcer.content.setText("");
		} else {
			chcer.content.setText("" + pay.content);
		}
		// starttime is shown as given, with no date formatting.
		if (TextUtils.isEmpty(pay.starttime)) {
			chcer.time.setText("");
		} else {
			chcer.time.setText("" + pay.starttime);
		}
		return convertView;
	}

}
