/*
 * Plain record of public fields for one check-in entry, with no behaviour beyond a no-argument
 * constructor.
 */
package com.cn.solnetro.android.teacher.entity;

public class CheckingEntity {
	public int id;
	public String Teacher;
	public String InParent;
	public String IsReport;
	public String InTime;
	public String OutParent;
	public String OutTime;
	public String ClassesName;
	public String ImageUrl;

	public CheckingEntity() {
		super();
	}

}
