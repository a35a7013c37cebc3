/*
 * One shared instance that provides the configured server address and a blocking GET returning the
 * whole response body as bytes.
 */
package com.cn.solnetro.android.teacher.util.application.http;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpUtils {
	private static HttpUtils instance = new HttpUtils();

	public static HttpUtils getInstance() {
		return instance;
	}

	// GET 请求，返回内容字节
	public byte[] httpImageGet(String url) throws IOException {
		// Blocks and throws IOException to the caller, so it must not run on the main thread.
		InputStream is = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bs = new byte[4096];
		// Reads the entire body into memory in 4096-byte chunks.
		for (int i; (i = is.read(bs)) != -1;) {
			out.write(bs, 0, i);
		}
		is.close();
		return out.toByteArray();
	}

	// 服务器地址
	public String getHttpAddress() {
		return ConfigAddress.addressip;
	}

}
