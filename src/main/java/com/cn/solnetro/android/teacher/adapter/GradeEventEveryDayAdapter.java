/*
 * Binds a list of EveryDayEntity items to rows of the gradeeventschoolyard_item layout, each row
 * showing a title, two texts derived from the publish time and a round head image. getView
 * inflates a row only when the widget offers no recycled view, keeps its views in a
 * BaseAdapterCache stored as the row's tag, and rewrites all four views on every call so a reused
 * row shows nothing of its previous item. The constructor keeps the caller's list itself, so
 * changes to it show only after notifyDataSetChanged.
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
import com.cn.solnetro.android.teacher.entity.EveryDayEntity;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;
import com.cn.solnetro.android.teacher.util.application.image.LoadingManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GradeEventEveryDayAdapter extends BaseAdapter {

	List<EveryDayEntity> data;
	Context context;

	public GradeEventEveryDayAdapter(List<EveryDayEntity> lists, Context context) {
		this.data = lists;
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
		EveryDayEntity every = data.get(position);

		// The cache saves a findViewById lookup per view on each bind; the tag set here is read
		// back in the else branch when the row is recycled.
		BaseAdapterCache cache;
		if (convertView == null) {
			cache = new BaseAdapterCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gradeeventschoolyard_item, null);
			cache.time1 = (TextView) convertView.findViewById(R.id.tvtime);
			cache.head_image = (ImageView) convertView
					.findViewById(R.id.headimageview);
			cache.time4 = (TextView) convertView.findViewById(R.id.tvtimers);
			cache.time3 = (TextView) convertView.findViewById(R.id.tvnamess);
			convertView.setTag(cache);
		} else {
			cache = (BaseAdapterCache) convertView.getTag();
		}
		// A title that is null or the literal text "null" shows blank; the empty-string prefix
		// turns any other value into its string form.
		if (every.title != null && !every.title.equals("null")) {
			cache.time4.setText("" + every.title);
		} else {
			cache.time4.setText("");
		}
		// time3 shows getMonth of the publish time, but whether it is shown is decided by
		// getTimer's result, the same test used for time1 below, so getTimer runs up to four times
		// per row.
		if (TeacherTools.getTimer(every.publictime) != null
				&& !TeacherTools.getTimer(every.publictime).equals("null")) {
			cache.time3.setText(""
					+ TeacherTools.getMonth(every.publictime));
		} else {
			cache.time3.setText("");
		}
		if (TeacherTools.getTimer(every.publictime) != null
				&& !TeacherTools.getTimer(every.publictime).equals("null")) {
			cache.time1
					.setText("" + TeacherTools.getTimer(every.publictime));
		} else {
			cache.time1.setText("");
		}
		// headurl is passed without a null check, with the rounded display options from
		// LoadingManager.
		ImageLoader.getInstance().displayImage(every.headurl,
				cache.head_image, LoadingManager.getDataRounds());
		return convertView;
	}

}
