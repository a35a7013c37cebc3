/*
 * Reads a long from JSON, returning 0 when the key is missing or its value cannot be parsed.
 */
package com.cn.solnetro.android.teacher.util.application.date;

import org.json.JSONObject;

/**
 * JSON取值工具
 */
public class Helper {

	/** 取长整型，数字或数字字符串均可，没有或无法解析时为0 */
	public static long toLong(JSONObject json, String key) {
		return json.optLong(key);
	}
}
