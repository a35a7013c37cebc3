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

/**
 * Same row layout as ResourceAdapter, but the picture is a local resource id, not a URL.
 */
public class OtherAdapter extends BaseAdapter{
	List<ResourceEntity> data;
	Context con;
	public OtherAdapter(List<ResourceEntity> resou,Context con){
		this.data=resou;
		this.con=con;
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

		ResourceEntity resour = data.get(position);
		BaseAdapterCache chcer;
		if (convertView == null) {
			chcer = new BaseAdapterCache();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.resource_item, null);
			chcer.content = (TextView) convertView.findViewById(R.id.textViewname);
			chcer.imggg=(ImageView) convertView.findViewById(R.id.imageviewbookname);
			convertView.setTag(chcer);
		} else {
			chcer = (BaseAdapterCache) convertView.getTag();
		}
		// isEmpty covers both null and "", so the label is cleared instead of showing "null".
		if (TextUtils.isEmpty(resour.book_name)) {
			chcer.content.setText("");
		} else {
			chcer.content.setText("" + resour.book_name);
		}
		// book_id is used as a drawable resource id, so it must name a resource in this app.
		chcer.imggg.setImageResource(resour.book_id);
		return convertView;
	}
}
