/*
 * String helpers for server values. Translate and Translates map a number found in the text to a
 * Chinese numeral by checking substrings. getTimer cuts the time part out of a date-time string.
 */
package com.cn.solnetro.android.teacher.util;

/**
 * @description 临时工具类
 *
 */
public class TempTools {
	/**
	 * @param data 接口获取的日期
	 * @return 中文数字
	 */
	public static String Translate(String data) {
		String res = null;
		String flage = null;
		// Every check runs and the last match wins, so a later code overrides an earlier one: 0112
		// contains 01, 11 and 12 and yields 十二. If nothing matches, the result is null.
		if (data.contains("01")) {
			flage = "一";
		}
		if (data.contains("02")) {
			flage = "二";
		}
		if (data.contains("03")) {
			flage = "三";
		}
		if (data.contains("04")) {
			flage = "四";
		}
		if (data.contains("05")) {
			flage = "五";
		}
		if (data.contains("06")) {
			flage = "六";
		}
		if (data.contains("07")) {
			flage = "七";
		}
		if (data.contains("08")) {
			flage = "八";
		}
		if (data.contains("09")) {
			flage = "九";
		}
		if (data.contains("10")) {
			flage = "十";
		}
		if (data.contains("11")) {
			flage = "十一";
		}
		if (data.contains("12")) {
			flage = "十二";
		}
		res = flage;
		return res;

	}
	/**
	 * @param data 接口获取的日期
	 * @return 中文数字
	 */
	public static String Translates(String data) {
		String res = null;
		String flage = null;
		// Same last-match rule with single digits: 12 matches 1, then 2, then 12, giving 十二; 10
		// gives 十 because the 10 check runs after 1. Text with none of these digits, such as just
		// 0, yields null.
		if (data.contains("1")) {
			flage = "一";
		}
		if (data.contains("2")) {
			flage = "二";
		}
		if (data.contains("3")) {
			flage = "三";
		}
		if (data.contains("4")) {
			flage = "四";
		}
		if (data.contains("5")) {
			flage = "五";
		}
		if (data.contains("6")) {
			flage = "六";
		}
		if (data.contains("7")) {
			flage = "七";
		}
		if (data.contains("8")) {
			flage = "八";
		}
		if (data.contains("9")) {
			flage = "九";
		}
		if (data.contains("10")) {
			flage = "十";
		}
		if (data.contains("11")) {
			flage = "十一";
		}
		if (data.contains("12")) {
			flage = "十二";
		}
		res = flage;
		return res;

	}
	/**
	 * 切割日期格式，返回时间
	 * @param data 接口获取的时间
	 * @return 时间(XX:XX:XX)
	 */
	public static String getTimer(String data) {
		String msge = "无";
		// Both null and the literal text null yield 无.
		if (!(data == null) && !(data .equals("null"))) {
			CharSequence sper;
			// Characters 11 to 18 are the HH:mm:ss part of a yyyy-MM-dd HH:mm:ss value.
			sper = data.subSequence(11, 19);
			msge = sper.toString();
		}
		return msge;
	}
}
