/*
 * Mutable dropdown entry pairing a display name with its pcode; MyAdapter shows only the name.
 */
package com.cn.solnetro.android.teacher.util.application.city;

/**
 * 下拉列表项：名称和编码
 */
public class MyListItem {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

}
