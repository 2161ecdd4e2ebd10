/*
 * Reads a JSON array into Trace beans that hold the accept address, accept time and remark as
 * strings.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Trace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraceListModel {

	public List<Trace> getPictops(JSONArray ja) {
		List<Trace> lists = new ArrayList<Trace>();
		int len = ja.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = ja.optJSONObject(i);
			Trace top = new Trace();
			top.setAddress(obj.optString("acceptAddress"));
			top.setAtime(obj.optString("acceptTime"));
			top.setRemark(obj.optString("remark"));
			// Inserting at index 0 reverses the array, so elements A, B, C come out as C, B, A.
			lists.add(0, top);
		}
		return lists;
	}
}
