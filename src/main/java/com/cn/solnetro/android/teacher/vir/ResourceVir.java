/*
 * Returns a new list of thirteen identical ResourceEntity items, each with the same book name,
 * book_id 555 and the same book_pic string.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.entity.ResourceEntity;

import java.util.ArrayList;
import java.util.List;

public class ResourceVir {

	public static List<ResourceEntity> resources() {
		List<ResourceEntity> resources = new ArrayList<ResourceEntity>();
		for (int i = 0; i < 13; i++) {
			ResourceEntity re = new ResourceEntity();
			re.book_name = "十万个为什么";
			re.book_id = 555;
			re.book_pic = "www.baidu.com";
			resources.add(re);
		}
		return resources;

	}
}
