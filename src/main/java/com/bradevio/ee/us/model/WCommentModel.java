/*
 * Builds one WComment from a JSON object's id, content, thumb, username, createtime and rating.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.WComment;

import org.json.JSONObject;

public class WCommentModel {

	public WComment getWComment(JSONObject obj) {
		WComment wComment = new WComment();
		wComment.setId(obj.optInt("id"));
		wComment.setContent(obj.optString("content"));
		wComment.setThumb(obj.optString("thumb"));
		wComment.setUsername(obj.optString("username"));
		wComment.setCtime(obj.optLong("createtime"));
		// "Rating" is read as a string, so a number 4.5 is stored as "4.5".
		wComment.setRating(obj.optString("Rating"));
		return wComment;
	}
}
