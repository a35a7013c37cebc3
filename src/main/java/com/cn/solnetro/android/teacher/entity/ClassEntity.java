/*
 * Public-field record for a class row; values are written and read directly, since the only
 * constructor sets nothing.
 */
package com.cn.solnetro.android.teacher.entity;

public class ClassEntity {
	public int classes_id;
	public int school_id;
	public String classes_num;
	public String classes_nickname;
	public String classes_type;
	public int master_teacher;
	public int status;
	public String classes_play_type;

	public ClassEntity() {
		super();
	}

}
