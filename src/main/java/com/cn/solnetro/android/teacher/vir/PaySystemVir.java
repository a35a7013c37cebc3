/*
 * Returns a new list of three identical PaySystemEntity items on each call, all with the same fee
 * content, term title, start text and money 1200.00.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.entity.PaySystemEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * 缴费虚拟数据
 */
public class PaySystemVir {

	public static List<PaySystemEntity> systems() {
		List<PaySystemEntity> list = new ArrayList<PaySystemEntity>();
		for (int i = 0; i < 3; i++) {
			PaySystemEntity pay = new PaySystemEntity();
			pay.content = "伙食費";
			pay.title = "第三学期4月";
			pay.starttime = "3月5日";
			pay.money = 1200.00;
			list.add(pay);
		}
		return list;

	}
}
