/*
 * Converts a JSON array into XzbDuihuan beans in order, reading goodsid, orderid and price as ints
 * and putting "pic" into the thumb.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.XzbDuihuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XzbDuihuanListModel {

	public List<XzbDuihuan> getPictops(JSONArray ja) {
		List<XzbDuihuan> lists = new ArrayList<XzbDuihuan>();
		int len = ja.length();
		for (int i = 0; i < len; i++) {
			// Each element must be an object, because a null from optJSONObject would throw on the
			// next read.
			JSONObject obj = ja.optJSONObject(i);
			XzbDuihuan top = new XzbDuihuan();
			top.setGoodsid(obj.optInt("goodsid"));
			top.setOrderid(obj.optInt("orderid"));
			top.setPrice(obj.optInt("price"));
			top.setThumb(obj.optString("pic"));
			top.setTitle(obj.optString("title"));
			lists.add(top);
		}
		return lists;
	}
}
