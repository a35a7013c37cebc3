/*
 * Public-field holder for a payment item; starttime is text, money a double.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 缴费项目
 */
public class PaySystemEntity {
	public String title;
	public String content;
	public String starttime;
	public double money;

}
