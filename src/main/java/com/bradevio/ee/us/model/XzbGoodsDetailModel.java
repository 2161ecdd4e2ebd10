/*
 * Builds one XzbStoreGoodsDetail from a JSON object. Several keys are capitalised ("Title",
 * "Price", "Stock", "OneNum") and must match exactly.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.XzbStoreGoodsDetail;

import org.json.JSONObject;

public class XzbGoodsDetailModel {

    public XzbStoreGoodsDetail getPictops(JSONObject obj) {
        XzbStoreGoodsDetail top = new XzbStoreGoodsDetail();
        top.setId(obj.optInt("id"));
        top.setTitle(obj.optString("Title"));
        top.setPrice(obj.optInt("Price"));
        top.setStock(obj.optInt("Stock"));
        top.setDesc(obj.optString("desc"));
        // Backslash-quote pairs become plain quotes, as in HdxqModel, so a\"b turns into a"b.
        top.setContent(obj.optString("content").replace("\\\"", "\""));
        top.setOnenum(obj.optInt("OneNum"));
        top.setDeliveType(obj.optString("DeliverType"));
        top.setDeliverAddress(obj.optString("DeliverAddress"));
        top.setTag(obj.optString("tag"));
        top.setViews(obj.optInt("views"));
        // The sold count comes from "sum", and the icon below comes from "sugicon".
        top.setSold(obj.optInt("sum"));
        top.setThumb(obj.optString("thumb"));
        top.setIcon(obj.optString("sugicon"));
        return top;
    }
}
