/*
 * Public-field holder for one daily activity item, with two long timestamps.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 每日活动
 */
public class EveryDayEntity {
	public String id;
	public String title;
	public String content;
	public String headurl;
	public long activitytime;
	public long publictime;

}
