/*
 * Binds ResourceEntity items to resource_item rows, showing the book name and an image chosen by
 * resource id. getView recycles rows through a BaseAdapterCache stored as the view tag and sets
 * both views on every call, so recycled rows never keep the previous book. Unlike ResourceAdapter,
 * which shares the layout, no network image loading happens here.
 */
package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.ResourceEntity;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;

import java.util.List;

public class OtherAdapter extends BaseAdapter{
	List<ResourceEntity> data;
	Context context;
	/**
	 * The list is kept by reference and read on each getCount and getView.
	 */
	public OtherAdapter(List<ResourceEntity> resources,Context context){
		this.data=resources;
		this.context=context;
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

		ResourceEntity resource = data.get(position);
		BaseAdapterCache cache;
		if (convertView == null) {
			cache = new BaseAdapterCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.resource_item, null);
			cache.content = (TextView) convertView.findViewById(R.id.textViewname);
			cache.imggg=(ImageView) convertView.findViewById(R.id.imageviewbookname);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}
		// TextUtils.isEmpty covers both null and zero-length names, so neither shows as the text
		// "null".
		if (TextUtils.isEmpty(resource.book_name)) {
			cache.content.setText("");
		} else {
			cache.content.setText("" + resource.book_name);
		}
		// book_id goes to setImageResource, so it has to hold a drawable resource id;
		// ResourceAdapter instead loads book_pic from a URL into the same view.
		cache.imggg.setImageResource(resource.book_id);
		return convertView;
	}
}
