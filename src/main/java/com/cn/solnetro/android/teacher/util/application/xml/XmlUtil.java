package com.cn.solnetro.android.teacher.util.application.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlUtil {
	Context context;

	public XmlUtil(Context context) {
		this.context = context;
	}

	/**
	 * fileName is a path inside the app's assets; a missing asset throws IOException, which is
	 * only logged.
	 */
	private void parse(String fileName) {
		List<String> list = new ArrayList<String>();
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();

		try {
			InputStream in = context.getResources().getAssets().open(fileName);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

}
