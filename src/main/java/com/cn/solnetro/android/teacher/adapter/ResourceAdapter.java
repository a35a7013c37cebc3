/*
 * Binds ResourceEntity items to resource_item rows, showing the book name and a round cover image
 * loaded from book_pic through the shared ImageLoader. Rows are recycled through a
 * BaseAdapterCache stored as the view tag, and getView sets both views on every call, so a
 * recycled row takes the new item's name and image request. OtherAdapter uses the same layout but
 * takes its image from a resource id.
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
import com.cn.solnetro.android.teacher.util.application.image.LoadingManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResourceAdapter extends BaseAdapter{
	List<ResourceEntity> data;
	Context context;
	/**
	 * The list is kept by reference; the widget sees changes to it only after
	 * notifyDataSetChanged.
	 */
	public ResourceAdapter(List<ResourceEntity> resources,Context context){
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
		// TextUtils.isEmpty covers both null and zero-length names, so the label is blanked rather
		// than showing the text "null".
		if (TextUtils.isEmpty(resource.book_name)) {
			cache.content.setText("");
		} else {
			cache.content.setText("" + resource.book_name);
		}
		// The cover comes from the book_pic URL with LoadingManager's rounded options, requested
		// again on each bind so a recycled row loads its own book's image.
		ImageLoader.getInstance().displayImage(
				resource.book_pic, cache.imggg, LoadingManager.getDataRounds());
		return convertView;
	}
}
