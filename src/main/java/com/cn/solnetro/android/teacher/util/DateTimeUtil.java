/*
 * Formats Dates into fixed patterns and reads simple values from the device clock and from
 * timestamp strings. All methods are static and use the default locale and time zone.
 */
package com.cn.solnetro.android.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @see 日期时间工具类
 */
public class DateTimeUtil {
	/**
	 * 默认格式
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 格式化输出日期
	 * 
	 * @return 返回HH:mm格式时间
	 */
	public static String getTime2(Date date) {
		// A new formatter is made on each call, so nothing is shared between callers.
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		return sdf2.format(date).toString();
	}
	/**
	 * 格式化输出日期
	 * 
	 * @return 返回yyyy-MM-dd HH:mm格式日期
	 */
	public static String getTime3(Date date) {
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf3.format(date).toString();
	}
	/**
	 * 格式化输出日期
	 * 
	 * @return 返回yyyy-MM-dd格式日期
	 */
	public static String getTime4(Date date) {
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
		return sdf3.format(date).toString();
	}
	/**
	 * 格式化输出日期
	 * 
	 * @return 返回yyyy-MM-dd HH:mm:ss格式日期
	 */
	public static String getTime(Date date) {
		return sdf.format(date).toString();
	}
	
	/*
	 * 获得当前月
	 */
	public static String getMonth(){
		// Calendar.MONTH counts from 0, so January gives 0 and this returns "1".
		int month = Calendar.getInstance().get(Calendar.MONTH)+1;
		return String.valueOf(month);
	}
	
	/*
	 * 获取当前天数
	 */
	public static String getDay(){
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return String.valueOf(day);
	}
	/*
	* 分析获得时间
	* 取 T 之后的前五个字符，如 T03:15:00.000+08:00 返回 03:15
	*/
	public static String dateTimeParser(String data){
		// Without a T the split has one element and index 1 throws; with fewer than five
		// characters after the T, substring throws.
		String time = data.split("T")[1].substring(0, 5);
		return time;
	}
	public static boolean getTimerCompare(long text){
		// text is in seconds: 1700000000 becomes 1700000000000 ms, and the result is true once the
		// local clock reaches that moment, including when the two are exactly equal.
		long sd= text*1000;
		// 获取本地时间
		long newtimer=System.currentTimeMillis();
		if (newtimer>=sd) {
			return true;
		}else {
			return false;
		}
	}
}
