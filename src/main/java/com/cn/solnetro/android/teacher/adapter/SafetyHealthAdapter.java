/*
 * Binds a list of SafetyHealthEntity records to rows built from the safetyhealth_item layout for a
 * list view. getView inflates a row only when no recycled view is passed in. It looks up the row's
 * TextViews once, keeps them in a HoldView stored as the view's tag, and fetches them again from
 * the tag on reuse. It then fills every field of the record at that position. Meal codes go
 * through a table of portion labels and sleep codes through a table of durations, and a null or
 * the text "null" becomes a blank or a bare label.
 */
package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.SafetyHealthEntity;

import java.util.List;

public class SafetyHealthAdapter extends BaseAdapter {

	/**
	 * Used only to get the LayoutInflater when a new row is inflated.
	 */
	Context context;
	/**
	 * The caller's list reference is stored as is, so count, items and rows always index into that
	 * same list.
	 */
	List<SafetyHealthEntity> records;

	public SafetyHealthAdapter(Context context, List<SafetyHealthEntity> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {

		return records.size();
	}

	@Override
	public Object getItem(int position) {

		return records.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the position itself, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SafetyHealthEntity record = records.get(position);
		HoldView hold;
		// Only a fresh row pays for the findViewById lookups; a recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.safetyhealth_item, null);
			hold.intime = (TextView) convertView.findViewById(R.id.tvintime);
			hold.inParent = (TextView) convertView.findViewById(R.id.textView7);
			hold.outtime = (TextView) convertView.findViewById(R.id.textView8);
			hold.outParent = (TextView) convertView.findViewById(R.id.textView9);

			hold.mmood = (TextView) convertView.findViewById(R.id.tvchildname5);
			hold.mmorningtemp = (TextView) convertView
					.findViewById(R.id.tvchildname1);
			hold.mmorningmedicine = (TextView) convertView
					.findViewById(R.id.tvchildname9);
			hold.msleep = (TextView) convertView.findViewById(R.id.tvage3);
			hold.mtoilet = (TextView) convertView.findViewById(R.id.tvage6);

			hold.mmessage = (TextView) convertView.findViewById(R.id.tvage8);
			hold.month = (TextView) convertView.findViewById(R.id.textView5);
			hold.day = (TextView) convertView.findViewById(R.id.textView4);

			hold.breakfast = (TextView) convertView
					.findViewById(R.id.tvage6123);
			hold.breakfast_jia = (TextView) convertView
					.findViewById(R.id.tvage6113);
			hold.lunch = (TextView) convertView.findViewById(R.id.tvage61231);
			hold.lunch_jia = (TextView) convertView
					.findViewById(R.id.tvage6115);
			hold.night = (TextView) convertView.findViewById(R.id.tvage61232);

			// Storing the holder here is what lets the else branch recover the same TextViews
			// without searching the view tree again.
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}

		// Each meal field is an integer index into this array: 0 gives "没吃", 1 "0.5份", 2 "1份" and
		// 3 "2份", so breakfast 2 shows "1份"; a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		String s1array[] = new String[] { "没吃", "0.5份", "1份", "2份" };

		hold.breakfast.setText(s1array[record.breakfast] + "");
		hold.breakfast_jia.setText(s1array[record.breakfast_jia] + "");
		hold.lunch.setText(s1array[record.lunch] + "");
		hold.lunch_jia.setText(s1array[record.lunch_jia] + "");
		hold.night.setText(s1array[record.night] + "");

		// Both a Java null and the text "null" count as missing; every branch calls setText, so a
		// recycled row never keeps the previous record's text.
		if (record.intime == null || record.intime.equals("null")) {
			hold.intime.setText("入园时间：");
		} else {
			hold.intime.setText("入园时间：" + record.intime);
		}
		if (record.inParent == null || record.inParent.equals("null")) {
			hold.inParent.setText("接送人：");
		} else {
			hold.inParent.setText("接送人：" + record.inParent);
		}
		if (record.outtime == null || record.outtime.equals("null")) {
			hold.outtime.setText("离园时间：");
		} else {
			hold.outtime.setText("离园时间：" + record.outtime);
		}
		if (record.outParent == null || record.outParent.equals("null")) {
			hold.outParent.setText("接送人：");
		} else {
			hold.outParent.setText("接送人：" + record.outParent);
		}

		if (record.mmood == null || record.mmood.equals("null")) {
			hold.mmood.setText("");
		} else {
			hold.mmood.setText(record.mmood + "");
		}

		if (record.mmorningtemp == null || record.mmorningtemp.equals("null")) {
			hold.mmorningtemp.setText(" ");
		} else {
			hold.mmorningtemp.setText(record.mmorningtemp + "");
		}

		if (record.mmorningmedicine == null
				|| record.mmorningmedicine.equals("null")) {
			hold.mmorningmedicine.setText(" ");
		} else {
			hold.mmorningmedicine.setText(" " + record.mmorningmedicine);
		}

		if (record.msleep == null || record.msleep.equals("null")) {
			hold.msleep.setText(" ");
		} else {
			// The raw value plus "小时" is set first, and codes "1" to "6" then replace it, e.g. "3"
			// becomes "1.5小时" and "6" becomes "没睡"; any other value such as "7" keeps "7小时".
			hold.msleep.setText(record.msleep + "小时");
			String ss[] = new String[] { "0.5小时", "1小时", "1.5小时" };
			if (record.msleep.equals("1")) {
				hold.msleep.setText("0.5小时");
			} else if (record.msleep.equals("2")) {
				hold.msleep.setText("1小时");
			} else if (record.msleep.equals("3")) {
				hold.msleep.setText("1.5小时");
			} else if (record.msleep.equals("4")) {
				hold.msleep.setText("2小时");
			} else if (record.msleep.equals("5")) {
				hold.msleep.setText("2小时以上");
			} else if (record.msleep.equals("6")) {
				hold.msleep.setText("没睡");
			}
		}

		if (record.mtoilet == null || record.mtoilet.equals("null")) {
			hold.mtoilet.setText(" ");
		} else {
			hold.mtoilet.setText(" " + record.mtoilet);
		}

		if (record.mmessage == null || record.mmessage.equals("null")) {
			hold.mmessage.setText(" ");
		} else {
			hold.mmessage.setText(" " + record.mmessage);
		}

		// The month gets a leading space and a 月 suffix, so "5" shows as " 5月".
		if (record.month == null || record.month.equals("null")) {
			hold.month.setText("");
		} else {
			hold.month.setText(" " + record.month + "月");
		}
		if (record.day == null || record.day.equals("null")) {
			hold.day.setText("");
		} else {
			hold.day.setText(" " + record.day);
		}
		return convertView;
	}

	/**
	 * Caches the row's TextViews so each inflated row does its findViewById calls only once.
	 */
	public class HoldView {
		public TextView breakfast;
		public TextView breakfast_jia;
		public TextView lunch;
		public TextView lunch_jia;
		public TextView night;

		public TextView intime;
		public TextView inParent;
		public TextView outtime;
		public TextView outParent;
		public TextView mmood;
		public TextView mmorningtemp;
		public TextView mnoontemp;
		public TextView mnighttemp;
		public TextView mmorningmedicine;
		public TextView msleep;

		public TextView mnoonmedicine;
		public TextView mnightmedicine;

		public TextView mtoilet;
		public TextView mmessage;
		public TextView month;
		public TextView day;

	}

}
