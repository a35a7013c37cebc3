/*
 * Builds the month choices one to twelve as MyListItem objects, each named with its month count in
 * Chinese and given pcode "1" to "12". payMonth is an instance method and makes a new list on
 * every call.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.util.application.city.MyListItem;

import java.util.ArrayList;
import java.util.List;

public class PayTimeVir {

	public List<MyListItem> payMonth() {
		List<MyListItem> myList = new ArrayList<MyListItem>();
		// pcode is the month count as a string, matching the number in the name.
		MyListItem myitem1 = new MyListItem();
		myitem1.setName("一个月");
		myitem1.setPcode("1");
		MyListItem myitem2 = new MyListItem();
		myitem2.setName("二个月");
		myitem2.setPcode("2");
		MyListItem myitem3 = new MyListItem();
		myitem3.setName("三个月");
		myitem3.setPcode("3");
		MyListItem myitem4 = new MyListItem();
		myitem4.setName("四个月");
		myitem4.setPcode("4");
		MyListItem myitem5 = new MyListItem();
		myitem5.setName("五个月");
		myitem5.setPcode("5");
		MyListItem myitem6 = new MyListItem();
		myitem6.setName("六个月");
		myitem6.setPcode("6");
		MyListItem myitem7 = new MyListItem();
		myitem7.setName("七个月");
		myitem7.setPcode("7");
		MyListItem myitem8 = new MyListItem();
		myitem8.setName("八个月");
		myitem8.setPcode("8");
		MyListItem myitem9 = new MyListItem();
		myitem9.setName("九个月");
		myitem9.setPcode("9");
		MyListItem myitem10 = new MyListItem();
		myitem10.setName("十个月");
		myitem10.setPcode("10");
		MyListItem myitem11 = new MyListItem();
		myitem11.setName("十一个月");
		myitem11.setPcode("11");
		MyListItem myitem12 = new MyListItem();
		myitem12.setName("十二个月");
		myitem12.setPcode("12");
		// Items are added from twelve down to one, so index 0 holds pcode "12" and index 11 holds
		// pcode "1".
		myList.add(myitem12);
		myList.add(myitem11);
		myList.add(myitem10);
		myList.add(myitem9);
		myList.add(myitem8);
		myList.add(myitem7);
		myList.add(myitem6);
		myList.add(myitem5);
		myList.add(myitem4);
		myList.add(myitem3);
		myList.add(myitem2);
		myList.add(myitem1);
		return myList;

	}
}
