package com.cn.solnetro.android.teacher.util.application.http;

import android.content.Context;

public class AsyncHttpClientJsonObject {
	static Context con;
	
	public AsyncHttpClientJsonObject(Context con){
		// The field is static, so each new instance replaces the context that every other instance
		// sees.
		this.con = con ;
	}
}
