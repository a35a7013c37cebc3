package com.cn.solnetro.android.teacher.entity;

/**
 * 课程表
 */
public class ScheduleEntity {

}
