/*
 * Public-field record of one child's daily care entry. It has int meal fields, string fields for
 * temperatures, mood, toilet, sleep, medicine and a message, and the in and out parent and time
 * fields, keyed by child_id, day and month.
 */
package com.cn.solnetro.android.teacher.entity;

public class SafetyHealthEntity {
	public int breakfast;
	public int breakfast_jia;
    public int lunch;
    public int lunch_jia;
    public int night;
    public String teachar_id;
    public String mmorningtemp;
    public String mnoontemp;
    public String mnighttemp;
    public String mmood;
    public String mtoilet;
    public String msleep;
    public String mmorningmedicine;
    public String mnoonmedicine;
    public String mnightmedicine;
    public String mmessage;
    public String inParent;
    public String outParent;
    public String intime;
    public String outtime;
    public String child_id;
    public String day;
    public String month;

    public SafetyHealthEntity() {
		super();
	}

}
