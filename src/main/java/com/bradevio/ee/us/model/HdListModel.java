/*
 * Builds a list of Hd beans from a JSON array, one per element in the same order, copying eighteen
 * fields by key name. Int fields such as price, unit, count and sum default to 0 and strings to
 * empty, while "start", "end" and "publish" are read as longs.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdListModel {

    public List<Hd> getPictops(JSONArray ja) {
        List<Hd> lists = new ArrayList<Hd>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            // Each element must be a JSON object, or the null from optJSONObject would make the
            // next read throw.
            JSONObject obj = ja.optJSONObject(i);
            Hd top = new Hd();
            top.setId(obj.optInt("id"));
            top.setTitle(obj.optString("title"));
            top.setStatus(obj.optInt("status"));
            top.setDesc(obj.optString("desc"));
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
            lists.add(top);
        }
        return lists;
    }
}
