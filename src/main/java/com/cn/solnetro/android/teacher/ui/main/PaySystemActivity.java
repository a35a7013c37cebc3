/*
 * Shows the list of payment items (without any payment step). It sets the paysystem layout, finds
 * the list, and fills it with an adapter over whatever PaySystemVir.systems() returns. The back
 * image is the only click target.
 */
package com.cn.solnetro.android.teacher.ui.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.PaySystemAdapter;
import com.cn.solnetro.android.teacher.vir.PaySystemVir;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

/**
 * 缴费系统：列出缴费项目（不含支付）
 */
public class PaySystemActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;

	@Override
	protected void onCreates() {
		setContentView(R.layout.paysystem);
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.titlebar_homeid)).setText("缴费系统");
		listView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.actionbar_left_image).setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Uses listView, which is found in findViewById, so this hook must run after that one.
		listView.setAdapter(new PaySystemAdapter(PaySystemVir.systems(), this));
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view given this listener, so any click closes the screen.
		finish();
	}

}
