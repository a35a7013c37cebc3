/*
 * Leave-request screen: the teacher types a reason and picks start and end date-times from a
 * dialog, and the request is then posted as JSON to the server. The picked times live in the start
 * and end fields and are shown formatted in the two time boxes. Both times must be set and the
 * reason must be non-empty before anything is sent. The HTTP callbacks hand the outcome to a
 * Handler, using what code 401 for a parsed reply and 402 for a failure, and the screen closes
 * only when the server reports success.
 */
package com.cn.solnetro.android.teacher.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.LeaveEntity;
import com.cn.solnetro.android.teacher.util.ConfigAddress;
import com.cn.solnetro.android.teacher.util.DateTimeUtil;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假申请
 */
public class LeaveActivity2 extends BaseActivity implements View.OnClickListener {
	EditText content, etStart, etEnd;
	/**
	 * Null until chosen in pickTime; onClick refuses to submit while either is still null.
	 */
	Date start, end;

	@Override
	protected void onCreates() {
		setContentView(R.layout.leave);
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.titlebar_homeid)).setText("请假申请");
		content = (EditText) findViewById(R.id.editcontent);
		etStart = (EditText) findViewById(R.id.et_start_time);
		etEnd = (EditText) findViewById(R.id.et_end_time);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.actionbar_left_image).setOnClickListener(this);
		etStart.setOnClickListener(this);
		etEnd.setOnClickListener(this);
		findViewById(R.id.butsend).setOnClickListener(this);
	}

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_start_time:
		case R.id.et_end_time:
			// Both time boxes share one picker; the box that was clicked decides which field gets
			// filled.
			pickTime((EditText) v);
			break;
		case R.id.butsend:
			String text = content.getText().toString().trim();
			// The reason is trimmed first, so text made only of spaces counts as empty.
			if (text.length() == 0 || start == null || end == null) {
				TipsToast.makeText_2(getApplicationContext(), "请填写请假内容和起止时间", 3000).show();
				break;
			}
			// encode() on LeaveEntity produces the string that becomes the request body.
			submitLeave(new LeaveEntity(text, start, end).encode());
			break;
		case R.id.actionbar_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	// 选择日期和时间
	private void pickTime(final EditText et) {
		View view = LayoutInflater.from(this).inflate(R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						// DatePicker months are zero-based like Calendar's, so they pass through
						// unchanged, and seconds are set to 0. Example: picking 5 March at 14:30
						// sets month 2, hour 14, minute 30.
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						// Reference comparison tells the start box from the end box.
						if (et == etStart) {
							start = c.getTime();
						} else {
							end = c.getTime();
						}
						// Only the visible text is formatted; the Date object itself is kept for
						// submission.
						et.setText(DateTimeUtil.getTime3(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 401:
				JSONObject json = (JSONObject) msg.obj;
				try {
					// When Success is true the screen closes; otherwise the server's Error.Message
					// is shown and the form stays open for another try.
					if (json.getBoolean("Success")) {
						TipsToast.makeText_2(getApplicationContext(), "请假申请已提交！", 3000).show();
						finish();
					} else {
						String body = json.getJSONObject("Error").getString("Message");
						TipsToast.makeText_2(getApplicationContext(), body, 3000).show();
					}
				} catch (JSONException e) {
					// A reply missing Success or Error.Message ends here, and the user sees no
					// message.
					e.printStackTrace();
				}
				break;
			case 402:
				Tools.showToast(R.drawable.tips_warning, R.string.networkfail, 4000, getApplicationContext());
				break;
			default:
				break;
			}
		}
	};

	// 提交请假
	private void submitLeave(String leave) {
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// The token saved under "token" is appended to the endpoint address, or an empty value
			// if none was stored.
			String token = SharePrefrenceUtil.instance(this).getString("token", "");
			// The reason is encoded as UTF-8 so that non-ASCII text is sent intact. This
			// constructor declares UnsupportedEncodingException, which is why the catch below
			// exists.
			StringEntity entity = new StringEntity(leave, "UTF-8");
			client.post(this, ConfigAddress.qijia + "&token=" + token, entity, "application/json", new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// A failure is reported through the same Handler as a success, so all user
					// feedback is produced in handleMessage.
					handler.sendEmptyMessage(402);
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Wraps the parsed JSON reply as msg.obj under code 401 for handleMessage.
					Message msg = Message.obtain();
					msg.obj = response;
					msg.what = 401;
					handler.sendMessage(msg);
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
