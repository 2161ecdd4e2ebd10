/*
 * Turns a JSON array into Comment beans through CommentModel, keeping the input order.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Comment;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommentListModel {

	/**
	 * One CommentModel parses every element, in input order. A null array gives an empty list.
	 */
	public ArrayList<Comment> getCommentsList(JSONArray ja) {
		ArrayList<Comment> cs = new ArrayList<Comment>();
		if (ja == null) {
			return cs;
		}
		CommentModel model = new CommentModel();
		int len = ja.length();
		for (int i = 0; i < len; i++) {
			// An element that is not an object reaches getComment as null through optJSONObject.
			cs.add(model.getComment(ja.optJSONObject(i)));
		}
		return cs;
	}
}
