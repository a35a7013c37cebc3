/*
 * ViewHolder shared by the list adapters: it holds references to a row's child views so they can
 * be reused rather than looked up again. Each adapter fills only the fields its own row layout
 * has, and the rest stay null.
 */
package com.cn.solnetro.android.teacher.util.application.cache;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 列表项的控件缓存（ViewHolder），各适配器共用
 */
public class BaseAdapterCache {
	public TextView title;
	public TextView content;
	public TextView name;
	public TextView time;
	public TextView time1;
	public TextView time2;
	public TextView time3;
	public TextView time4;
	public TextView time5;
	public TextView time6;
	public TextView time8;
	public TextView time9;
	public ImageView head_image;
	public ImageView imggg;
	public ImageView frist;
	public ImageView second;
	public ImageView third;
	public ImageView fourth;
	public ImageView fifth;
	public ImageView sixth;
	public Button but_frist;
	public Spinner spinner;
}
