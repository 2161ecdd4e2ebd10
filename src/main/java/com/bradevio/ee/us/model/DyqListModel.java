/*
 * Converts a JSON array into Dyq beans, one per element in array order. Each element's fields are
 * read with opt methods, so absent keys take zero or empty defaults.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Dyq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DyqListModel {

    /**
     * "isuse" feeds setIsuse and "note" feeds setDesc. "money" and "endtime" are longs that
     * default to 0 when absent.
     */
    public List<Dyq> getPictops(JSONArray ja) {
        List<Dyq> lists = new ArrayList<Dyq>();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            // Elements must be JSON objects, because optJSONObject returns null otherwise and the
            // first field read would throw.
            JSONObject obj = ja.optJSONObject(i);
            Dyq top = new Dyq();
            top.setId(obj.optInt("id"));
            top.setHdid(obj.optInt("hdid"));
            top.setCode(obj.optString("code"));
            top.setTitle(obj.optString("title"));
            top.setIsuse(obj.optInt("isuse"));
            top.setDesc(obj.optString("note"));
            top.setMoney(obj.optLong("money"));
            top.setEnd(obj.optLong("endtime"));
            lists.add(top);
        }
        return lists;
    }
}
