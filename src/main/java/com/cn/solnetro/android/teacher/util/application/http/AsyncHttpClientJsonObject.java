/*
 * Keeps the constructor's Context in a static field shared by every instance.
 */
package com.cn.solnetro.android.teacher.util.application.http;

import android.content.Context;

public class AsyncHttpClientJsonObject {
	static Context context;
	
	public AsyncHttpClientJsonObject(Context context){
		this.context = context ;
	}
}
