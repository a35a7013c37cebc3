/*
 * Binds PaySystemEntity items to paysystem_item rows, showing each entry's title, content and
 * start time. getView recycles rows through a BaseAdapterCache stored as the view tag; the money
 * text, pay button and month spinner are looked up and cached alongside the three texts. Each text
 * is set on every bind and blanked when its value is null or empty, so a recycled row never keeps
 * the previous entry's text.
 */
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

public class PaySystemAdapter extends BaseAdapter {
	List<PaySystemEntity> data;
	Context context;

	/**
	 * The list is kept by reference; changes to it show only after notifyDataSetChanged.
	 */
	public PaySystemAdapter(List<PaySystemEntity> system, Context context) {
		this.data = system;
		this.context = context;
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
		BaseAdapterCache cache;
		if (convertView == null) {
			cache = new BaseAdapterCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.paysystem_item, null);
			cache.title = (TextView) convertView.findViewById(R.id.tvtitle);
			cache.content = (TextView) convertView
					.findViewById(R.id.tvcontent);
			cache.time = (TextView) convertView.findViewById(R.id.tvtime);
			// BaseAdapterCache fields are shared by several adapters, so here time1 holds the
			// money view and time the start time view.
			cache.time1 = (TextView) convertView.findViewById(R.id.tvmoney);
			cache.but_frist= (Button) convertView.findViewById(R.id.butpay);
			cache.spinner= (Spinner) convertView.findViewById(R.id.spinner1month);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}
		// TextUtils.isEmpty treats null and "" alike, so neither reaches setText as the text
		// "null".
		if (TextUtils.isEmpty(pay.title)) {
			cache.title.setText("");
		} else {
			cache.title.setText("" + pay.title);
		}
		if (TextUtils.isEmpty(pay.content)) {
			cache.content.setText("");
		} else {
			cache.content.setText("" + pay.content);
		}
		// starttime is shown as stored, with no date formatting.
		if (TextUtils.isEmpty(pay.starttime)) {
			cache.time.setText("");
		} else {
			cache.time.setText("" + pay.starttime);
		}
		return convertView;
	}

}
