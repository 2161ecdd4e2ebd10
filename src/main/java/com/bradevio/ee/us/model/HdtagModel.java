/*
 * Takes the "info" array from a JSON object and turns each element into a Hdtag with id, icon and
 * title, keeping array order.
 */
package com.bradevio.ee.us.model;

import com.bradevio.ee.us.beans.Hdtag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdtagModel {

    public List<Hdtag> getPictops(JSONObject obj) {
        List<Hdtag> lists = new ArrayList<Hdtag>();
        // The object must contain an "info" array, because optJSONArray returns null otherwise and
        // ja.length() would throw.
        JSONArray ja = obj.optJSONArray("info");
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            Hdtag top = new Hdtag();
            JSONObject item = ja.optJSONObject(i);
            top.setId(item.optInt("id"));
            top.setIcon(item.optString("icon"));
            top.setTitle(item.optString("title"));
            lists.add(top);
        }
        return lists;
    }
}
