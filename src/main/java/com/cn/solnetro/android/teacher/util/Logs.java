/*
 * Logging facade whose class-tagged v, d, i, w and e methods have empty bodies, so calls to them
 * produce no output. Only e(String) writes to the Android log, gated by the static DEBUG flag. An
 * instance helper returns the address that HttpUtils reports.
 */
package com.cn.solnetro.android.teacher.util;

import android.util.Log;

import com.cn.solnetro.android.teacher.util.application.http.HttpUtils;

/**
 * @description Log跟踪类
 * 
 */
public class Logs {
	/*
	 * 日志输出级别NONE
	 */
	public static final int ASSERT = 0x01;
	/*
	 * 日志输出级别VERBOSE
	 */
	public static final int VERBOSE = 0x02;
	/*
	 * 日志输出级别DEBUG
	 */
	public static final int DEBUGS = 0x03;
	/*
	 * 日志输出级别INFO
	 */
	public static final int INFO = 0x04;
	/*
	 * 日志输出级别WARN
	 */
	public static final int WARN = 0x05;
	/*
	 * 日志输出级别ERROR
	 */
	public static final int ERROR = 0x06;

	/**
	 * LOG.v，不输出日志
	 */
	public static void v(Class<?> cls, boolean isPrint, String msg) {
	}

	/**
	 * LOG.d，不输出日志
	 */
	public static void d(Class<?> cls, boolean isPrint, String msg) {
	}

	/**
	 * LOG.i，不输出日志
	 */
	public static void i(Class<?> cls, boolean isPrint, String msg) {
	}

	/**
	 * LOG.w，不输出日志
	 */
	public static void w(Class<?> cls, boolean isPrint, String msg) {
	}

	/**
	 * LOG.e，不输出日志
	 */
	public static void e(Class<?> cls, boolean isPrint, String msg) {
	}

	/**
	 * 是否输出 e(String) 日志
	 */
	public static boolean DEBUG = true;

	/**
	 * Uses msg as both the tag and the message.
	 */
	public static void e(String msg) {
		if (DEBUG) {
			Log.e(msg, msg, null);
		}
	}

	public String getIp()

	{
		// A fresh HttpUtils is made on each call.
		HttpUtils httpUtils = new HttpUtils();
		String ip = httpUtils.getHttpAddress();
		return ip;
	}

}
