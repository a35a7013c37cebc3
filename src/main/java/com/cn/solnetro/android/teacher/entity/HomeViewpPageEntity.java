/*
 * Holds one guide-page image address, set through setUrl or directly.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 引导页图片
 */
public class HomeViewpPageEntity {
	public String url;

	public void setUrl(String url) {
		this.url = url;
	}

}
