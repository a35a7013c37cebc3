/*
 * Immutable pair of a child's id and name, both set only by the constructor and exposed through
 * getters.
 */
package com.cn.solnetro.android.teacher.entity;

/**
 * 孩子信息
 */
public class ChildInfor {
	private String child_id;
	private String child_name;

	public ChildInfor(String child_id, String child_name) {
		this.child_id = child_id;
		this.child_name = child_name;
	}

	public String getChild_id() {
		return child_id;
	}

	public String getChild_name() {
		return child_name;
	}

}
