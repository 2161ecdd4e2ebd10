/*
 * Turns a JSON array into an ArrayList of Zthd in the same order, reading id, thumb, title and
 * price from each element. Absent keys yield 0 or an empty string through the opt getters.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Zthd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZthdListModel {
	public ArrayList<Zthd> getZthdsList(JSONArray ja) {
		ArrayList<Zthd> cs = new ArrayList<Zthd>();
		int len = ja.length();
		for (int i = 0; i < len; i++) {
			Zthd c = new Zthd();
			JSONObject obj = ja.optJSONObject(i);
			c.setId(obj.optInt("id"));
			c.setThumb(obj.optString("thumb"));
			c.setTitle(obj.optString("title"));
			c.setPrice(obj.optInt("price"));
			cs.add(c);
		}
		return cs;
	}
}
