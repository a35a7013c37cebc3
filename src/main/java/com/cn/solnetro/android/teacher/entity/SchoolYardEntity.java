/*
 * Public-field holder for one parent-school post: name, title and content text, picture and header
 * addresses, and two long timestamps.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 家长学校
 */
public class SchoolYardEntity {
	public String id;
	public String name;
	public String titletext;
	public String contenttext;
	public String contentpic;
	public String headurl;
	public long activitytime;
	public long publictime;

}
