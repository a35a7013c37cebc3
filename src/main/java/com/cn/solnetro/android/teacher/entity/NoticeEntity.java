/*
 * Public-field holder for one notice; the body text is in context.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 通知
 */
public class NoticeEntity {
	public int id;
	public String title;
	public String context;
	public long time;

}
