/*
 * Binds NoticeEntity items to notice_item rows, showing each notice's time as a month label and
 * its title. getView recycles rows through a BaseAdapterCache stored as the view tag and writes
 * both texts on every call. The time must convert to a long or the bind throws.
 */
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

public class NoticeBadapter extends BaseAdapter {
	List<NoticeEntity> notices;
	Context context;

	public NoticeBadapter(List<NoticeEntity> notices, Context context) {
		this.notices=notices;
		this.context=context;
	}

	@Override
	public int getCount() {

		return notices.size();
	}

	@Override
	public Object getItem(int position) {

		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// position is always below getCount, which reads the same notices list.
		NoticeEntity notice = notices.get(position);
		BaseAdapterCache cache;
		if (convertView == null) {
			cache = new BaseAdapterCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_item, null);
			cache.time1 = (TextView) convertView
					.findViewById(R.id.textView1);
			cache.time2 = (TextView) convertView
					.findViewById(R.id.textView2);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}
	    // The time is converted to a long, the form getMonthChina takes; text that isn't a whole
	    // number makes Long.valueOf throw, and nothing here catches it.
	    long sd=Long.valueOf(notice.time);
	    String month = TeacherTools.getMonthChina(sd);
		cache.time1.setText(""+month);
		// A null title shows as the text "null" through the concatenation.
		cache.time2.setText(""+notice.title);
		return convertView;
	}

}
