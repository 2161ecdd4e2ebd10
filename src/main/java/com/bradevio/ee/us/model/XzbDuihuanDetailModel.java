/*
 * Maps one JSON object to a XzbDuihuanDetail, combining the "DeliverType", "DeliverAddress" and
 * "DeliverSno" keys with goods fields title, price and pic.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.XzbDuihuanDetail;

import org.json.JSONObject;

public class XzbDuihuanDetailModel {

	public XzbDuihuanDetail getPictops(JSONObject obj) {
		XzbDuihuanDetail top = new XzbDuihuanDetail();
		top.setGoodsid(obj.optInt("goodsid"));
		top.setdType(obj.optString("DeliverType"));
		top.setAddres(obj.optString("DeliverAddress"));
		top.setCtime(obj.optLong("createtime"));
		top.setSno(obj.optString("DeliverSno"));
		
		top.setTitle(obj.optString("title"));
		top.setPrice(obj.optInt("price"));
		// The "pic" key fills the thumb field.
		top.setThumb(obj.optString("pic"));
		
		return top;

	}
}
