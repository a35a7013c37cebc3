/*
 * Shows a list of children fetched from the server, each row with an avatar, the child's name, a
 * fixed phone text and two action icons. The constructor sends a PUT request through FinalHttp,
 * and loadChildInforTask parses the reply into children and calls notifyDataSetChanged, so the
 * list starts empty and fills once the reply is handled. getView builds each row and addListenner
 * attaches a chat launcher and a dial action to its icons. children is the only row state, shared
 * by the callback and the adapter methods.
 */
package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.ChildInfor;
import com.cn.solnetro.android.teacher.ui.chat.ChatingActivity;
import com.cn.solnetro.android.teacher.util.Constants;
import com.cn.solnetro.android.teacher.util.ImageTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentsListItem extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;

	/**
	 * Tag for the log lines in getView.
	 */
	public static final String LOG = "ParentsListItem";
	private DisplayImageOptions options;

	/**
	 * Field initializer, so it exists before the constructor hands it to FinalHttp.
	 */
	private AjaxCallBack<Object> loadChildInforTask = new AjaxCallBack<Object>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// A failed request goes only to the superclass handler; children stays as it was and
			// the list is not refreshed.
			super.onFailure(t, errorNo, strMsg);
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// Logs the whole raw response body.
			Log.i("onSuccess:", t.toString());
			try {
				// Expects data.child_data to be an object whose values each carry user_id and
				// child_name; the keys themselves are not used. A missing field throws
				// JSONException, caught below. Children added before that point stay, and the
				// list is told of them there too.
				JSONObject jsonChildList = new JSONObject(t.toString())
						.getJSONObject("data").getJSONObject("child_data");
				int i = 0;
				Iterator<String> keys = jsonChildList.keys();
				while (keys.hasNext()) {
					i++;
					String key = keys.next();
					// Each value must be a JSON object; any other type throws JSONException.
					JSONObject jo = jsonChildList.getJSONObject(key);
					ChildInfor child = new ChildInfor(jo.getString("user_id"),
							jo.getString("child_name"));
					// Entries are appended, so a second successful reply would add its children
					// after the first set rather than replace them.
					children.add(child);
					Log.i("user_id:", jo.getString("user_id"));
					Log.i("child_name:", jo.getString("child_name"));
				}
				// Refreshing makes the widget call getCount again and draw the new rows.
				notifyDataSetChanged();
				Log.i("lllll", "数据加载完成");
			} catch (JSONException e) {
				e.printStackTrace();
				notifyDataSetChanged();
			}
		}
	};
	/**
	 * Field initializers run before the constructor body, so children exists before the request is
	 * sent.
	 */
	private ArrayList<ChildInfor> children = new ArrayList<ChildInfor>();

	public ParentsListItem(Context context) {

		// The request is sent before context and inflater are assigned; the callback touches only
		// children and notifyDataSetChanged, so it does not depend on them.
		String url = Constants.SERVER_NAME + "teacher.api.php?action=getClassDetail&teacherUID=70";
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.put(url, null, loadChildInforTask);

		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The teacherchatavdatar drawable stands in for empty or failed avatar URLs; images are
		// cached in memory and on disc, and RGB_565 uses two bytes per pixel instead of four by
		// dropping alpha.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.teacherchatavdatar)
				.showImageOnFail(R.drawable.teacherchatavdatar).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position is always below getCount, which reads the same children list.
		ChildInfor child = children.get(position);
		Log.i(LOG, "getView  position=" + position + "name="
				+ child.getChild_name());
		ChildItemHolder item;
		if (convertView == null) {
			item = new ChildItemHolder();
			convertView = this.inflater.inflate(R.layout.parentsitem, null);
			item.childImageView = (ImageView) convertView
					.findViewById(R.id.child_head);
			item.nameTextView = (TextView) convertView
					.findViewById(R.id.child_name);
			item.phoneTextView = (TextView) convertView
					.findViewById(R.id.phone_num);
			item.inforImageView = (ImageView) convertView
					.findViewById(R.id.infor_flag);
			item.phoneImageView = (ImageView) convertView
					.findViewById(R.id.phone_flag);
			convertView.setTag(item);
		} else {
			item = (ChildItemHolder) convertView.getTag();
		}
		// Built from the child's id on each bind, so a recycled row requests the current child's
		// avatar.
		String url = ImageTool.getUserLogo(child.getChild_id(), 1, false);
		ImageLoader.getInstance()
				.displayImage(url, item.childImageView, this.options);
		item.nameTextView.setText(child.getChild_name());
		// Every row shows the same fixed phone text, independent of the child.
		item.phoneTextView.setText("10000000000");
		// Listeners are set again on every bind, replacing those tied to the row's previous child,
		// because each one captures the child it was built for.
		addListenner(convertView, this.context, child);
		return convertView;
	}

	/**
	 * context and child are final because the anonymous click handlers below capture them.
	 */
	private void addListenner(View convertView,final Context context,final ChildInfor child) {
		ImageView infor = (ImageView) convertView
				.findViewById(R.id.infor_flag);
		infor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the child's name is passed to ChatingActivity.
				Intent intent = new Intent(context, ChatingActivity.class);
				intent.putExtra("child_name", child.getChild_name());
				context.startActivity(intent);
			}
		});

		ImageView phone = (ImageView) convertView
				.findViewById(R.id.phone_flag);
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				Uri uri = Uri.parse("tel:10000000000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intent);

			}
		});

	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds one row's views so a recycled row skips the findViewById lookups; it is stored as the
	 * row's tag.
	 */
	private class ChildItemHolder {
		private ImageView childImageView;
		private TextView nameTextView;
		private TextView phoneTextView;
		private ImageView inforImageView;
		private ImageView phoneImageView;
	}
}
