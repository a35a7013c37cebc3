/*
 * Binds InformationEntity items to information_item rows, each with a round image loaded from the
 * item's URL and its title. getView recycles rows through a BaseAdapterCache stored as the view
 * tag and sets both views on every call, so a recycled row takes the new item's image request and
 * text. The list is held by reference and read on each getCount and getView.
 */
package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.InformationEntity;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;
import com.cn.solnetro.android.teacher.util.application.image.LoadingManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationBadapter extends BaseAdapter {
	Context context;
	List<InformationEntity> data;

	public InformationBadapter(List<InformationEntity> infor, Context context) {
		this.context = context;
		this.data = infor;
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
		// The widget only asks for positions below getCount, so the list must not shrink without
		// notifyDataSetChanged.
		InformationEntity infor = data.get(position);
		BaseAdapterCache cache;
		if (convertView == null) {
			cache = new BaseAdapterCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.information_item, null);
			cache.head_image = (ImageView) convertView.findViewById(R.id.imageView1head);
			cache.name = (TextView) convertView.findViewById(R.id.textViewname);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}
		// ImageUrl is requested on every bind, including for recycled rows, so the request follows
		// the row's current item.
		ImageLoader.getInstance().displayImage(infor.ImageUrl,
				cache.head_image,LoadingManager.getDataRounds());
		// A null title shows as the text "null" through the string concatenation.
		cache.name.setText(""+infor.title);
		return convertView;
	}

}
