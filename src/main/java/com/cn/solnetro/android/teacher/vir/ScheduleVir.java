/*
 * Returns a new list holding exactly one ScheduleEntity; the loop runs once and no field of the
 * entity is set.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleVir {

	public static List<ScheduleEntity> getData() {
		List<ScheduleEntity> list = new ArrayList<ScheduleEntity>();
		for (int i = 0; i < 1; i++) {
			ScheduleEntity sche = new ScheduleEntity();
			list.add(sche);
		}
		return list;

	}

}
