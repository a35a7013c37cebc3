/*
 * Holds a leave request's text and its start and end dates, and encode turns them into a JSON
 * string whose dates are formatted by DateTimeUtil.getTime3.
 */
package com.cn.solnetro.android.teacher.entity;

import com.cn.solnetro.android.teacher.util.DateTimeUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假实体
 */
public class LeaveEntity {
	public final static String LOG = "LeaveEntity";
	public static String TEXT = "Text";
	public static String STARTTIME = "StartTime";
	public static String ENDTIME = "EndTime";

	private String Text;
	private Date StartTime;
	private Date EndTime;

	public LeaveEntity() {

	}

	public LeaveEntity(String text, Date startTime, Date endTime) {
		Text = text;
		StartTime = startTime;
		EndTime = endTime;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public Date getStartTime() {
		return StartTime;
	}

	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}

	public Date getEndTime() {
		return EndTime;
	}

	public void setEndTime(Date endTime) {
		EndTime = endTime;
	}

	/**
	 * json编码
	 */
	public String encode() {
		// Keys come from the TEXT, STARTTIME and ENDTIME statics. If a put throws, the stack trace
		// is printed and the partly filled object is still returned as a string, so a JSON error
		// reaches the caller only as missing keys.
		JSONObject obj = new JSONObject();
		try {
			obj.put(LeaveEntity.TEXT, Text);
			obj.put(LeaveEntity.STARTTIME, DateTimeUtil.getTime3(StartTime));
			obj.put(LeaveEntity.ENDTIME, DateTimeUtil.getTime3(EndTime));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

}
