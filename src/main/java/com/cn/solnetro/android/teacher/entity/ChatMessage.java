/*
 * Holds one chat bubble's data: a type, whether to show the time, a receive flag kept as an int,
 * the text and an avatar int. Fields are set by one of two constructors and then read or changed
 * through plain getters and setters.
 */
package com.cn.solnetro.android.teacher.entity;

public class ChatMessage {
	/**
	 *
	 * 消息的类型，默认为0
	 */
	private int type = 0;

	/**
	 * 是否显示时间
	 */
	private boolean isShowTime;

	/**
	 * 是否收到消息
	 */
	private int isReceive;

	/**
	 * 消息内容
	 */
	private String message;

	/**
	 * 对方头像
	 */
	private int imageFrom = -1;

	public ChatMessage(int type, boolean isShowTime, int isReceive,
					   String message, int imageFrom) {
		this.type = type;
		this.isShowTime = isShowTime;
		this.isReceive = isReceive;
		this.message = message;
		this.imageFrom = imageFrom;
	}

	/**
	 * Leaves type at its default 0 and imageFrom at -1, so callers using this form get those
	 * values until they call the setters.
	 */
	public ChatMessage(boolean isShowTime, int isReceive, String message) {
		this.isShowTime = isShowTime;
		this.isReceive = isReceive;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getIsShowTime() {
		return isShowTime;
	}

	public void setIsShowTime(boolean isShowTime) {
		this.isShowTime = isShowTime;
	}

	public int getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(int isReceive) {
		this.isReceive = isReceive;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getImageFrom() {
		return imageFrom;
	}

	public void setImageFrom(int imageFrom) {
		this.imageFrom = imageFrom;
	}

}
