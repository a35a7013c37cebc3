/*
 * Public-field record for an event plan, with time and telephone held as long values; the
 * constructor sets nothing.
 */
package com.cn.solnetro.android.teacher.entity;

public class GradeEvantPlanEntity {
    public String id;
    public String title;
    public String content;
    public long time;
    public String teacher;
    public long telephone;
    public String address;

    public GradeEvantPlanEntity() {
        super();
    }

}
