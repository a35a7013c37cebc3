/*
 * Binds SchoolYardEntity items to rows of the gradeeventevery_item layout, showing title, content,
 * a formatted publish time and a round head image. Rows are recycled through a BaseAdapterCache
 * kept as the view tag, and getView sets every view on each call so a recycled row is fully
 * overwritten. Rows without a head URL get a bundled placeholder image instead of a network load.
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
import com.cn.solnetro.android.teacher.entity.SchoolYardEntity;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;
import com.cn.solnetro.android.teacher.util.application.image.LoadingManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GradeEventSchoolYardAdapter extends BaseAdapter {

	List<SchoolYardEntity> data;
	Context context;

	/**
	 * The list passed in is kept as is; edits to it need notifyDataSetChanged to reach the screen.
	 */
	public GradeEventSchoolYardAdapter(List<SchoolYardEntity> EveryDay,
			Context cons) {
		this.data = EveryDay;
		this.context = cons;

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

		SchoolYardEntity day = data.get(position);

		BaseAdapterCache cache;
		if (convertView == null) {
			cache = new BaseAdapterCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gradeeventevery_item, null);
			cache.head_image = (ImageView) convertView
					.findViewById(R.id.imageviewpichead);
			cache.name = (TextView) convertView
					.findViewById(R.id.textViewname);
			cache.time1 = (TextView) convertView.findViewById(R.id.tvtime);
			cache.time2 = (TextView) convertView.findViewById(R.id.tvcontent);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}

		// Concatenating with "" makes a null title or content show as the text "null" rather than
		// throw.
		cache.name.setText("" + day.titletext);
		cache.time2.setText("" + day.contenttext);
		// The raw publictime goes through TeacherTools.getNowDates and its result is shown as
		// returned.
		cache.time1.setText("" + TeacherTools.getNowDates(day.publictime));
		if (day.headurl != null) {
			ImageLoader.getInstance().displayImage(day.headurl,
					cache.head_image, LoadingManager.getDataRounds());
		} else {// 复用的行不留上一条的头像
			// Cancelling first stops a load still pending for the row's previous item from landing
			// on top of the placeholder set next.
			ImageLoader.getInstance().cancelDisplayTask(cache.head_image);
			cache.head_image.setImageResource(R.drawable.qq);
		}

		return convertView;
	}

}
