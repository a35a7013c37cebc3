/*
 * Builds a new list of three GradeEvantPlanEntity objects on each call; only address is set, a
 * fixed text ending in the loop index 0, 1 or 2.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.entity.GradeEvantPlanEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 班级活动计划
 */
public class GradePlanVir {

	public static List<GradeEvantPlanEntity> plans() {
		List<GradeEvantPlanEntity> plans = new ArrayList<GradeEvantPlanEntity>();
		for (int i = 0; i < 3; i++) {
			GradeEvantPlanEntity grade = new GradeEvantPlanEntity();
			grade.address = "四川成都环球中心" + i;
			plans.add(grade);
		}

		return plans;
	}

}
