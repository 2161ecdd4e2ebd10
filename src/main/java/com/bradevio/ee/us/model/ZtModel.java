/*
 * Builds a Zhuanti from one JSON object by copying its scalar fields, with absent keys giving ""
 * or 0 through the opt getters. When present, the "packpage" array goes to ZthdListModel and the
 * "info" array goes to HdListModel, and their lists are stored on the result.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Zhuanti;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZtModel {
	public Zhuanti getEntity(JSONObject obj) {
		Zhuanti top = new Zhuanti();
		top.setTitle(obj.optString("title"));
		top.setThumb(obj.optString("thumb"));
		top.setEtime(obj.optLong("countdown"));
		top.setRemark(obj.optString("remark"));
		top.setUrl(obj.optString("url"));
		top.setStart(obj.optLong("countdown"));
		top.setEnd(obj.optLong("endtime"));

		/**
		 * 解析包装页面
		 */
		if (obj.has("packpage")) {
			ZthdListModel cmodel = new ZthdListModel();
			top.setPaks(cmodel.getZthdsList(obj
					.optJSONArray("packpage")));
		}

		/**
		 * 解析相关活动
		 */
		if (obj.has("info")) {
			HdListModel rmodel = new HdListModel();
			// The cast assumes getPictops returns an ArrayList at runtime; any other List type
			// throws ClassCastException here.
			top.setHds((ArrayList<Hd>) rmodel.getPictops(obj
					.optJSONArray("info")));
		}

		return top;
	}
}
