package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.NoticeEntity;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;

import java.util.List;

/**
 * Adapter for NoticeEntity rows. Each row shows a formatted time and a title.
 */
public class NoticeBadapter extends BaseAdapter {
	List<NoticeEntity> notic;
	Context con;

	public NoticeBadapter(List<NoticeEntity> notic, Context con) {
		this.notic=notic;
		this.con=con;
	}

	@Override
	public int getCount() {

		return notic.size();
	}

	@Override
	public Object getItem(int position) {

		return notic.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NoticeEntity notisc = notic.get(position);
		BaseAdapterCache cacher;
		if (convertView == null) {
			cacher = new BaseAdapterCache();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.notice_item, null);
			cacher.time1 = (TextView) convertView
					.findViewById(R.id.textView1);
			cacher.time2 = (TextView) convertView
					.findViewById(R.id.textView2);
			convertView.setTag(cacher);
		} else {
			cacher = (BaseAdapterCache) convertView.getTag();
		}
	    // time must be decimal digits that fit a long. Long.valueOf throws NumberFormatException
	    // on null or other text, and that exception leaves getView.
	    long sd=Long.valueOf(notisc.time);
	    String stre = TeacherTools.getMonthChina(sd);
		cacher.time1.setText(""+stre);
		cacher.time2.setText(""+notisc.title);
		return convertView;
	}

}
