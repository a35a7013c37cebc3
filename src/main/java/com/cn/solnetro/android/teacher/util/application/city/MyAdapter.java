/*
 * Adapter for dropdown lists of MyListItem that shows each item's name in the platform's simple
 * spinner row.
 */
package com.cn.solnetro.android.teacher.util.application.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 省、市、区及学校、班级下拉列表的适配器
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<MyListItem> list;

	public MyAdapter(Context context, List<MyListItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because items carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when no recycled one is supplied, and otherwise reuses convertView.
		if (convertView == null) {
			// The root of simple_spinner_item is a TextView, which is why the row is cast
			// directly. BaseAdapter builds its dropdown rows through getView as well.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}

}
