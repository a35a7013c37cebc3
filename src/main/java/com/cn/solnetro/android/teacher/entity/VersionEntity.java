/*
 * Turns a JSON reply into a version number and an address; decode prefixes the received Url with
 * ConfigAddress.addressips before storing it.
 */
package com.cn.solnetro.android.teacher.entity;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionEntity {
	public static final String LOG = "VersionEntity";
	public static final String URL = "Url";
	public static final String VERSIONNUMBER = "VersionNumber";

	private String Url;
	private String VersionNumber;

	public VersionEntity() {
		super();
	}

	public VersionEntity(String url, String versionNumber) {
		super();
		Url = url;
		VersionNumber = versionNumber;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getVersionNumber() {
		return VersionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}

	/**
	 * json解码
	 */
	public static VersionEntity decode(JSONObject js) {
		Log.i(LOG, js.toString());
		VersionEntity versionEntity = null;
		try {
			// The entity exists before any key is read, so after a JSONException it is returned
			// with only the fields read so far. A missing VersionNumber leaves both fields null,
			// and a missing Url leaves just Url null.
			versionEntity = new VersionEntity();
			versionEntity.setVersionNumber(js.getString(VersionEntity.
					VERSIONNUMBER));
			versionEntity.setUrl(ConfigAddress.addressips +js.getString(VersionEntity.URL));
		} catch (JSONException e) {
			Log.i(LOG, "JSON解码出错");
		}
		return versionEntity;
	}

}
