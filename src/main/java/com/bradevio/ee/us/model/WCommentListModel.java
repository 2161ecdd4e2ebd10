/*
 * Passes each element of a JSON array to one shared WCommentModel and collects the results in
 * array order.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.WComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WCommentListModel {

	public List<WComment> getCommentsList(JSONArray ja) {
		List<WComment> wcs = new ArrayList<WComment>();
		WCommentModel model = new WCommentModel();

		int len = ja.length();
		for (int i = 0; i < len; i++) {
			// getWComment reads fields from its argument, so an element that is not an object
			// would throw.
			wcs.add(model.getWComment(ja.optJSONObject(i)));
		}
		return wcs;
	}
}
