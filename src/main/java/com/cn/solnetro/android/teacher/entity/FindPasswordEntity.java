/*
 * Collects the inputs of a password reset and serialises them into one JSON string through encode,
 * using the four key constants. checkNum and checKey can only be set through the four-argument
 * constructor, because only phone and newPass have setters.
 */
package com.cn.solnetro.android.teacher.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordEntity {
	public final static String MOBILE = "Mobile";
	public final static String VERIFYCODE = "VerifyCode";
	public final static String NEWPASSWORD = "NewPassword";
	public final static String VERIFYKEY = "VerifyKey";

	private String phone;
	private String checkNum;
	private String checKey;
	private String newPass;
	private String LOG = "FindPasswordEntity";

	public FindPasswordEntity() {
}

	public FindPasswordEntity(String phone, String checkNum, String checKey,
							  String newPass) {
		this.phone = phone;
		this.checkNum = checkNum;
		this.checKey = checKey;
		this.newPass = newPass;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNewPass() {
		return newPass;
	}

	public void setNewPass(String newPass) {
		this.newPass = newPass;
	}

	/**
	 * json编码
	 */
	public String encode() {
		// Fields go in under the Mobile, VerifyCode, VerifyKey and NewPassword keys; a null field
		// leaves its key out, and on a JSON error the object built so far is still returned.
		JSONObject js = new JSONObject();
		try {
			js.put(FindPasswordEntity.MOBILE, phone);
			js.put(FindPasswordEntity.VERIFYCODE, checkNum);
			js.put(FindPasswordEntity.VERIFYKEY, checKey);
			js.put(FindPasswordEntity.NEWPASSWORD, newPass);
		} catch (JSONException ex) {
			Log.i(LOG, "JSON编码出错");
		}
		return js.toString();
	}
}
