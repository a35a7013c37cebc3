/*
 * Immutable in-memory copy of one teacher_message row. The constructor takes the columns in the
 * same order as the table, and the getters return them unchanged.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 本地消息（teacher_message 表的一行）
 */
public class TeacherMessageEntity {
	private int _id;
	private String userId;
	private String userName;
	private String nickName;
	private String message;
	private int type;
	private String time;
	/**
	 * isReceive and isRead are integer flags as stored in the table, not booleans.
	 */
	private int isReceive;
	private int isRead;

	public TeacherMessageEntity(int _id, String userId, String userName, String nickName,
			String message, int type, String time, int isReceive, int isRead) {
		this._id = _id;
		this.userId = userId;
		this.userName = userName;
		this.nickName = nickName;
		this.message = message;
		this.type = type;
		this.time = time;
		this.isReceive = isReceive;
		this.isRead = isRead;
	}

	public int get_id() {
		return _id;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public int getIsReceive() {
		return isReceive;
	}

	public int getIsRead() {
		return isRead;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order as name=value pairs, with the message text
		// included verbatim.
		return "_id=" + _id + ", userId=" + userId + ", userName=" + userName + ", nickName="
				+ nickName + ", message=" + message + ", type=" + type + ", time=" + time
				+ ", isReceive=" + isReceive + ", isRead=" + isRead;
	}

}
