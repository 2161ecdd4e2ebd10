/*
 * Builds one Comment from a JSON object, including a list of CPic entries read from its "pics"
 * array. A missing array gives an empty list rather than null.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.CPic;
import com.bradevio.ee.us.beans.Comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel {

	public Comment getComment(JSONObject obj) {
		Comment comment = new Comment();
		comment.setUser(obj.optString("username"));
		comment.setContent(obj.optString("conent"));
		comment.setCtime(obj.optLong("createtime"));
		// With no "Rating" key, optDouble returns NaN, not 0.
		comment.setRate(obj.optDouble("Rating"));
		JSONArray ja = obj.optJSONArray("pics");
		ArrayList<CPic> pics = new ArrayList<CPic>();
		int len = ja == null ? 0 : ja.length();
		for (int i = 0; i < len; i++) {
			try {
				// getJSONObject throws for an element that is not an object; the catch logs it and
				// skips that element, so the list can be shorter than the array.
				JSONObject jo = ja.getJSONObject(i);
				CPic cpic = new CPic();
				cpic.setId(jo.optInt("id"));
				cpic.setThumb(jo.optString("thumb"));
				pics.add(cpic);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		comment.setPics(pics);
		return comment;
	}
}
