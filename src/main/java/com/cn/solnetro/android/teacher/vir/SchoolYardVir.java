/*
 * Provides two static builders of fixed sample items, each returning a new list per call.
 * schoolYards gives three identical SchoolYardEntity items with picture, text, head URL, name and
 * id "555". everyDays gives four identical EveryDayEntity items with a content text, id "8888" and
 * a headurl string.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.entity.EveryDayEntity;
import com.cn.solnetro.android.teacher.entity.SchoolYardEntity;

import java.util.ArrayList;
import java.util.List;

public class SchoolYardVir {

	public static List<SchoolYardEntity> schoolYards() {
		List<SchoolYardEntity> list = new ArrayList<SchoolYardEntity>();
		for (int i = 0; i < 3; i++) {
			SchoolYardEntity every = new SchoolYardEntity();
			every.contentpic = "www.baidu.com";
			every.contenttext = "今天是 个好日子，孩子们玩得很开心 孩子们玩得很开心今天是 个好日子，孩子们玩得很开心今天是 个好日子，孩子们玩得很开心 孩子们玩得很开心今天是 个好日子，孩子们玩得很开心 ";
			every.headurl = "www.baidu.com";
			every.name = "示例学校";
			every.id = "555";
			list.add(every);
		}
		return list;
	}

	public static List<EveryDayEntity> everyDays() {
		List<EveryDayEntity> entities = new ArrayList<EveryDayEntity>();
		for (int i = 0; i < 4; i++) {
			EveryDayEntity entity = new EveryDayEntity();
			entity.content = "今天是 个好日子，今天是 个好日子，孩子们玩得很开心";
			entity.id = "8888";
			entity.headurl = "www.baiudy";
			entities.add(entity);
		}
		return entities;

	}
}
