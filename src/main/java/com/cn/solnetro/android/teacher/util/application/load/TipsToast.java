/*
 * Toast with a custom view_tips layout holding an icon and a message. makeText_2 builds one, and
 * setText, setIcon and setDuration adapt it to that layout.
 */
package com.cn.solnetro.android.teacher.util.application.load;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;

/**
 * 带图标的提示Toast，布局为view_tips
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText_2(Context context, CharSequence text, int duration) {
		TipsToast toast = new TipsToast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		// The view must be set before setText, which looks up tips_msg inside it.
		toast.setView(view);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public static TipsToast makeText_3(Context context, int resId, int duration) {
		return makeText_2(context, context.getText(resId), duration);
	}

	/**
	 * Works only once a view_tips view has been set, as makeText_2 does.
	 */
	public void setIcon(int iconResId) {
		((ImageView) getView().findViewById(R.id.tips_icon)).setImageResource(iconResId);
	}

	/** 自定义布局的Toast不能用父类的setText */
	@Override
	public void setText(CharSequence s) {
		((TextView) getView().findViewById(R.id.tips_msg)).setText(s);
	}

	@Override
	public void setText(int resId) {
		setText(getView().getContext().getText(resId));
	}

	/** 调用者传毫秒数(2000、3000、4000)，Toast只认LENGTH_SHORT和LENGTH_LONG */
	@Override
	public void setDuration(int duration) {
		// Example: 2000 becomes LENGTH_SHORT, while 3000 and 4000 become LENGTH_LONG; passing
		// LENGTH_LONG itself stays long.
		super.setDuration(duration == LENGTH_LONG || duration > 2000 ? LENGTH_LONG : LENGTH_SHORT);
	}
}
