/*
 * Maps one JSON object's "id" and "thumb" into a new CPic, which get 0 or an empty string when
 * absent.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.CPic;

import org.json.JSONObject;

public class CPicModel {
	public CPic getCPic(JSONObject obj) {
		CPic cpic = new CPic();
		cpic.setId(obj.optInt("id"));
		cpic.setThumb(obj.optString("thumb"));
		return cpic;
	}
}
