/*
 * Public-field holder for a health news item, its image, link and time.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 健康讯息
 */
public class InformationEntity {
	public int id;
	public String title;
	public String content;
	public String ImageUrl;
	public String URL;
	public long time;

}
