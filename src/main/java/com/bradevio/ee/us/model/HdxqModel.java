/*
 * Builds one Hdxq detail bean from a JSON object by copying scalar fields and then attaching
 * optional nested data. Comments and related entries go to CommentListModel and RelatedModel only
 * when their keys exist, and the coupon array is reduced to its length.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hdxq;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdxqModel {

    public Hdxq getPictops(JSONObject obj) {
        Hdxq top = new Hdxq();
        top.setId(obj.optInt("id"));
        top.setTitle(obj.optString("title"));
        top.setStatus(obj.optInt("status"));
        top.setDesc(obj.optString("desc"));
        // Turns each backslash-quote pair into a plain quote, so content a\"b becomes a"b; a
        // missing key gives an empty string.
        top.setContent(obj.optString("content").replace("\\\"", "\""));
        top.setStore(obj.optString("store"));
        top.setPrice(obj.optInt("price"));
        top.setUnit(obj.optInt("unit"));
        top.setType(obj.optInt("type"));
        top.setTag(obj.optInt("tag"));
        top.setCount(obj.optInt("count"));
        top.setSum(obj.optInt("sum"));
        top.setStart(obj.optLong("start"));
        top.setEnd(obj.optLong("end"));
        top.setPublish(obj.optLong("publish"));
        top.setSugicon(obj.optString("sugicon"));
        top.setThumb(obj.optString("thumb"));
        top.setIcon(obj.optString("icon"));
        top.setFavority(obj.optInt("favority"));
        top.setOnenum(obj.optInt("onenum"));
        // Only the exact value 1 sets vip; 0, a missing key or any other number gives false.
        if (obj.optInt("isvip") == 1) {
            top.setVip(true);
        } else {
            top.setVip(false);
        }
        // The explicit fallbacks make a missing rating 0.0 rather than NaN and a missing count 0.
        top.setRating(obj.optDouble("Rating", 0.0));
        top.setCommentsCount(obj.optInt("CommentCount", 0));

        // When the key is absent, setComments is not called and the bean keeps its own default.
        if (obj.has("comments")) {
            CommentListModel cmodel = new CommentListModel();
            top.setComments(cmodel.getCommentsList(obj.optJSONArray("comments")));
        }
        if (obj.has("related")) {
            RelatedModel rmodel = new RelatedModel();
            top.setSugs(rmodel.getPictops(obj.optJSONArray("related")));
        }
        if (obj.has("coupon")) {
            JSONArray tc = obj.optJSONArray("coupon");

            // Only the number of coupon entries is stored. A present "coupon" key must hold an
            // array, or tc is null and length() throws.
            top.setDyq(tc.length());
        } else {
            top.setDyq(0);
        }
        return top;
    }
}
