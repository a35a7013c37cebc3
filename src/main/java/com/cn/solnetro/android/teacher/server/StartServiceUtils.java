/*
 * Wraps Context calls so callers can start, stop, bind and unbind a service by its class. Each
 * call builds an explicit Intent for the given class, and unbinding needs the same
 * ServiceConnection that was passed to bindRemoteService.
 */
package com.cn.solnetro.android.teacher.server;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Service相关的工具类，用于启动，停止service
 * 
 * 
 */
public class StartServiceUtils {
	/**
	 * 启动Serivice
	 * 
	 * @param context
	 * @param className
	 */
	public void startRemoteService(Context context, Class className) {
		Intent service = new Intent(context, className);
		context.startService(service);
	}

	/**
	 * 停止service
	 * 
	 * @param context
	 * @param className
	 */
	public void stopRemoteService(Context context, Class className) {
		Intent service = new Intent(context, className);
		context.stopService(service);
	}

	// 绑定要启动的serivice
	public void bindRemoteService(Context context, Class className,
			ServiceConnection conn) {
		Intent service = new Intent(context, className);
		// BIND_AUTO_CREATE creates the service if it is not already running, so binding alone is
		// enough to bring it up.
		context.bindService(service, conn, Context.BIND_AUTO_CREATE);
	}

	// 解除绑定service
	public void unbindRemoteService(Context context, ServiceConnection conn) {
		context.unbindService(conn);
	}

}
