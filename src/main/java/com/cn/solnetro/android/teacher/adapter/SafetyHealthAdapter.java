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

/**
 * One list row per SafetyHealthEntity. The list is kept by reference, not copied, so getCount and
 * getView always read its current contents.
 */
public class SafetyHealthAdapter extends BaseAdapter {

	Context con;
	List<SafetyHealthEntity> lister;

	public SafetyHealthAdapter(Context con, List<SafetyHealthEntity> listsers) {
		this.con = con;
		this.lister = listsers;
	}

	@Override
	public int getCount() {

		return lister.size();
	}

	@Override
	public Object getItem(int position) {

		return lister.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Rows are recycled, so every field below is set on every call, even to blank text; skipping a
	 * field would leave text from an earlier row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SafetyHealthEntity safter = lister.get(position);
		HoldView hold;
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(con).inflate(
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

			// The holder caches the looked-up views, so a recycled row skips findViewById.
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}

		// The five meal fields index this array and must be 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException. For example, lunch = 2 shows "1份".
		String s1array[] = new String[] { "没吃", "0.5份", "1份", "2份" };

		hold.breakfast.setText(s1array[safter.breakfast] + "");
		hold.breakfast_jia.setText(s1array[safter.breakfast_jia] + "");
		hold.lunch.setText(s1array[safter.lunch] + "");
		hold.lunch_jia.setText(s1array[safter.lunch_jia] + "");
		hold.night.setText(s1array[safter.night] + "");

		// Both a Java null and the literal text "null" count as missing, so only the label is
		// shown.
		if (safter.intime == null || safter.intime.equals("null")) {
			hold.intime.setText("入园时间：");
		} else {
			hold.intime.setText("入园时间：" + safter.intime);
		}
		if (safter.inParent == null || safter.inParent.equals("null")) {
			hold.inParent.setText("接送人：");
		} else {
			hold.inParent.setText("接送人：" + safter.inParent);
		}
		if (safter.outtime == null || safter.outtime.equals("null")) {
			hold.outtime.setText("离园时间：");
		} else {
			hold.outtime.setText("离园时间：" + safter.outtime);
		}
		if (safter.outParent == null || safter.outParent.equals("null")) {
			hold.outParent.setText("接送人：");
		} else {
			hold.outParent.setText("接送人：" + safter.outParent);
		}

		if (safter.mmood == null || safter.mmood.equals("null")) {
			hold.mmood.setText("");
		} else {
			hold.mmood.setText(safter.mmood + "");
		}

		if (safter.mmorningtemp == null || safter.mmorningtemp.equals("null")) {
			hold.mmorningtemp.setText(" ");
		} else {
			hold.mmorningtemp.setText(safter.mmorningtemp + "");
		}

		if (safter.mmorningmedicine == null
				|| safter.mmorningmedicine.equals("null")) {
			hold.mmorningmedicine.setText(" ");
		} else {
			hold.mmorningmedicine.setText(" " + safter.mmorningmedicine);
		}

		if (safter.msleep == null || safter.msleep.equals("null")) {
			hold.msleep.setText(" ");
		} else {
			// This raw value plus the hour suffix is the fallback; codes "1" to "6" replace it
			// below. For example, "3" shows "1.5小时", while "7" stays "7小时".
			hold.msleep.setText(safter.msleep + "小时");
			String ss[] = new String[] { "0.5小时", "1小时", "1.5小时" };
			if (safter.msleep.equals("1")) {
				hold.msleep.setText("0.5小时");
			} else if (safter.msleep.equals("2")) {
				hold.msleep.setText("1小时");
			} else if (safter.msleep.equals("3")) {
				hold.msleep.setText("1.5小时");
			} else if (safter.msleep.equals("4")) {
				hold.msleep.setText("2小时");
			} else if (safter.msleep.equals("5")) {
				hold.msleep.setText("2小时以上");
			} else if (safter.msleep.equals("6")) {
				hold.msleep.setText("没睡");
			}
		}

		if (safter.mtoilet == null || safter.mtoilet.equals("null")) {
			hold.mtoilet.setText(" ");
		} else {
			hold.mtoilet.setText(" " + safter.mtoilet);
		}

		if (safter.mmessage == null || safter.mmessage.equals("null")) {
			hold.mmessage.setText(" ");
		} else {
			hold.mmessage.setText(" " + safter.mmessage);
		}

		if (safter.month == null || safter.month.equals("null")) {
			hold.month.setText("");
		} else {
			hold.month.setText(" " + safter.month + "月");
		}
		if (safter.day == null || safter.day.equals("null")) {
			hold.day.setText("");
		} else {
			hold.day.setText(" " + safter.day);
		}
		return convertView;
	}

	/**
	 * Holds one row's TextViews, stored as that row's tag.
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
